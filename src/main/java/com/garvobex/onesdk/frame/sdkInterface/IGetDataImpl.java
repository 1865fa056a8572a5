/*
 * Lists the calls the SDK makes to the OneSDK server: activation and channel definition, the
 * session exchange, the activation-code check, ordering, role and player uploads, and the
 * real-name lookup. getBtSession takes the SdkLoginCallBack from a channel login. A session answer
 * with needActivate set leads on to verifyActivateCode before the login counts.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.ChargeData;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfoReqData;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;

/**
 * The OneSDK server requests. Each posts asynchronously and reports through the OkHttpCallBack.
 */
public interface IGetDataImpl {

    void operateActivation(AppChannelDefine channelDefine, OkHttpCallBack okHttpCallBack);

    void getAppChannelDefine(AppChannelDefine channelDefine, OkHttpCallBack okHttpCallBack);

    /**
     * Exchanges the channel token in loginCallBack for a session, using the oneId and platform
     * values of the channel definition.
     */
    void getBtSession(AppChannelDefine channelDefine, SdkLoginCallBack loginCallBack, Args args, OkHttpCallBack okHttpCallBack);

    void verifyActivateCode(String userId, int oneId, String activateCode, OkHttpCallBack okHttpCallBack);

    void getBtOrderInfo(ChargeData chargeData, OneUserInfo userInfo, Args args, OkHttpCallBack okHttpCallBack);

    void uploadRoleInfo(String userId, String roleId, String roleName, OkHttpCallBack okHttpCallBack);

    /**
     * These are the player values as loose arguments, matching RiskParam's fields; realAge and
     * isAdult count only when isRealName is true.
     */
    void uploadUserInfo(String platformUserId, int platformUserType, boolean isRealName, boolean isAdult, int realAge, int onlineTime, OkHttpCallBack okHttpCallBack);

    void getRealNameInfo(RealNameInfoReqData realNameInfoReqData, OkHttpCallBack httpResultListener);
}
