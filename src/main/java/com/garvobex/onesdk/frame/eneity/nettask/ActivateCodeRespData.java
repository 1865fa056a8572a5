package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 验证激活码返回: result code 200 when the code was accepted for the user.
 */
public class ActivateCodeRespData {
    private CommonResult result;

    public CommonResult getCommonResult() {
        return result;
    }
}
