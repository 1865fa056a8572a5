/*
 * Bridges a game engine and the SDK manager in both directions. Engine-side calls arrive as static
 * methods that take a JSON text param. Most of them parse it with NativeManager.convertToJsonMap,
 * build SDK entity objects and hand them to BtOneSDKManager, ShareManager or a utility class. SDK
 * callbacks go the other way: they are flattened into maps holding a msgkey plus status fields,
 * serialized by NativeManager.convertToJsonString and pushed out through
 * NativeManager.sendMessage. One of the init overloads must run first, because it registers the
 * main SDK callback and the Logan, guest-upgrade, real-name, privacy, community and TapTap
 * listeners. The only mutable shared state is the static listener, which each main callback reads
 * at the moment it fires.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalsania.bridge.NativeManager;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.SplashUtil;
import com.garvobex.onesdk.frame.community.CommunityLifecycle;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnPrivacyViewListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TapTapListener;
import com.garvobex.onesdk.manager.BtOneSDKManager;
import com.garvobex.onesdk.manager.utils.PlatformUtil;
import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.sdk.base.util.NetworkUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneSDK 与 U3D/cocos2d 对接所需的封装接口。
 */
public class OneSDKWrap {

    private static final String TAG = "OneSDKWrap";

    // 调用 sendMessage 时，状态码、状态描述字段的 key 值
    private static final String RESULT_KEY_CODE = "statusCode";
    /**
     * Every message built by sendResult, and several maps built directly, use these two key names,
     * so changing either one changes the JSON that the receiver of sendMessage gets for nearly
     * every event.
     */
    private static final String RESULT_KEY_DESC = "statusDesc";

    /**
     * Success value used in three ways: the onExit test that triggers shutdown, the fixed code for
     * privacy, community-free and TapTap events, and the intercept-exit message.
     */
    private static final int STATUS_OK = 0;

    /*********************************************
     * SDK回调的msgKey
     *********************************************/
    private static final String KEY_INIT  = "key_sdk_init";
    /**
     * Each KEY_ constant becomes the msgkey value of one outgoing message. All callbacks share the
     * single sendMessage channel, so this value is the only thing that tells the receiver which
     * event a message belongs to.
     */
    private static final String KEY_LOGIN = "key_sdk_login";
    private static final String KEY_PAY   = "key_sdk_pay";
    private static final String KEY_LOGOUT = "key_sdk_logout";
    private static final String KEY_EXIT = "key_sdk_exit";
    private static final String KEY_GUEST_UPGRADE = "key_sdk_guest_upgrade";
    private static final String KEY_REAL_NAME_AUTH = "key_sdk_real_name_auth";
    private static final String KEY_CLOSE_PRIVACY = "key_sdk_close_privacy";
    private static final String KEY_CLOSE_PROTOCOL = "key_sdk_close_protocol";
    /**
     * Guest upgrade and real-name results use the same scheme. Success sends 0, cancel sends -2,
     * and a failure passes the SDK's own statusCode and statusDesc through unchanged.
     */
    private static final int STATUS_GUEST_UPGRADE_CANCEL = -2;
    private static final int STATUS_GUEST_UPGRADE_SUCCESS = 0;
    private static final int STATUS_REAL_NAME_AUTH_CANCEL = -2;
    private static final int STATUS_REAL_NAME_AUTH_SUCCESS = 0;

    /**
     * Sent with statusCode STATUS_OK and no statusDesc field, so a receiver must not expect the
     * description key on this message.
     */
    private static final String KEY_TAPTAP_UPDATE_CANCEL = "key_sdk_taptap_update_cancel";

    /**
     * The key-up message carries a keyCode field instead of the statusCode and statusDesc pair.
     */
    private static final String KEY_ON_KEY_UP = "key_on_key_up";

    /**
     * Sent with whatever code and description the community lifecycle's openFailed reports.
     */
    private static final String KEY_OPEN_COMMUNITY_FAIL = "key_sdk_open_community_fail";

    /**
     * Sent only by interceptExit. The code itself performs no exit here; the receiver is expected
     * to act on the message.
     */
    private static final String KEY_INTERCEPT_EXIT = "key_intercept_exit";

    /*********************************************
     * 分享相关 msgKey、状态码、状态描述
     *********************************************/
    private static final String KEY_SHARE = "key_sdk_share";
    /**
     * These map the three ShareSDK PlatformActionListener outcomes built in share: complete gives
     * 0, error gives -1 and cancel gives -2.
     */
    private static final int STATUS_SHARE_SUCCESS = 0;
    private static final int STATUS_SHARE_CANCEL = -2;
    private static final int STATUS_SHARE_FAIL = -1;

    /**
     * Optional host-side listener; while it is null, callbacks reach only the engine. It is read
     * inside each callback rather than captured by init, so it can be set before or after init and
     * whichever value is current when an event fires receives it.
     */
    private static OnSDKListener listener;

    /**
     * Replaces any earlier listener. Passing null stops forwarding but leaves the engine messages
     * untouched.
     */
    public static void setListener(OnSDKListener customListener){
        listener = customListener;
    }

    /**
     * Reads the isSupportRestart manifest meta-data (false when absent) as checkMainTask and
     * always passes hideSplash false. The String overload of init instead defaults hideSplash to
     * true.
     */
    public static void init(Activity activity){
        boolean isSupportRestart = ManifestUtil.getBooleanMetaData(activity, "isSupportRestart", false);
        Log.d(TAG,"isSupportRestart: "+ isSupportRestart);
        init(activity,isSupportRestart,false);
    }

