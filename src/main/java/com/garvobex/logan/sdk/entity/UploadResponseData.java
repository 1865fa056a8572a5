package com.garvobex.logan.sdk.entity;

import com.jszc.sdk.entity.CustomSerializable;

/**
 * The answer to a log file upload: code 200 on success, data the task id; showMsg, when given,
 * is the text to show the player.
 */
public class UploadResponseData implements CustomSerializable {
    public int code = -1;
    public String msg;
    public String showMsg;
    public String data;
}
