/*
 * Coordinates login, payment, role reporting and lifecycle callbacks for the game, with the
 * manager calling the package-private entry points. A login is rate-limited and then handed to the
 * channel. The channel's success goes through targetsdkListener to the session request; that ends
 * in failure, the activation dialog, or afterLoginSuccess, which stores sessionId and userInfo.
 * Pay needs that stored userInfo, asks the server for an order, keeps it as payingInfo and hands
 * it to the channel, whose success later turns payingInfo into a PaymentSuccessEvent. Logout and
 * sdkDestroy clear the login state, and every result reaches the game only if setOnSDKListener was
 * called first.
 */
package com.garvobex.onesdk.frame;

import android.app.Activity;
import android.content.Intent;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.CrashSightUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent;
import com.garvobex.onesdk.event.login.LogoutSuccessEvent;
import com.garvobex.onesdk.event.login.RegisterEvent;
import com.garvobex.onesdk.event.lifecycle.OnPauseEvent;
import com.garvobex.onesdk.event.lifecycle.OnResumeEvent;
import com.garvobex.onesdk.event.payment.PaymentSuccessEvent;
import com.garvobex.onesdk.event.role.OnCreateRoleEvent;
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.nettask.ActivateCodeRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.ChargeData;
import com.garvobex.onesdk.frame.eneity.nettask.ChargeResult;
import com.garvobex.onesdk.frame.eneity.nettask.OrderRespData;
import com.garvobex.onesdk.frame.eneity.nettask.RoleUploadRespData;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;
import com.garvobex.onesdk.frame.eneity.sdk.RiskParam;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.ActivateDelegate;
import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.OnTargetsdkListener;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.garvobex.onesdk.frame.ui.ActivateDialog;
import com.garvobex.onesdk.frame.utils.CanaryConfigController;
import com.garvobex.onesdk.frame.utils.LoginTimeController;
import com.garvobex.onesdk.frame.utils.RiskController;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.util.RoleInfoUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * A channel's part of the SDK. The subclass drives its channel SDK through the target* methods and
 * reports every result to getTargetsdkListener(); this class then does the server steps (session,
 * activation code, order, role upload) and reports each flow's end to the game's OnSDKListener.
 */
public abstract class BtSdkBusiness {

    /**
     * The code passed with every success result; IBtOneSdkAllManager.checkSdkInit also returns it
     * once init has finished.
     */
    static final int CODE_SUCCESS = 0;
    /** The session request failed or the server refused the channel token. */
    static final int LOGIN_FAIL_SESSION = -22;
    /** More logins than LoginTimeController allows. */
    private static final int LOGIN_FAIL_TOO_OFTEN = -27;
    /** The player left the activation-code dialog. */
    private static final int LOGIN_FAIL_ACTIVATE_CANCEL = -28;
    /** Pay asked before a verified login. */
    static final int PAY_FAIL_NOT_LOGIN = -32;
    /** The server gave no order. */
    static final int PAY_FAIL_ORDER = -33;

    /**
     * isResultOk compares the server's CommonResult code with this; any other code, or no result
     * at all, counts as a failure.
     */
    private static final int RESULT_CODE_OK = 200;
    /**
     * Attached to the RegisterEvent, LoginVerifiedSuccessEvent and PaymentSuccessEvent posted to
     * the plugins.
     */
    private static final String FRAME_SDK_VERSION = BuildConfig.FRAME_SDK_VERSION;

    /**
     * Set by the manager on each sdkInit; while it is null the notify helpers only log, so those
     * results never reach the game.
     */
    private OnSDKListener sdkListener;
    private AppChannelDefine platformInfo;
    /**
     * Set by afterLoginSuccess and cleared by onLogoutSuccess and sdkDestroy; the manager's
     * getZcToken reads it.
     */
    private String sessionId;
    /**
     * Non-null from a verified login until logout or sdkDestroy; pay and uploadRole use it as the
     * "logged in" test.
     */
    private OneUserInfo userInfo;
    /**
     * The role last passed to createRole, enterGame or upgradRole; pay falls back to it when no
     * role is given.
     */
    private GameRoleInfo roleInfo;
    /**
     * Set only after the server returned an order, and it stays set until the next order or
     * sdkDestroy; onPaySuccess builds its event from it.
     */
    private SDKPaymentInfo payingInfo;
    private ActivateDialog activateDialog;
    /**
     * Only onInitSuccess sets this and sdkDestroy leaves it set, so a repeat sdkInit is answered
     * at once.
     */
    private boolean initialized;

