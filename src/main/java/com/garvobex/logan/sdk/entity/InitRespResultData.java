/*
 * Holds the server's upload time limit as text and turns it into an int, falling back to 5 when
 * the text is empty, not a number, or negative.
 */
package com.garvobex.logan.sdk.entity;

import android.text.TextUtils;

import com.garvobex.logan.sdk.util.LogUtil;
import com.jszc.sdk.entity.CustomSerializable;

public class InitRespResultData implements CustomSerializable {
    public String loganUploadTimeLimit;

    public int getUploadTimeLimit() {
        int timeLimit = 5;
        if (!TextUtils.isEmpty(loganUploadTimeLimit)) {
            try {
                int receiveLimit = Integer.parseInt(loganUploadTimeLimit);
                // Zero is accepted, "-1" keeps 5, and "abc" logs an error and keeps 5.
                if (receiveLimit >= 0) {
                    timeLimit = receiveLimit;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e("转换loganUploadTimeLimit错误，使用默认值");
            }
        }
        return timeLimit;
    }
}
