/*
 * Holds the parsed channel-definition response: a common result, the channel definition, business
 * switches and app properties. Each part is exposed through a getter and stays null until
 * something fills the private field.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 获取app的渠道定义配置信息,产品定义信息列表,Native登录
 */

public class AppChannelDefineRespData {

    private CommonResult result = null;
    private AppChannelDefine appChannelDefine = null;
    private BizSwitch bizSwitch = null;
    private AppProperties appProperties = null;

    /**
     * Returns the field named result, not a field named commonResult.
     */
    public CommonResult getCommonResult() {
        return result;
    }

    public AppChannelDefine getAppChannelDefine() {
        return appChannelDefine;
    }

    public BizSwitch getBizSwitch() {
        return bizSwitch;
    }

    public AppProperties getAppProperties() {
        return appProperties;
    }

}
