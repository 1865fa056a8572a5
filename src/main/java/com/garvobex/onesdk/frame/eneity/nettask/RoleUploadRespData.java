/*
 * Answer to the role registration; it carries only the common result, where code 200 means
 * success.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 角色登记返回
 */
public class RoleUploadRespData {
    private CommonResult result;

    public CommonResult getCommonResult() {
        return result;
    }
}