    /**
     * At most 3 logins within 10 s.
     */
    private final LoginTimeController loginTimeController = new LoginTimeController(3, 10);
    /**
     * Used by keepRole to store the role as JSON and by roleMap for the plugin events.
     */
    private final Gson gson = new Gson();

    /**
     * The one listener passed to every target* call; it is the only way channel results enter
     * these flows.
     */
    private final OnTargetsdkListener targetsdkListener = new OnTargetsdkListener() {
        @Override
        public void onInitSuccess() {
            // Set before the game is told, so a checkSdkInit made inside onInit already returns 0.
            // The manager calls this again on a repeat sdkInit, which reports success a second
            // time.
            initialized = true;
            notifyInit(CODE_SUCCESS, "初始化成功");
        }

        @Override
        public void onInitFail(String msg, int code) {
            notifyInit(code, msg);
        }

        @Override
        public void onLoginSuccess(SdkLoginCallBack loginCallBack, Args args) {
            // The channel's login alone is not final: the server must accept the channel's login
            // data before the game hears of it.
            requestSession(loginCallBack, args);
        }

        @Override
        public void onLoginFail(int code, String msg, int platformCode) {
            LogUtil.d("channel login failed, platformCode=" + platformCode);
            afterLoginFailed(code, msg);
        }

        @Override
        public void onPaySuccess(String msg) {
            // payingInfo is null if pay never got an order; then no plugin event is posted, but
            // the game is still told of success.
            SDKPaymentInfo info = payingInfo;
            if (info != null) {
                OnePluginBus.INSTANCE.post(new PaymentSuccessEvent(info.getMoney(), orEmpty(info.getGameGold()),
                        orEmpty(info.getProductName()), orEmpty(info.getGoodsId()),
                        String.valueOf(BtUtil.getInstance().getPlatformId()), FRAME_SDK_VERSION));
            }
            notifyPay(CODE_SUCCESS, msg);
        }

        @Override
        public void onPayFail(int code, String msg, int platformCode, String orderId) {
            // platformCode and orderId only reach the log; the game gets code and msg only.
            LogUtil.d("channel pay failed, orderId=" + orderId + ", platformCode=" + platformCode);
            notifyPay(code, msg);
        }

        @Override
        public void onLogoutSuccess() {
            // The activity can be null once ContextUtil has dropped it in onDestroy; the float is
            // then not removed.
            Activity activity = ContextUtil.getInstance().getActivity();
            if (activity != null) {
                removeToolFloat(activity);
            }
            // With userInfo null, pay fails with PAY_FAIL_NOT_LOGIN, uploadRole is skipped and
            // getCurrentUserId returns "" until the next verified login.
            sessionId = null;
            userInfo = null;
            OnePluginBus.INSTANCE.post(new LogoutSuccessEvent());
            notifyLogout(CODE_SUCCESS, "注销成功");
        }

        @Override
        public void onLogoutFail(String msg, int code) {
            notifyLogout(code, msg);
        }

        @Override
        public void onExitSuccess() {
            // Exit results are only passed on to the game; nothing here closes the activity.
            notifyExit(CODE_SUCCESS, "退出游戏");
        }

        @Override
        public void onExitFail(String msg, int code) {
            notifyExit(code, msg);
        }
    };

