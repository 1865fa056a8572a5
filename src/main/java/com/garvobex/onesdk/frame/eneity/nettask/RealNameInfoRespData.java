package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 获取防沉迷信息返回: realNameInfo is absent when the user has no real-name record.
 */
public class RealNameInfoRespData {
    private CommonResult result;
    private RealNameInfo realNameInfo;

    public CommonResult getCommonResult() {
        return result;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }
}
