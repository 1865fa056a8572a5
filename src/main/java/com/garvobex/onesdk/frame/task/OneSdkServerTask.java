/*
 * Builds and sends the SDK's backend requests. Each method fills a request object, usually
 * embedding the shared DeviceProperties singleton, and gets its URL from HostUtil using a path
 * from OneSdkServerRequestName. It serialises the body with Gson and posts it through OkHttpUtil,
 * together with the class to parse the reply into. Calls return at once, and results arrive only
 * through the given OkHttpCallBack. getRealNameInfo sends form fields instead of JSON.
 * setPlatformVersion writes into DeviceProperties, so later request bodies carry that value.
 */
package com.garvobex.onesdk.frame.task;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.nettask.ActivateCodeReqData;
import com.garvobex.onesdk.frame.eneity.nettask.ActivateCodeRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineReqData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineRespData;
import com.garvobex.onesdk.frame.eneity.nettask.ChargeData;
import com.garvobex.onesdk.frame.eneity.nettask.OrderReqData;
import com.garvobex.onesdk.frame.eneity.nettask.OrderRespData;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfo;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfoReqData;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfoRespData;
import com.garvobex.onesdk.frame.eneity.nettask.RoleUploadReqData;
import com.garvobex.onesdk.frame.eneity.nettask.RoleUploadRespData;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.nettask.SessionReqData;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.eneity.nettask.UserInfoUploadReqData;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;
import com.garvobex.onesdk.frame.sdkInterface.IGetDataImpl;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OneSdkServerTask implements IGetDataImpl {
    private final Context context;

    private static OneSdkServerTask instance;

    /**
     * Captures the application context on the first getInstance call, so ContextUtil must already
     * hold it by then.
     */
    private OneSdkServerTask() {
        context = ContextUtil.getInstance().getApplicationContext();
    }

    /**
     * The instance is created on the first call, which is also when the application context is
     * captured.
     */
    public static OneSdkServerTask getInstance() {
        if (instance == null) {
            instance = new OneSdkServerTask();
        }
        return instance;
    }




    /**
     * 二次分发sdk上报当前三方版本号，如广告sdk
     *
     * @param platformVersion 三方版本号
     */
    public void setPlatformVersion(String platformVersion) {
        LogUtil.p(platformVersion);
        // The value is stored in the shared DeviceProperties, so every later request that embeds
        // it includes it.
        DeviceProperties.getInstance().setOtherSdkVersion(platformVersion);
    }

    /**
     * 激活
     *
     * @param channelDefine
     * @param okHttpCallBack
     */
    @Override
    public void operateActivation(AppChannelDefine channelDefine, OkHttpCallBack okHttpCallBack) {
        // This body is built the same way as in getAppChannelDefine, and only the endpoint path
        // differs.
        AppChannelDefineReqData data = new AppChannelDefineReqData();
        data.oneId = channelDefine.oneId;
        // The secondary platform id is the channel id read through BtParamUtil from the
        // application context.
        data.platformIdSecond = BtParamUtil.getBtChannelId(context);
        // The singleton itself is serialised, so the body reflects whatever DeviceProperties holds
        // when toJson runs.
        data.deviceProperties = DeviceProperties.getInstance();

        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.APP_ACTIVATION);
        Gson gson = new Gson();
        String reqJsonString = gson.toJson(data);
        // The reply is parsed into AppChannelDefineRespData before it reaches okHttpCallBack.
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, reqJsonString, okHttpCallBack, AppChannelDefineRespData.class);
    }

    @Override
    public void getAppChannelDefine(AppChannelDefine channelDefine, OkHttpCallBack okHttpCallBack) {
        AppChannelDefineReqData data = new AppChannelDefineReqData();
        data.oneId = channelDefine.oneId;
        data.platformIdSecond = BtParamUtil.getBtChannelId(context);
        data.deviceProperties = DeviceProperties.getInstance();

        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.GET_APP_CHANNEL_DEFINE);
        Gson gson = new Gson();
        String reqJsonString = gson.toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, reqJsonString, okHttpCallBack, AppChannelDefineRespData.class);
    }

    /**
     * 向服务器获取Bt Session
     * Session包含userId等必要的登录信息
     *
     * @param channelDefine  前端动态参数
     * @param loginCallBack  账号授权登录后，获得的登录参数
     * @param okHttpCallBack 获取Session结果
     */
    @Override
    public void getBtSession(AppChannelDefine channelDefine, SdkLoginCallBack loginCallBack, Args args, OkHttpCallBack okHttpCallBack) {

        SessionReqData data = new SessionReqData();
        data.deviceProperties = DeviceProperties.getInstance();
        // The token and userId come from the third-party login result and are passed to the server
        // for it to issue the session.
        data.token = loginCallBack.token;
        data.userId = loginCallBack.userId;
        data.extArgs = args;
        data.oneId = channelDefine.oneId;
        // 服务端需要的类型是Long，此处从deviceProperties中取出channelId
        data.platformIdSecond = Long.parseLong(data.deviceProperties.channelId);

        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.GET_SESSION);
        Gson gson = new Gson();
        String postData = gson.toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, postData, okHttpCallBack, SessionRespData.class);
    }

    @Override
    public void verifyActivateCode(String userId, int oneId, String activateCode, OkHttpCallBack okHttpCallBack) {
        ActivateCodeReqData activateCodeReqData = new ActivateCodeReqData();
        activateCodeReqData.deviceProperties = DeviceProperties.getInstance();
        activateCodeReqData.userId = userId;
        // Unlike the other calls, oneId is supplied by the caller instead of being read from
        // BtUtil.
        activateCodeReqData.oneId = oneId;
        activateCodeReqData.activateCode = activateCode;

        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.VERIFY_ACTIVATE_CODE);
        Gson gson = new Gson();
        String postData = gson.toJson(activateCodeReqData);
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, postData, okHttpCallBack, ActivateCodeRespData.class);
    }

    @Override
    public void getBtOrderInfo(ChargeData chargeData, OneUserInfo userInfo, Args args, OkHttpCallBack okHttpCallBack) {
        OrderReqData orderData = new OrderReqData();
        orderData.chargeData = chargeData;
        // The order's oneId comes from the logged-in user's info, not from BtUtil.
        orderData.oneId = userInfo.oneId;
        orderData.extArgs = args;
        orderData.deviceProperties = DeviceProperties.getInstance();
        Gson gson = new Gson();
        String postData = gson.toJson(orderData);


        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.ORDER_INFO);
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, postData, okHttpCallBack, OrderRespData.class);

    }

    @Override
    public void uploadRoleInfo(String userId, String roleId, String roleName, OkHttpCallBack okHttpCallBack) {
        RoleUploadReqData data = new RoleUploadReqData();
        data.deviceProperties = DeviceProperties.getInstance();
        // The int oneId is sent as a string, so 12 becomes "12".
        data.oneId = BtUtil.getInstance().getOneId() + "";
        data.userId = userId;
        data.roleId = roleId;
        data.roleName = roleName;

        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.RISK_ROLE_UPLOAD);
        Gson gson = new Gson();
        String reqJsonString = gson.toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, reqJsonString, okHttpCallBack, RoleUploadRespData.class);
    }

    @Override
    public void uploadUserInfo(String platformUserId, int platformUserType, boolean isRealName, boolean isAdult, int realAge, int onlineTime, OkHttpCallBack okHttpCallBack) {
        UserInfoUploadReqData data = new UserInfoUploadReqData();
        data.deviceProperties = DeviceProperties.getInstance();
        data.platformId = BtUtil.getInstance().getPlatformId();
        data.gameId = BtUtil.getInstance().getGameId();
        data.platformUserId = platformUserId;
        data.platformUserType = platformUserType;
        // The caller's onlineTime is sent under the field name playerDuration.
        data.playerDuration = onlineTime;
        // When isRealName is false, realNameInfo is left at its default, and isAdult and realAge
        // are never sent.
        if (isRealName) {
            RealNameInfo realNameInfo = new RealNameInfo();
            realNameInfo.realName = true;
            realNameInfo.adult = isAdult;
            realNameInfo.age = realAge;
            data.realNameInfo = realNameInfo;
        }
        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.USER_INFO_UPLOAD);
        Gson gson = new Gson();
        String reqJsonString = gson.toJson(data);
        // The reply is parsed only as a CommonResult, with no endpoint-specific response type.
        OkHttpUtil.getInstance().postJsonDataAsyn(serverUrl, reqJsonString, okHttpCallBack, CommonResult.class);
    }

    @Override
    public void getRealNameInfo(RealNameInfoReqData realNameInfoReqData, OkHttpCallBack httpResultListener) {
        String serverUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.GET_REAL_NAME_INFO);
        // All four values, including sign, are taken from the caller's request object, and nothing
        // is computed or signed here.
        Map<String, String> map = new HashMap<>();
        map.put("gameId", realNameInfoReqData.getGameId());
        map.put("platformId", realNameInfoReqData.getPlatformId());
        map.put("userId", realNameInfoReqData.getUserId());
        map.put("sign", realNameInfoReqData.getSign());
        // This endpoint takes form-encoded parameters instead of a JSON body, and the reply is
        // parsed into RealNameInfoRespData.
        OkHttpUtil.getInstance().postFormDataAsynUnCode(serverUrl, map, httpResultListener, RealNameInfoRespData.class);
    }


}