    /**
     * Callbacks of ActivateDialog. The dialog holds the accepted session, so the login can finish
     * with it once a code is accepted.
     */
    private final ActivateDelegate activateDelegate = new ActivateDelegate() {
        @Override
        public void onActivateCommit(String activateCode, final SessionRespData sessionRespData) {
            // The user id comes from the held session, because userInfo is only stored by
            // afterLoginSuccess, after activation.
            OneSdkServerTask.getInstance().verifyActivateCode(sessionRespData.getUserInfo().userId,
                    platformInfo.oneId, activateCode, new OkHttpCallBack<ActivateCodeRespData>() {
                        @Override
                        public void onFailure(int failCode, String failMsg) {
                            // A failed request only shows a toast and leaves the dialog open so
                            // the player can retry. The game has not been told of the login yet.
                            ToastUtil.showMessageForShort(failMsg);
                        }

                        @Override
                        public void onResponse(ActivateCodeRespData data) {
                            // Only a 200 result accepts the code; the dialog is closed and the
                            // login finishes with the held session.
                            if (data != null && isResultOk(data.getCommonResult())) {
                                activateDialog.dismiss();
                                afterLoginSuccess(sessionRespData);
                            } else {
                                // A refused code keeps the dialog open and shows the localized
                                // error string.
                                ToastUtil.showMessageForShort(ResourceUtil.getStringId(
                                        ContextUtil.getInstance().getContext(), "bt_activate_code_error"));
                            }
                        }
                    });
        }

        @Override
        public void onActivateCancel() {
            // Leaving the dialog is the only way this login ends in failure once the server has
            // accepted the channel login.
            activateDialog.dismiss();
            afterLoginFailed(LOGIN_FAIL_ACTIVATE_CANCEL, "取消激活");
        }
    };

    // ---------------------------------------------------------------- channel part

    public abstract void targetSdkInit(OnTargetsdkListener onTargetsdkListener);

    /**
     * Must end in onLoginSuccess with the channel's login data, or in onLoginFail; login() calls
     * it only while the rate limit allows.
     */
    public abstract void targetsdkLogin(OnTargetsdkListener onTargetsdkListener);

    /**
     * onLogoutSuccess then removes the float and clears the session.
     */
    public abstract void targetsdkLogout(OnTargetsdkListener onTargetsdkListener);

    /**
     * Called only after the server returned an order (chargeResult). gameRoleInfo is null when
     * neither the caller nor an earlier role call supplied a role.
     */
    public abstract void targetSDkPay(SDKPaymentInfo sdkPaymentInfo, ChargeResult chargeResult, GameRoleInfo gameRoleInfo, OnTargetsdkListener onTargetsdkListener);

    /**
     * The manager calls this only when isexitbyExitView is true.
     */
    public abstract void targetsdkExit(OnTargetsdkListener onTargetsdkListener);

    /**
     * True when the channel shows its own exit view (targetsdkExit); false for the SDK's dialog.
     */
    public abstract boolean isexitbyExitView();

    /**
     * Called after every verified login, with the current activity.
     */
    public abstract void showToolFloat(Activity activity);

    public abstract void removeToolFloat(Activity activity);

    /**
     * Read once in sdkOncreate and sent with every later server request.
     */
    public abstract String getSDKVersionName();

    public abstract void showUserCenter();

    public abstract void showBBSpage();

    public abstract int getUserType();

    public abstract void showWebBrowser(Activity activity, String url, boolean showTitle);

    public abstract void openQrcodeScan();