    /**
     * Registration order: sdkInit is given the main callback first, then the Logan, risk, privacy,
     * community and TapTap listeners are attached through BtOneSDKManager.getInstance(). A later
     * call of this method registers fresh listener instances again.
     */
    public static void init(Activity activity,boolean checkMainTask,boolean hideSplash){

        // sdk 初始化
        SDKInitInfo info = getInitInfo(activity,checkMainTask,hideSplash);
        // Each callback in this object first forwards to the static listener and then messages the
        // engine, so host code sees an event before the engine message is sent.
        BtOneSDKManager.sdkInit(info, new OnSDKListener(){

            @Override
            public void onInit(int statusCode, String statusDesc) {

                Log.d(TAG, "onInit statusCode: " + statusCode + ",msg: " + statusDesc);

                // 1.注册 SDK 全局回调，层层上抛。
                if(listener != null){
                    listener.onInit(statusCode, statusDesc);
                }

                // 2.与 U3D/cocos2d 对接，如需其他对接请自行完成。
                sendResult(KEY_INIT, statusCode, statusDesc);
            }

            // Builds its own map instead of calling sendResult because a login result carries
            // extra fields beyond the code and description pair.
            @Override
            public void onLogin(LoginResultInfo result, int errorCode) {

                Log.d(TAG, "onLogin statusCode: " + errorCode);

                // 1.注册 SDK 全局回调，层层上抛。
                if(listener != null){
                    listener.onLogin(result, errorCode);
                }

                // 2.与 U3D/cocos2d 对接，如需其他对接请自行完成。
                // 2.1 解析数据。
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("msgkey", KEY_LOGIN);
                // errorCode is sent under the same statusCode key that the other callbacks use for
                // their status.
                resultMap.put(RESULT_KEY_CODE, errorCode);

                // When result is null, the message holds only msgkey and statusCode, with no
                // statusDesc key at all.
                if (result != null) {
                    if (!TextUtils.isEmpty(result.btSessionId)) {
                        // Only the fact that a session arrived is logged, not its value, whereas
                        // openId and desc are written to the log in full.
                        Log.d(TAG, "onLogin sessionId received");
                        resultMap.put("sessionId", result.btSessionId);
                    }

                    if (!TextUtils.isEmpty(result.openId)) {
                        Log.d(TAG, "onLogin openId: " + result.openId);
                        resultMap.put("openId", result.openId);
                    }
                    if (!TextUtils.isEmpty(result.desc)) {
                        Log.d(TAG, "onLogin desc: " + result.desc);
                        resultMap.put("desc", result.desc);
                        // desc is copied under both desc and statusDesc. As a result, statusDesc
                        // appears in a login message only when desc is non-empty.
                        resultMap.put(RESULT_KEY_DESC, result.desc);
                    }
                    Log.d(TAG, "onLogin platformId: " + result.platformId);
                    // Unlike the string fields above, platformId has no emptiness check and is
                    // added whenever result is non-null.
                    resultMap.put("platformId", result.platformId);

                }

                // 2.2 发送到 U3D。
                NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));

            }

            // A pay outcome reaches the engine as msgkey key_sdk_pay with the SDK's code and
            // description passed through unchanged.
            @Override
            public void onPay(int statusCode, String statusDesc) {

                Log.d(TAG, "onPay statusCode: " + statusCode + ",msg: " + statusDesc);

                // 1.注册 SDK 全局回调，层层上抛。
                if(listener != null){
                    listener.onPay(statusCode, statusDesc);
                }

                // 2.与 U3D/cocos2d 对接，如需其他对接请自行完成。
                sendResult(KEY_PAY, statusCode, statusDesc);

            }

            // Logout reports the SDK's code and description unchanged under key_sdk_logout.
            @Override
            public void onLogout(int statusCode, String statusDesc) {

                Log.d(TAG, "onLogout statusCode: " + statusCode + ",msg: " + statusDesc);

                // 1.注册 SDK 全局回调，层层上抛。
                if(listener != null){
                    listener.onLogout(statusCode, statusDesc);
                }

                // 2.与 U3D/cocos2d 对接，如需其他对接请自行完成。
                sendResult(KEY_LOGOUT, statusCode, statusDesc);
            }

            // Unlike the other callbacks, no engine message is sent for exit; only the host
            // listener sees the result. Any code other than STATUS_OK leaves the app running.
            @Override
            public void onExit(int statusCode, String statusDesc) {

                Log.d(TAG, "onExit statusCode: " + statusCode + ",msg: " + statusDesc);

                // 1.注册 SDK 全局回调，层层上抛。
                if(listener != null){
                    listener.onExit(statusCode, statusDesc);
                }

                // 2.退出成功时销毁 SDK、关闭页面并结束进程
                if (statusCode == STATUS_OK) {
                    // The steps run in order: destroy the SDK, finish the activity held by
                    // NativeManager, then kill the current process. killProcess ends the process
                    // at once, so any work the host listener started asynchronously in onExit may
                    // never complete.
                    BtOneSDKManager.getInstance().sdkDestroy();
                    NativeManager.getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());


                }

            }

        });

        // Logan 注册全局回调。

        BtOneSDKManager.getInstance().registerLoganListener(new BtLoganGlobalListener() {
            // Logan upload results use a literal msgkey and add taskId next to the status pair.
            // They fire after loganUpload is called from the engine.
            @Override
            public void onUploadResult(int statusCode, String statusDesc, String taskId) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("msgkey", "key_sdk_upload_logan");
                resultMap.put(RESULT_KEY_CODE, statusCode);
                resultMap.put(RESULT_KEY_DESC, statusDesc);
                resultMap.put("taskId", taskId);
                NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
            }
        });

        // 风控监听:看是否需要处理
        setRiskListener();

        // 隐私监听:看是否需要处理
        setPrivacyListener();

        // 开放论坛生命周期监听：看是否需要处理
        setCommunityListener();

        // taptap listener
        setTapTapListener();
    }

    /**
     * The TapTap listener reports only update cancellation, and always with STATUS_OK;
     * updateFromTapTap is the call that can lead to it.
     */
    private static void setTapTapListener() {
        BtOneSDKManager.getInstance().registerTapTapUpdateListener(new TapTapListener() {
            @Override
            public void onUpdateCancel() {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("msgkey", KEY_TAPTAP_UPDATE_CANCEL);
                resultMap.put(RESULT_KEY_CODE, STATUS_OK);
                NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
            }
        });
    }

    /**
     * Only open failures are forwarded. A failure after openCommunity produces
     * key_sdk_open_community_fail with the code and description the SDK passes.
     */
    private static void setCommunityListener() {
        Log.d(TAG, "setCommunityListener");

        // 1.论坛相关监听主要是回调 应用端，并由应用端进行处理
        BtOneSDKManager.getInstance().setCommunityLifecycle(new CommunityLifecycle() {
            @Override
            public void openFailed(int statusCode, String statusDesc) {
                sendResult(KEY_OPEN_COMMUNITY_FAIL, statusCode, statusDesc);
            }
        });
    }

    /**
     * Closing either view sends STATUS_OK with the callback's method name as the description,
     * letting the receiver resume after showPrivacyView or showProtocolView.
     */
    private static void setPrivacyListener() {
        Log.d(TAG, "setPrivacyListener");

        // 1.隐私相关监听主要是回调 应用端，并由应用端进行处理
        BtOneSDKManager.getInstance().registerViewListener(new OnPrivacyViewListener() {
            @Override
            public void closePrivacyView() {
                Log.d(TAG, "closePrivacyView");
                sendResult(KEY_CLOSE_PRIVACY, STATUS_OK, "closePrivacyView");
            }

            @Override
            public void closeProtocolView() {
                Log.d(TAG, "closeProtocolView");
                sendResult(KEY_CLOSE_PROTOCOL, STATUS_OK, "closeProtocolView");
            }
        });
    }

    /**
     * Despite its name, this method registers two listeners: guest upgrade, whose results follow
     * gotoGuestUpgradeAccount, and real-name authentication, whose results follow
     * gotoRealNameAuth.
     */
    private static void setRiskListener() {
        Log.d(TAG, "setGuestUpgradeListener");

        // 1.游客升级相关监听主要是回调 应用端，并由应用端进行处理
        BtOneSDKManager.getInstance().setGuestUpgradeListener(new OnGuestUpgradeListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onGuestUpgrade onSuccess");
                sendResult(KEY_GUEST_UPGRADE, STATUS_GUEST_UPGRADE_SUCCESS, "success");
            }

            @Override
            public void onFailed(int statusCode, String statusDesc) {
                Log.d(TAG, "onGuestUpgrade onFailed code=" + statusCode
                        + ", desc=" + statusDesc);
                // Failure codes are passed through unchanged, so a receiver tells failure apart
                // from success only by comparing the value with 0 and -2.
                sendResult(KEY_GUEST_UPGRADE, statusCode, statusDesc);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onGuestUpgrade onCancel");
                sendResult(KEY_GUEST_UPGRADE, STATUS_GUEST_UPGRADE_CANCEL, "cancel");
            }
        });

        // The real-name listener mirrors the guest upgrade one: 0 with success, -2 with cancel, or
        // the SDK failure pair.
        Log.d(TAG, "setRealNameAuthListener");

        // 1.实名认证相关监听主要是回调 应用端，并由应用端进行处理
        BtOneSDKManager.getInstance().setRealNameAuthListener(new OnRealNameAuthListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onRealNameAuth onSuccess");
                sendResult(KEY_REAL_NAME_AUTH, STATUS_REAL_NAME_AUTH_SUCCESS, "success");
            }

            @Override
            public void onFailed(int statusCode, String statusDesc) {
                Log.d(TAG, "onRealNameAuth onFailed code=" + statusCode
                        + ", desc=" + statusDesc);
                sendResult(KEY_REAL_NAME_AUTH, statusCode, statusDesc);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onRealNameAuth onCancel");
                sendResult(KEY_REAL_NAME_AUTH, STATUS_REAL_NAME_AUTH_CANCEL, "cancel");
            }
        });
    }

    /**
     * The activity becomes the init context, and checkMainTask is stored as the restart-support
     * flag, so the name the callers use differs from the setter's.
     */
    private static SDKInitInfo getInitInfo(Activity activity,boolean checkMainTask,boolean hideSplash){
        SDKInitInfo info = new SDKInitInfo();
        info.setmCtx(activity);
        info.setSupportReStart(checkMainTask);
        info.setHideSplash(hideSplash);
        return info;
    }

    /**
     * Worked example: sendResult(KEY_PAY, 0, "ok") builds the map {msgkey: key_sdk_pay,
     * statusCode: 0, statusDesc: ok}, converts it to JSON text, logs it and sends it. All three
     * keys are always present, unlike in the hand-built maps.
     */
    private static void sendResult(String msgkey, int code, String desc){
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("msgkey", msgkey);
        resultMap.put(RESULT_KEY_CODE, code);
        resultMap.put(RESULT_KEY_DESC, desc);
        // Serialization happens once, and the same string is both logged and sent, so the log
        // shows exactly what the receiver got.
        final String msg = NativeManager.convertToJsonString(resultMap);
        Log.d(TAG, "sendResult : msg = " + msg);
        NativeManager.sendMessage(msg);
    }

    /**
     * Engine-facing init. It may be called off the UI thread, because the real init is posted with
     * runOnUiThread, which runs it immediately when already on the UI thread and otherwise after
     * this method returns.
     */
    public static void init(String param){
        Log.d(TAG, "init " + param);
        final Activity activity = NativeManager.getActivity();
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // Restart support comes only from the manifest; the param has no say in it.
        final boolean isSupportRestart = ManifestUtil.getBooleanMetaData(activity, "isSupportRestart", false);
        // 未传 isHideSplash 时默认 true
        boolean tmpIsHideSplash = true;
        // Example: a param of {"isHideSplash":false} keeps the splash, while {} or a param without
        // the key hides it.
        final Object obj = jsonMap.get("isHideSplash");

        if (obj != null) {
            // The cast requires a Boolean value. A string such as "false" would fail the cast and
            // init would never be posted.
            tmpIsHideSplash = (boolean) obj;
        }
        // The Runnable below can capture only final or effectively final locals, so the reassigned
        // temporary is copied into a final variable.
        final boolean isHideSplash = tmpIsHideSplash;
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    init(activity,isSupportRestart,isHideSplash);
                }
        });
    }

    /**
     * The param is only logged. The login outcome arrives later through onLogin as a key_sdk_login
     * message.
     */
    public static void login (String param) {
        Log.d(TAG, "login " + param);
        BtOneSDKManager.getInstance().sdkLogin();
    }

    /**
     * The param is only logged; the result comes back through onLogout.
     */
    public static void logout (String param) {
        Log.d(TAG, "logout " + param);
        BtOneSDKManager.getInstance().sdkLogout();
    }

    /**
     * The result comes back through onExit, where success destroys the SDK and ends the process.
     */
    public static void exit (String param) {
        Log.d(TAG, "exit " + param);
        BtOneSDKManager.getInstance().sdkExit();
    }

    /**
     * Destroys the SDK only; unlike the successful exit path, it neither finishes the activity nor
     * kills the process.
     */
    public static void destroy (String param) {
        Log.d(TAG, "destroy " + param);
        BtOneSDKManager.getInstance().sdkDestroy();
    }

    //======================================
    // 支付
    //======================================
    private static SDKPaymentInfo getPaymentInfo(Map<String, Object> jsonMap) {

        // Fields without a null check are required. roleId, callBackStr, productName, gameGold,
        // goodsId, outOrderNo and sign are cast to String, and payType, moreCharge, rate and
        // coinsAmount must parse as Integer; a Long or Double in the map would fail the cast.
        SDKPaymentInfo paymentInfo = new SDKPaymentInfo();
        paymentInfo.setRoleId((String)jsonMap.get("roleId"));
        paymentInfo.setCallBackStr((String)jsonMap.get("callBackStr"));
        // Money goes through its text form so any numeric type works: an Integer 6 becomes "6" and
        // then 6.0, and "6.00" also becomes 6.0. An absent key turns into the text null, and
        // parseDouble throws on it.
        paymentInfo.setMoney(Double.parseDouble(String.valueOf(jsonMap.get("money"))));
        paymentInfo.setPayType((Integer)jsonMap.get("payType"));
        paymentInfo.setMoreCharge((Integer)jsonMap.get("moreCharge"));

        paymentInfo.setProductName((String) jsonMap.get("productName"));
        paymentInfo.setRate((Integer)jsonMap.get("rate"));
        paymentInfo.setGameGold((String)jsonMap.get("gameGold"));
        paymentInfo.setGoodsId((String)jsonMap.get("goodsId"));
        paymentInfo.setOutOrderNo((String)jsonMap.get("outOrderNo"));
        paymentInfo.setCoinsAmount((Integer)jsonMap.get("coinsAmount"));
        paymentInfo.setSign((String)jsonMap.get("sign"));

        // These three are optional. When a key is absent its setter is skipped, and SDKPaymentInfo
        // keeps whatever value it was constructed with.
        Object platGoodsId = jsonMap.get("platformGoodsId");
        Object exStr = jsonMap.get("exStr");
        Object zoneId =  jsonMap.get("zoneId");

        if(platGoodsId != null){
            paymentInfo.setPlatformGoodsId((String)platGoodsId);
        }
        if(exStr != null){
            paymentInfo.setExStr((String)exStr);
        }
        if(zoneId != null){
            paymentInfo.setZoneId((String)zoneId);
        }

        return paymentInfo;
    }

    /**
     * Returns a role only when all nine keys are present, including time fields that
     * getGameRoleInfo itself treats as optional. For example, a payload lacking registerTime
     * yields null, and pay then falls back to sending no role.
     */
    public static GameRoleInfo getPayRoleInfo(Map<String, Object> jsonMap) {
        GameRoleInfo gameRoleInfo = null;

        Object roleId = jsonMap.get("roleId");
        Object roleName = jsonMap.get("roleName");
        Object serverId = jsonMap.get("serverId");
        Object serverName = jsonMap.get("serverName");
        Object roleLevel = jsonMap.get("roleLevel");
        Object roleCTime = jsonMap.get("roleCTime");
        Object loginTime = jsonMap.get("loginTime");
        Object lastLogoutTime = jsonMap.get("lastLogoutTime");
        Object registerTime = jsonMap.get("registerTime");

        if (roleId != null&&roleName != null&&serverId != null&&serverName != null
                &&roleLevel != null&&roleCTime != null&&loginTime != null
                &&lastLogoutTime != null&&registerTime != null) {

            // When the role exists it carries every field getGameRoleInfo reads, including ext,
            // and is then tagged with type 4.
            gameRoleInfo = getGameRoleInfo(jsonMap);
            // 4: 支付
            gameRoleInfo.setType(4);
        }


        return gameRoleInfo;
    }

    /**
     * The getPayRoleInfo result picks the sdkPay overload. The payment outcome returns
     * asynchronously through onPay as key_sdk_pay.
     */
    public static void pay (String param) {
        Log.d(TAG, "pay " + param);
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        SDKPaymentInfo paymentInfo = getPaymentInfo(jsonMap);
        GameRoleInfo payRoleInfo = getPayRoleInfo(jsonMap);

        if(payRoleInfo==null){
            BtOneSDKManager.getInstance().sdkPay(paymentInfo);
        }else {
            BtOneSDKManager.getInstance().sdkPay(paymentInfo,payRoleInfo);
        }

    }

    /**
     * 已废弃接口。
     */
    public static int checkSdkInit(String param) {
        // The param is only logged. The int comes straight from the SDK and is returned unchanged.
        Log.d(TAG, "checkSdkInit @Deprecated " + param);
        int result = BtOneSDKManager.getInstance().checkSdkInit();
        Log.d(TAG, "checkSdkInit @Deprecated - result: " + result);
        return result;
    }

    //======================================
    // 角色信息
    //======================================

    private static GameRoleInfo getGameRoleInfo(Map<String, Object> jsonMap) {

        // ext is applied first. roleId, roleName, serverId and serverName are then cast to String
        // without a check, and roleLevel must parse as an Integer. Every later field is optional.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        // ext is passed as the raw map value, and buildGameRoleInfo ignores it unless it is a
        // JSONObject.
        buildGameRoleInfo(jsonMap.get("ext"), gameRoleInfo);
        gameRoleInfo.setRoleId((String)jsonMap.get("roleId"));
        gameRoleInfo.setRoleName((String)jsonMap.get("roleName"));
        gameRoleInfo.setRoleLevel((Integer)jsonMap.get("roleLevel"));
        gameRoleInfo.setServerId((String)jsonMap.get("serverId"));
        gameRoleInfo.setServerName((String)jsonMap.get("serverName"));

        Object roleCTime = jsonMap.get("roleCTime");
        Object loginTime = jsonMap.get("loginTime");
        Object lastLogoutTime = jsonMap.get("lastLogoutTime");
        Object registerTime = jsonMap.get("registerTime");
        Object vipLevel = jsonMap.get("vipLevel");
        Object logoutTime = jsonMap.get("logoutTime");
        Object onlineTime = jsonMap.get("onlineTime");
        Object roleExp = jsonMap.get("roleExp");
        Object expGain = jsonMap.get("expGain");
        Object scene = jsonMap.get("scene");
        Object lastOperation = jsonMap.get("lastOperation");
        Object roleLevelMTime = jsonMap.get("roleLevelMTime");
        Object power = jsonMap.get("power");
        Object gameRoleBalance = jsonMap.get("gameRoleBalance");
        Object guildId = jsonMap.get("guildId");
        Object guildName = jsonMap.get("guildName");
        Object guildLevel = jsonMap.get("guildLevel");
        Object guildLeader = jsonMap.get("guildLeader");
        // 以下为可选参数，为空时不设置
        if(roleCTime != null){
            // Going through String.valueOf lets Integer, Long or numeric-string input all work.
            // For example, an Integer 1024 becomes "1024" and then 1024L.
            gameRoleInfo.setRoleCTime(Long.valueOf(String.valueOf(roleCTime)));
        }
        if(loginTime != null){
            // loginTime, lastLogoutTime, logoutTime and onlineTime are cast to String, so unlike
            // roleCTime and registerTime they must arrive as JSON strings, not numbers.
            gameRoleInfo.setLoginTime((String)loginTime);
        }
        if(lastLogoutTime != null){
            gameRoleInfo.setLastLogoutTime((String)lastLogoutTime);
        }

        if(registerTime != null){
            gameRoleInfo.setRegisterTime(Long.valueOf(String.valueOf(registerTime)));
        }

        if(vipLevel != null){
            // vipLevel and guildLevel need Integer values in the map, with the same cast rule as
            // roleLevel.
            gameRoleInfo.setVipLevel((Integer)vipLevel);
        }

        if(logoutTime != null){
            gameRoleInfo.setLogoutTime((String)logoutTime);
        }

        if(onlineTime != null){
            gameRoleInfo.setOnlineTime((String)onlineTime);
        }

        if(roleExp != null){
            // roleExp, expGain, roleLevelMTime and power use Long.parseLong on the text form. A
            // fractional value such as 1.5 becomes "1.5", and parsing throws.
            gameRoleInfo.setRoleExp(Long.parseLong(String.valueOf(roleExp)));
        }

        if(expGain != null){
            gameRoleInfo.setExpGain(Long.parseLong(String.valueOf(expGain)));
        }

        if(scene != null){
            gameRoleInfo.setScene((String)scene);
        }

        if(lastOperation != null){
            gameRoleInfo.setLastOperation((String)lastOperation);
        }

        if(roleLevelMTime != null){
            gameRoleInfo.setRoleLevelMTime(Long.parseLong(String.valueOf(roleLevelMTime)));
        }

        if(power != null){
            gameRoleInfo.setPower(Long.parseLong(String.valueOf(power)));
        }

        if(gameRoleBalance != null){
            gameRoleInfo.setGameRoleBalance((String)gameRoleBalance);
        }

        if(guildId != null){
            gameRoleInfo.setGuildId((String)guildId);
        }

        if(guildName != null){
            gameRoleInfo.setGuildName((String)guildName);
        }

        if(guildLevel != null){
            gameRoleInfo.setGuildLevel((Integer)guildLevel);
        }

        if(guildLeader != null){
            gameRoleInfo.setGuildLeader((String)guildLeader);
        }

        return gameRoleInfo;
    }

    /**
     * Copies ext only when the map holds it as a JSONObject. Any other form, including absence or
     * a string, leaves the role's ext unset rather than empty.
     */
    private static void buildGameRoleInfo(Object extObj, GameRoleInfo gameRoleInfo) {

        if ((extObj instanceof JSONObject) == false) {
            return;
        }

        JSONObject extJsonObj = (JSONObject)extObj;

        Map<String, String> ext = new HashMap<String, String>();
        // The map is attached before it is filled. If a key fails part way, the role keeps every
        // entry copied before the failure.
        gameRoleInfo.setExt(ext);

        try {
            Iterator<String> it = extJsonObj.keys();

            while (it.hasNext()) {
                String key = it.next();
                String value = extJsonObj.getString(key);
                ext.put(key, value);
            }
        } catch (JSONException e) {
            // The JSON error is logged and not rethrown, so the role report still proceeds with a
            // partial or empty ext.
            e.printStackTrace();
            Log.e(TAG, "buildGameRoleInfo error = " + e.getMessage());
        }

    }

    /**
     * Role reports share getGameRoleInfo and differ only in the type tag and SDK call: 1 create, 2
     * enter game, 3 level up and 4 payment.
     */
    public static void createRole (String param) {
        Log.d(TAG, "createRole " + param);
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        GameRoleInfo gameRoleInfo = getGameRoleInfo(jsonMap);
        // 1: 创建角色
        gameRoleInfo.setType(1);
        BtOneSDKManager.getInstance().createRole(gameRoleInfo);
    }

    /**
     * Same fields as createRole, tagged with type 2 and sent through enterGame.
     */
    public static void enterGame (String param) {
        Log.d(TAG, "enterGame " + param);
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        GameRoleInfo gameRoleInfo = getGameRoleInfo(jsonMap);
        // 2: 进入游戏
        gameRoleInfo.setType(2);
        BtOneSDKManager.getInstance().enterGame(gameRoleInfo);
    }

    /**
     * Tagged with type 3. The SDK method is named upgradRole as shown.
     */
    public static void upgradeRole (String param) {
        Log.d(TAG, "upgradeRole " + param);
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        GameRoleInfo gameRoleInfo = getGameRoleInfo(jsonMap);
        // 3: 角色升级
        gameRoleInfo.setType(3);
        BtOneSDKManager.getInstance().upgradRole(gameRoleInfo);
    }

    //======================================
    // 用户中心
    //======================================

    public static boolean isShowUserCenterButton(String param) {
        Log.d(TAG, "isShowUserCenterButton " + param);
        // The param is only logged. The decision comes from PlatformUtil with the bridge's
        // context.
        boolean result = PlatformUtil.isShowUserCenterButton(NativeManager.getContext());
        Log.d(TAG, "isShowUserCenterButton - result: " + (result ? "true" : "false"));
        return result;
    }

    public static void showUserCenter(String param) {
        Log.d(TAG, "showUserCenter " + param);
        BtOneSDKManager.getInstance().showUserCenter();
    }

    //======================================
    // 论坛
    //======================================

    public static void showBBSpage(String param) {
        // The param is only logged; this opens the SDK's forum page directly.
        Log.d(TAG, "showBBSpage " + param);
        BtOneSDKManager.getInstance().showBBSpage();
    }

    //======================================
    // 浏览器
    //======================================

    public static void showWebBrowser(String param) {
        // url and isUserBrowser are both read directly. isUserBrowser must be present as a
        // boolean, because unboxing an absent value throws before the browser call.
        Log.d(TAG, "showWebBrowser " + param);
        final Activity activity = NativeManager.getActivity();
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        String url = (String) jsonMap.get("url");
        boolean isUserBrowser = (boolean) jsonMap.get("isUserBrowser");
        BtOneSDKManager.getInstance().showWebBrowser(activity,url,isUserBrowser);
    }

    //======================================
    // 设备相关
    //======================================

    public static String getDevJson(String param) {
        Log.d(TAG, "getDevJson " + param);
        // The JSON text comes from the SDK unchanged and is logged in full.
        String json = BtOneSDKManager.getInstance().getDevJson();
        Log.d(TAG, "getDevJson result: " + json);
        return json;
    }

    public static String getDeviceProperties (String param){
        Log.d(TAG, "getDeviceProperties " + param);
        // The properties string comes from the SDK unchanged and is logged in full.
        String result = BtOneSDKManager.getInstance().getDeviceProperties();
        Log.d(TAG, "getDeviceProperties result: " + result);
        return result;
    }

    public static String getNetworkInfo(String param) {
        Log.d(TAG, "getNetworkInfo " + param);
        // Reports the network type name from NetworkUtil for the bridge's context; the param is
        // only logged.
        String networkType = NetworkUtil.getNetworkTypeName(NativeManager.getContext());
        Log.d(TAG, "getNetworkInfo - result: " + networkType);
        return networkType;
    }

    //======================================
    // 渠道自定义参数
    //======================================

    public static long getChannelId(String param) {
        Log.d(TAG, "getChannelId " + param);
        // The channel id comes from ManifestUtil.getBtChannelId as a long.
        long channelId = ManifestUtil.getBtChannelId(NativeManager.getContext());
        Log.d(TAG, "getChannelId - result: " + channelId);
        return channelId;
    }

    public static int getPlatformId(String param) {
        Log.d(TAG, "getPlatformId " + param);
        // Read from the btplatformId manifest meta-data as an int.
        int platformId = ManifestUtil.getIntMetaData(NativeManager.getContext(), "btplatformId");
        Log.d(TAG, "getPlatformId - result: " + platformId);
        return platformId;
    }

    public static String getAppCode(String param){
        Log.d(TAG, "getAppCode " + param);
        NativeManager.getContext();
        // The app code comes from the SDK and is returned as given.
        String appCode = BtOneSDKManager.getInstance().getAppCode();
        Log.d(TAG, "getAppCode - result: " + appCode);
        return appCode;
    }

    public static String getGameId(String param) {
        Log.d(TAG, "getGameId " + param);
        // Reads the garvobexId meta-data as an int and returns its decimal text, so for example
        // 1024 becomes "1024".
        int gameId = ManifestUtil.getIntMetaData(NativeManager.getContext(), "garvobexId");
        Log.d(TAG, "getGameId - result: " + gameId);

        return String.valueOf(gameId);
    }

    public static int getRunningType(String param) {
        Log.d(TAG, "getRunningType " + param);
        // Returns the debugconfig meta-data int unchanged; the meaning of its values is left to
        // the caller.
        int debug = ManifestUtil.getIntMetaData(NativeManager.getContext(), "debugconfig");
        Log.d(TAG, "getRunningType - result: " + debug);

        return debug;
    }

    //======================================
    // sensorsAnalytics
    //======================================

    public static void sensorsTrack(String param) {
        Log.d(TAG, "sensorsTrack " + param);
        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // properties are passed as a String, not a parsed object. isFlush must be present as a
        // boolean, or unboxing throws before tracking happens.
        SaTrackManager.sensorsTrack(
                (String)jsonMap.get("eventId"),
                (String)jsonMap.get("properties"),
                (boolean)jsonMap.get("isFlush"));
    }

    //======================================
    // 启动页
    //======================================

    public static boolean isAutomatorEnabled(String param) {
        Log.d(TAG, "isAutomatorEnable " + param);
        // The bt_gautomator_enable meta-data is read, giving false when it is absent.
        boolean result = ManifestUtil.getBooleanMetaData(NativeManager.getContext(), "bt_gautomator_enable", false);
        Log.d(TAG, "isAutomatorEnable - result: " + (result ? "true" : "false"));

        return result;
    }

    public static void showTransition(String param) {
        Log.d(TAG, "showTransition " + param);
        final Activity activity = NativeManager.getActivity();

        // The dialog is shown from the UI thread. The activity is captured as final so the
        // Runnable can use it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashUtil.showTransitionDialog(activity);
            }
        });
    }

    public static void hideTransition(String param) {
        Log.d(TAG, "hideTransition " + param);
        Activity activity = NativeManager.getActivity();

        // The activity serves only to post to the UI thread, because hiding the dialog needs no
        // activity argument.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashUtil.hideTransitionDialog();
            }
        });

    }

    //======================================
    // 用户信息
    //======================================

    public static String getCurrentUserId(String param) {
        Log.d(TAG, "getCurrentUserId " + param);
        // The user id comes straight from the SDK; the param is only logged.
        return BtOneSDKManager.getInstance().getCurrentUserId();
    }

    public static int getUserType(String param) {
        Log.d(TAG, "getUserType " + param);
        // The user type int is returned exactly as the SDK gives it.
        return BtOneSDKManager.getInstance().getUserType();
    }

    //======================================
    // 分享
    //======================================

    private static ShareManager.ShareType getShareType(int type) {

        // Maps 0 to WEB, 1 to TEXT, 2 to PIC and 3 to VIDEO. Any other number falls through and
        // keeps WEB, so 7 also shares as WEB.
        ShareManager.ShareType shareType = ShareManager.ShareType.WEB;
        switch (type) {
            case 0:
                shareType = ShareManager.ShareType.WEB;
                break;

            case 1:
                shareType = ShareManager.ShareType.TEXT;
                break;

            case 2:
                shareType = ShareManager.ShareType.PIC;
                break;

            case 3:
                shareType = ShareManager.ShareType.VIDEO;
                break;

        }
        return shareType;
    }

    private static ShareManager.SharePlatform getSharePlatform(int type) {
        // Maps 0–5 to the six listed platforms. Anything else, including the -1 used for an absent
        // key, yields null.
        ShareManager.SharePlatform sharePlatform = null;
        switch (type) {
            case 0:
                sharePlatform = ShareManager.SharePlatform.SinaWeibo;
                break;

            case 1:
                sharePlatform = ShareManager.SharePlatform.WechatFriend;
                break;

            case 2:
                sharePlatform = ShareManager.SharePlatform.WechatMoment;
                break;

            case 3:
                sharePlatform = ShareManager.SharePlatform.QQ;
                break;

            case 4:
                sharePlatform = ShareManager.SharePlatform.QQZone;
                break;

            case 5:
                sharePlatform = ShareManager.SharePlatform.DouYin;
                break;

        }

        return sharePlatform;
    }

    public static void share (String param) {
        Log.d(TAG, "share " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        Activity activity = NativeManager.getActivity();

        // shareType must be present as an Integer; this key has no default, unlike sharePlatform.
        ShareManager.ShareType shareType = getShareType((Integer)jsonMap.get("shareType"));

        // Example: without sharePlatform the number is -1, getSharePlatform returns null, and the
        // share call below without a platform argument is used.
        int sharePlatNum = jsonMap.get("sharePlatform") != null
                ? (Integer)jsonMap.get("sharePlatform")
                : -1;
        ShareManager.SharePlatform sharePlatform = getSharePlatform(sharePlatNum);


        String carryTopic = null;
        Object objContent = jsonMap.get("content");
        Object objTitle = jsonMap.get("title");
        Object objImg = jsonMap.get("img");
        Object objUrl = jsonMap.get("url");
        Object objImgUrl =  jsonMap.get("imgUrl");
        Object objCarryTopic = jsonMap.get("carryTopic");

        // Absent text fields become empty strings, but carryTopic stays null when absent, so the
        // two overloads receive null only for carryTopic.
        String content = objContent != null ? (String) objContent : "";
        String title = objTitle != null ? (String) objTitle : "";
        String img = objImg != null ? (String) objImg : "";
        String url = objUrl != null ? (String) objUrl : "";
        String imgUrl = objImgUrl != null ? (String) objImgUrl : "";
        if(objCarryTopic != null){
            carryTopic = (String) objCarryTopic;
        }

        // This local listener hides the static field inside share, so share results go only to the
        // engine as key_sdk_share and never reach the host listener.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                sendResult(KEY_SHARE, STATUS_SHARE_SUCCESS, "分享完成");
            }
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                sendResult(KEY_SHARE, STATUS_SHARE_FAIL, "分享错误");
            }
            @Override
            public void onCancel(Platform platform, int action) {
                sendResult(KEY_SHARE, STATUS_SHARE_CANCEL, "分享取消");
            }
        };

        // null means no platform was chosen. The overload without a platform argument is used, and
        // everything else passed is identical.
        if (sharePlatform == null) {
            ShareManager.getInstance().share(
                    activity,
                    content,
                    title,
                    img,
                    imgUrl,
                    url,
                    carryTopic,
                    shareType,
                    listener);
        } else {
            ShareManager.getInstance().share(
                    activity,
                    content,
                    title,
                    img,
                    imgUrl,
                    url,
                    carryTopic,
                    shareType,
                    sharePlatform,
                    listener);
        }
    }

    public static boolean isShowShareButton(String param) {
        Log.d(TAG, "isShowShareButton :" + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // As in share, an absent sharePlatform becomes -1 and then null, and that null is passed
        // straight to isShowShareButton.
        int sharePlatNum = jsonMap.get("sharePlatform") != null
                ? (Integer)jsonMap.get("sharePlatform")
                : -1;
        ShareManager.SharePlatform sharePlatform = getSharePlatform(sharePlatNum);
        return ShareManager.getInstance().isShowShareButton(sharePlatform);
    }

    //======================================
    // 拦截退出，通知 U3D 退出游戏
    //======================================

    public static void interceptExit() {
        // Takes no param. It only sends key_sdk_intercept_exit with STATUS_OK and leaves the app
        // running.
        sendResult(KEY_INTERCEPT_EXIT, STATUS_OK, "退出游戏");
    }

    //======================================
    // Android 物理按键发送到 U3D
    //======================================

    /**
     * 物理按键发送到 U3D
     */
    public static void sendKeyUpMessage (int keyCode) {
        // The key code is sent exactly as received, with no status fields, under msgkey
        // key_on_key_up.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("msgkey", KEY_ON_KEY_UP);
        resultMap.put("keyCode", keyCode);
        NativeManager.sendMessage(NativeManager.convertToJsonString(resultMap));
    }

    //======================================
    // OneSDK 拉起其他 app
    //======================================

    /**
     * 召回功能，拉起其他App
     */
    public static boolean openMobileApp (String param) {
        Log.d(TAG, "openMobileApp " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // Both values are cast to String from the keys installParam and notInstallParam. Either
        // may be null when its key is absent.
        String installParam = (String) jsonMap.get("installParam");
        String uninstallParam = (String) jsonMap.get("notInstallParam");

        return BtOneSDKManager.getInstance().openMobileApp(installParam,uninstallParam);
    }

    /**
     * 召回功能，判断是否来自其他App
     */
    public static boolean isFromMobileApp (String param) {
        Log.d(TAG, "isFromMobileApp " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // The package name is cast directly and is null when the key is absent.
        String sourcePackageName = (String) jsonMap.get("sourcePackageName");


        return BtOneSDKManager.getInstance().isFromMobileApp(sourcePackageName);
    }

    //======================================
    // 风控相关（游客升级、实名认证）
    //======================================

    public static boolean isShowGuestUpgradeAccount(String param) {

        // The SDK's answer is logged together with the param and returned unchanged.
        boolean result = BtOneSDKManager.getInstance().isShowGuestUpgradeAccount();
        Log.d(TAG, "isShowGuestUpgradeAccount " + param + ", " + result);
        return result;
    }

    public static void gotoGuestUpgradeAccount(String param) {
        Log.d(TAG, "gotoGuestUpgradeAccount " + param);
        // The outcome arrives later through the guest upgrade listener registered in
        // setRiskListener, as key_sdk_guest_upgrade.
        BtOneSDKManager.getInstance().gotoGuestUpgradeAccount();
    }

    public static boolean isShowRealNameAuth(String param) {

        // The SDK's answer is logged together with the param and returned unchanged.
        boolean result = BtOneSDKManager.getInstance().isShowRealNameAuth();
        Log.d(TAG, "isShowRealNameAuth " + param + ", " + result);
        return result;
    }


    public static void gotoRealNameAuth(String param) {
        Log.d(TAG, "gotoRealNameAuth " + param);
        // The outcome arrives later through the real-name listener registered in setRiskListener,
        // as key_sdk_real_name_auth.
        BtOneSDKManager.getInstance().gotoRealNameAuth();
    }

    public static boolean getUserRealNameStatus(String param) {
        // The SDK status is returned as a boolean with no mapping.
        boolean result=BtOneSDKManager.getInstance().getUserRealNameStatus();
        Log.d(TAG, "getUserRealNameStatus " + param + ", " + result);

        return result;
    }

    public static boolean getGovAuthStatus(String param) {
        // The SDK status is returned as a boolean with no mapping.
        boolean result=BtOneSDKManager.getInstance().getGovAuthStatus();
        Log.d(TAG, "getGovAuthStatus " + param + ", " + result);

        return result;
    }
    //======================================
    // 隐私相关
    //======================================

    public static String getPrivacyName(String param) {
        // The name text comes from the SDK and is logged and returned unchanged.
        String result = BtOneSDKManager.getInstance().getPrivacyName();
        Log.d(TAG, "getPrivacyName " + param + ", " + result);
        return result;
    }

    public static String getProtocolName(String param) {
        String result = BtOneSDKManager.getInstance().getProtocolName();
        Log.d(TAG, "getProtocolName " + param + ", " + result);
        return result;
    }


    public static void showPrivacyView(String param) {

        Log.d(TAG, "showPrivacyView " + param);
        // Closing this view sends key_sdk_close_privacy through the listener set in
        // setPrivacyListener.
        BtOneSDKManager.getInstance().showPrivacyView();
    }

    public static void showProtocolView(String param) {
        Log.d(TAG, "showProtocolView " + param);
        // Closing this view sends key_sdk_close_protocol through the same privacy listener.
        BtOneSDKManager.getInstance().showProtocolView();
    }

    //======================================
    // Logan日志上报相关
    //======================================
    public static void loganUpload(String param){
        Log.d(TAG, "loganUpload " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // showDialog defaults to true when absent. The upload result comes back through the Logan
        // listener registered in init, as key_sdk_upload_logan.
        boolean shouldShow =  jsonMap.get("showDialog") != null
                ? (boolean)jsonMap.get("showDialog")
                : true;

        BtOneSDKManager.getInstance().loganUpload(shouldShow);
    }

    public static void loganLogUnity(String param) {
        Log.d(TAG, "loganLogUnity " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // log is cast directly and is null when the key is absent.
        String logText = (String) jsonMap.get("log");
        BtOneSDKManager.getInstance().loganLogUnity(logText);
    }


    /**
     * 加入qq群。
     */
    public static void joinQQGroup(String param) {
        Log.d(TAG, "joinQQGroup param = " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // The url key supplies the group key. The defaults handed to safeGetValue are an empty
        // string for it and true for backGame.
        String idKeys = NativeManager.safeGetValue(jsonMap, "url", "");
        boolean backGame = NativeManager.safeGetValue(jsonMap, "backGame", true);

        BtOneSDKManager.getInstance().joinQQGroup(idKeys, backGame);
    }
    /**
     * 获取神策需要的信息
     */
    public static String getSensorProperties(String param) {
        Log.d(TAG, "getSensorProperties " + param);
        String json = BtOneSDKManager.getInstance().getSensorProperties();
        Log.d(TAG, "getSensorProperties result: " + json);
        return json;
    }

    //======================================
    // AI客服相关
    //======================================
    public static void openAiCustomerService(String param) {
        Log.d(TAG, "openAiCustomerService param = " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // Both values fall back to empty strings through safeGetValue when their keys are missing.
        String roleName = NativeManager.safeGetValue(jsonMap, "roleName", "");
        String serverId = NativeManager.safeGetValue(jsonMap, "serverId", "");
        BtOneSDKManager.getInstance().openAiCustomerService(roleName, serverId);
    }


    //======================================
    // PC扫码登录
    //======================================
    public static void pcQRScanLogin(String param) {
        Log.d(TAG, "pcQRScanLogin param = " + param);
        // The param is only logged; the scan opens without arguments.
        BtOneSDKManager.getInstance().openQrcodeScan();
    }

    /**
     * 打开论坛页。
     * @param param JSON 参数，取其中的 url 字段
     */
    public static void openCommunity(String param) {
        Log.d(TAG, "openCommunity param = " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // The url field is passed to the SDK as the forum id. An open failure is reported through
        // the community lifecycle as key_sdk_open_community_fail.
        String forumsId = NativeManager.safeGetValue(jsonMap, "url", "");
        BtOneSDKManager.getInstance().openCommunity(forumsId);
    }
    public static void openBrowser(String param) {
        Log.d(TAG, "openBrowser param = " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // url defaults to an empty string and useExternalBrowser defaults to false when missing.
        String url = NativeManager.safeGetValue(jsonMap, "url", "");
        boolean isExternal = NativeManager.safeGetValue(jsonMap, "useExternalBrowser", false);
        BtOneSDKManager.getInstance().openBrowser(url, isExternal);
    }

    public static void openReviewInTapTap(String param) {
        Log.d(TAG, "openReviewInTapTap param = " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // appId falls back to an empty string through safeGetValue.
        String appId = NativeManager.safeGetValue(jsonMap, "appId", "");

        BtOneSDKManager.getInstance().openReviewInTapTap(appId);
    }

    public static void updateFromTapTap(String param) {
        Log.d(TAG, "updateFromTapTap param = " + param);
        // A user cancel during this update is reported as key_sdk_taptap_update_cancel by the
        // listener from setTapTapListener.
        BtOneSDKManager.getInstance().updateFromTapTap();
    }

    public static boolean isSupportTapTap(String param) {
        Log.d(TAG, "isSupportTapTap param = " + param);
        // The SDK's answer is returned unchanged.
        return BtOneSDKManager.getInstance().isSupportTapTap();
    }

    public static void setZoneId(String param) {
        Log.d(TAG, "setZoneId : " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);
        // zoneId is cast directly and is null when the key is absent.
        String zoneId = (String) jsonMap.get("zoneId");

        BtOneSDKManager.getInstance().setZoneId(zoneId);
    }


    /**
     * 获取当前Activity实例的创建时间。
     *
     * @return Activity 创建时间戳。
     */
    public static long getAppStartTime(String param) {
        Log.d(TAG, "getActivityCreateTimeStamp param = " + param);

        // Returns the SDK's activity creation timestamp unchanged; the log line uses that method's
        // name.
        return BtOneSDKManager.getInstance().getActivityCreateTimeStamp();
    }

    /**
     * 打开浏览器V2
     */
    public static void openBrowserV2(String param){
        Log.d(TAG, "openBrowserV2 : " + param);

        Map<String, Object> jsonMap = NativeManager.convertToJsonMap(param);

        // Unlike openBrowser, fields are read by direct cast. useExternalBrowser and hideNavBar
        // must both be present as booleans, or unboxing throws.
        String url = (String) jsonMap.get("url");
        boolean isExternal = (boolean) jsonMap.get("useExternalBrowser");
        boolean hideNavBar = (boolean) jsonMap.get("hideNavBar");

        BtOneSDKManager.getInstance().openBrowserV2(url, isExternal, hideNavBar);
    }

    public static String getZcToken(String param) {
        Log.d(TAG, "getZcToken : " + param);
        // The token text is returned exactly as the SDK gives it.
        return BtOneSDKManager.getInstance().getZcToken();
    }

    public static boolean isValidZcToken(String param) {
        Log.d(TAG, "isValidZcToken : " + param);
        // The check is done by the SDK, and its boolean answer is returned unchanged.
        return BtOneSDKManager.getInstance().isValidZcToken();
    }

    public static void openIntelligentCustomer(String param) {
        Log.d(TAG, "openIntelligentCustomer : " + param);
        // The param is only logged; the service opens without arguments.
        BtOneSDKManager.getInstance().openIntelligentCustomer();
    }


}