    public abstract void generateQrcode();

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onBackPressed(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void setGuestUpgradeListener(OnGuestUpgradeListener onGuestUpgradeListener);

    public abstract void setRealNameAuthListener(OnRealNameAuthListener onRealNameAuthListener);

    public abstract boolean isShowGuestUpgradeAccount();

    public abstract boolean isShowRealNameAuth();

    public abstract void gotoGuestUpgradeAccount();

    public abstract void gotoRealNameAuth();

    // ---------------------------------------------------------------- state

    public OnTargetsdkListener getTargetsdkListener() {
        // Always the same instance; the manager passes it to the channel calls it makes itself.
        return targetsdkListener;
    }

    /**
     * The app's definition on this channel, from the server or its cache; set before targetSdkInit.
     */
    public AppChannelDefine getplatformInfo() {
        // Null until the manager's channel-definition step; requestSession and the activation
        // check both read it.
        return platformInfo;
    }

    /**
     * The SDK user id of the verified login, "" before login and after logout.
     */
    public String getCurrentUserId() {
        // Returns "" rather than null so that events and server requests always get a string.
        return userInfo != null && userInfo.userId != null ? userInfo.userId : "";
    }

    void setOnSDKListener(OnSDKListener listener) {
        sdkListener = listener;
    }

    void setPlatformInfo(AppChannelDefine define) {
        platformInfo = define;
    }

    boolean isInitialized() {
        return initialized;
    }

    String getSessionId() {
        return sessionId;
    }

    OneUserInfo getUserInfo() {
        return userInfo;
    }

    // ---------------------------------------------------------------- flows

    protected void sdkOncreate(Activity activity) {
        ContextUtil.getInstance().setActivity(activity);
        // Every later server request reports the channel SDK's version.
        OneSdkServerTask.getInstance().setPlatformVersion(getSDKVersionName());
    }

    public void sdkDestroy() {
        if (activateDialog != null && activateDialog.isShowing()) {
            activateDialog.dismiss();
        }
        activateDialog = null;
        sessionId = null;
        userInfo = null;
        roleInfo = null;
        payingInfo = null;
    }

    void login() {
        // When the limit above refuses the login, the channel is never asked and the game gets
        // LOGIN_FAIL_TOO_OFTEN.
        if (!loginTimeController.isCanLogin(System.currentTimeMillis())) {
            afterLoginFailed(LOGIN_FAIL_TOO_OFTEN, "登录过于频繁，请稍后再试");
            return;
        }
        targetsdkLogin(targetsdkListener);
    }

    private void requestSession(SdkLoginCallBack loginCallBack, Args args) {
        // The channel's loginCallBack and args are passed to the server unchanged.
        OneSdkServerTask.getInstance().getBtSession(platformInfo, loginCallBack, args, new OkHttpCallBack<SessionRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                afterLoginFailed(failCode, failMsg);
            }

            @Override
            public void onResponse(SessionRespData data) {
                // A missing body, a non-200 code and a missing user all become LOGIN_FAIL_SESSION,
                // with the server's message or "无结果" appended. A transport failure passes the
                // server task's own code instead.
                if (data == null || !isResultOk(data.getCommonResult()) || data.getUserInfo() == null) {
                    afterLoginFailed(LOGIN_FAIL_SESSION, "登录校验失败，" + resultMsg(data == null ? null : data.getCommonResult()));
                } else if (data.isNeedActivate()) {
                    showActivateDialog(data);
                } else {
                    afterLoginSuccess(data);
                }
            }
        });
    }

    private void showActivateDialog(SessionRespData data) {
        // A new dialog on the current activity each time, replacing the reference to any earlier
        // one.
        activateDialog = new ActivateDialog(ContextUtil.getInstance().getActivity());
        activateDialog.setDelegate(activateDelegate);
        activateDialog.cacheSessionData(data);
        activateDialog.show();
    }

    /**
     * The verified login: keeps the session, tells the plugins and the server's risk control, and
     * reports the login to the game.
     */
    protected void afterLoginSuccess(SessionRespData srd) {
        // Stored first, so that getCurrentUserId, uploadUserInfo and the float already see the new
        // account.
        sessionId = srd.getSessionId();
        userInfo = srd.getUserInfo();
        LogUtil.p("afterLoginSuccess " + userInfo);
        String userId = getCurrentUserId();
        String userTypeName = userInfo.getUserTypeName();
        // A first login posts RegisterEvent before LoginVerifiedSuccessEvent, so plugins see the
        // registration first.
        if (userInfo.firstJoin) {
            OnePluginBus.INSTANCE.post(new RegisterEvent(userId, userTypeName, FRAME_SDK_VERSION));
        }
        OnePluginBus.INSTANCE.post(new LoginVerifiedSuccessEvent(userId, userTypeName, FRAME_SDK_VERSION));
        CrashSightUtil.setUserId(userId);
        CanaryConfigController.getInstance().getCanaryConfig(userId);
        // The upload runs in the background; the login result below does not wait for it.
        uploadUserInfo();
        Activity activity = ContextUtil.getInstance().getActivity();
        if (activity != null) {
            showToolFloat(activity);
        }

        LoginResultInfo result = new LoginResultInfo();
        result.btSessionId = sessionId;
        result.openId = userInfo.openId;
        result.desc = "登录成功";
        result.platformId = BtUtil.getInstance().getPlatformId();
        notifyLogin(result, CODE_SUCCESS);
    }

    /**
     * Leaves sessionId and userInfo as they were, so a failed re-login keeps the earlier account
     * logged in.
     */
    protected void afterLoginFailed(int errorCode, String userMsg) {
        LogUtil.e("afterLoginFailed code=" + errorCode + ", msg=" + userMsg);
        LoginResultInfo result = new LoginResultInfo();
        result.desc = userMsg;
        result.platformId = BtUtil.getInstance().getPlatformId();
        notifyLogin(result, errorCode);
    }

    private void uploadUserInfo() {
        RiskParam riskParam = new RiskParam();
        riskParam.platformUserId = userInfo.openId;
        riskParam.platformUserType = userInfo.userType;
        riskParam.isRealName = userInfo.realNameStatus;
        riskParam.isAdult = userInfo.adult;
        riskParam.age = userInfo.age;
        // Always 0 here; the risk data comes only from the server's user fields.
        riskParam.playerDuration = 0;
        RiskController.getInstance().uploadUserInfo(riskParam, new RiskController.OnUserInfoUploadListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("user info uploaded");
            }

            @Override
            public void onFailed() {
                LogUtil.e("user info upload failed");
            }
        });
    }

    /**
     * Asks the server for the order, then hands it to the channel's pay. role falls back to the
     * last reported role.
     */
    void pay(final SDKPaymentInfo paymentInfo, GameRoleInfo role) {
        if (userInfo == null) {
            notifyPay(PAY_FAIL_NOT_LOGIN, "支付失败，请先登录");
            return;
        }
        // Either role may be null; it is passed through to the channel as is.
        final GameRoleInfo payRole = role != null ? role : roleInfo;
        ChargeData chargeData = new ChargeData();
        chargeData.userId = getCurrentUserId();
        chargeData.roleId = paymentInfo.getRoleId();
        chargeData.zoneId = paymentInfo.getZoneId();
        chargeData.money = paymentInfo.getMoney();
        chargeData.productName = paymentInfo.getProductName();
        chargeData.goodsId = paymentInfo.getGoodsId();
        chargeData.outOrderNo = paymentInfo.getOutOrderNo();
        chargeData.callBackStr = paymentInfo.getCallBackStr();
        OneSdkServerTask.getInstance().getBtOrderInfo(chargeData, userInfo, new Args(), new OkHttpCallBack<OrderRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                notifyPay(failCode, failMsg);
            }

            @Override
            public void onResponse(OrderRespData data) {
                // The same three checks as the session response; each failure becomes
                // PAY_FAIL_ORDER with the server's message.
                if (data == null || !isResultOk(data.getCommonResult()) || data.getChargeResult() == null) {
                    notifyPay(PAY_FAIL_ORDER, "下单失败，" + resultMsg(data == null ? null : data.getCommonResult()));
                    return;
                }
                // Stored just before the channel is asked, so onPaySuccess can report the product
                // that was ordered.
                payingInfo = paymentInfo;
                targetSDkPay(paymentInfo, data.getChargeResult(), payRole, targetsdkListener);
            }
        });
    }

    public void createRole(GameRoleInfo roleInfo) {
        // The role is kept and saved even when uploadRole skips the server because no one is
        // logged in.
        keepRole(roleInfo);
        uploadRole(roleInfo);
        OnePluginBus.INSTANCE.post(new OnCreateRoleEvent(orEmpty(roleInfo.getRoleId()), roleInfo.getRoleLevel(), roleMap(roleInfo)));
    }

    public void enterGame(GameRoleInfo roleInfo) {
        keepRole(roleInfo);
        uploadRole(roleInfo);
        // Entering the game also fetches the canary config again for this role id and role
        // creation time.
        CanaryConfigController.getInstance().getCanaryConfig(roleInfo.getRoleId(), roleInfo.getRoleCTime());
    }

    public void upgradRole(GameRoleInfo roleInfo) {
        keepRole(roleInfo);
        uploadRole(roleInfo);
        OnePluginBus.INSTANCE.post(new OnUpgradeRoleEvent(orEmpty(roleInfo.getRoleId()), roleInfo.getRoleLevel(), roleMap(roleInfo)));
    }

    private void keepRole(GameRoleInfo role) {
        roleInfo = role;
        // The role is saved as Gson JSON through RoleInfoUtil, so other code can read it from
        // there.
        RoleInfoUtil.saveRoleInfo(gson.toJson(role));
    }

    /**
     * 角色登记: only for a verified login.
     */
    private void uploadRole(final GameRoleInfo role) {
        if (userInfo == null) {
            LogUtil.d("uploadRole skipped, not logged in");
            return;
        }
        OneSdkServerTask.getInstance().uploadRoleInfo(getCurrentUserId(), role.getRoleId(), role.getRoleName(), new OkHttpCallBack<RoleUploadRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                LogUtil.e("uploadRoleInfo failed " + failCode + ", " + failMsg);
            }

            @Override
            public void onResponse(RoleUploadRespData data) {
                LogUtil.d("uploadRoleInfo " + (data == null ? null : data.getCommonResult()));
            }
        });
    }

    /**
     * A JSON round trip: Gson leaves out null fields and reads every number back as a Double. For
     * example, a role level of 12 shows up in the map as 12.0.
     */
    private Map<String, Object> roleMap(GameRoleInfo role) {
        return gson.fromJson(gson.toJson(role), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    // ---------------------------------------------------------------- activity lifecycle

    public void onStart(Activity activity) {
        ContextUtil.getInstance().setActivity(activity);
    }

    public void onRestart(Activity activity) {
        LogUtil.d("onRestart " + activity);
    }

    public void onResume(Activity activity) {
        // Set before the event is posted, so plugins reading ContextUtil get the resumed activity.
        ContextUtil.getInstance().setActivity(activity);
        OnePluginBus.INSTANCE.post(new OnResumeEvent(activity));
    }

    public void onPause(Activity activity) {
        OnePluginBus.INSTANCE.post(new OnPauseEvent(activity));
    }

    public void onStop(Activity activity) {
        LogUtil.d("onStop " + activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Later getIntent() calls see the newest launch data.
        activity.setIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    public void onDestroy(Activity activity) {
        // A dialog still showing on a destroyed activity would leak its window, so it is closed
        // first.
        if (activateDialog != null && activateDialog.isShowing()) {
            activateDialog.dismiss();
        }
        activateDialog = null;
        // Drops the activity reference, as ContextBaseUtil asks of onDestroy.
        ContextUtil.getInstance().destroy();
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isResultOk(CommonResult result) {
        // Both a null result and any code other than 200 count as failure.
        return result != null && result.getResultCode() == RESULT_CODE_OK;
    }

    private static String resultMsg(CommonResult result) {
        // "无结果" stands in when the server gave no result at all.
        return result == null ? "无结果" : result.getResultMsg();
    }

    /**
     * The Kotlin events take non-null Strings, so passing null from Java would throw at
     * construction.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Each notify helper follows the same rule: forward to the game's listener, or log the result
     * when no listener is set.
     */
    private void notifyInit(int code, String msg) {
        if (sdkListener != null) {
            sdkListener.onInit(code, msg);
        } else {
            LogUtil.e("onInit with no listener: " + code + ", " + msg);
        }
    }

    private void notifyLogin(LoginResultInfo result, int code) {
        if (sdkListener != null) {
            sdkListener.onLogin(result, code);
        } else {
            LogUtil.e("onLogin with no listener: " + code);
        }
    }

    private void notifyPay(int code, String msg) {
        if (sdkListener != null) {
            sdkListener.onPay(code, msg);
        } else {
            LogUtil.e("onPay with no listener: " + code + ", " + msg);
        }
    }

    private void notifyLogout(int code, String msg) {
        if (sdkListener != null) {
            sdkListener.onLogout(code, msg);
        } else {
            LogUtil.e("onLogout with no listener: " + code + ", " + msg);
        }
    }

    private void notifyExit(int code, String msg) {
        if (sdkListener != null) {
            sdkListener.onExit(code, msg);
        } else {
            LogUtil.e("onExit with no listener: " + code + ", " + msg);
        }
    }
}
