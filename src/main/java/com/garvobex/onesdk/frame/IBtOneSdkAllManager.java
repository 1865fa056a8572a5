package com.garvobex.onesdk.frame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.common.utils.SplashUtil;
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent;
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent;
import com.garvobex.onesdk.frame.activity.PermissionHelperActivity;
import com.garvobex.onesdk.frame.ai_service.AiCustomerService;
import com.garvobex.onesdk.frame.browser.BrowserBuilder;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.browser.BrowserV2Service;
import com.garvobex.onesdk.frame.community.CommunityLifecycle;
import com.garvobex.onesdk.frame.community.CommunityService;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.base.DevicePropertiesSa;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineRespData;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnPrivacyViewListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TapTapListener;
import com.garvobex.onesdk.frame.logan.LoganHelper;
import com.garvobex.onesdk.frame.sdkInterface.IViewLifecycle;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.garvobex.onesdk.frame.ui.BtExitDialog;
import com.garvobex.onesdk.frame.ui.splash.SplashView;
import com.garvobex.onesdk.frame.utils.ActivationController;
import com.garvobex.onesdk.frame.utils.AppChannelRespCacheUtil;
import com.garvobex.onesdk.frame.utils.CanaryConfigController;
import com.garvobex.onesdk.frame.utils.MultiWindowSingleton;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.share.ShareManager;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK as the game sees it: one instance (the channel's BtOneSDKManager) that every engine call
 * and every callback of the game's activity goes to. It runs the start-up screens and server steps
 * itself and leaves the channel's part to sdkRequest.
 * <p>
 * init: splash (unless hidden), privacy policy and permission screens while needed, the app's
 * channel definition (server, cached), then the channel's init; the result reaches the game's
 * OnSDKListener.onInit.
 */
public abstract class IBtOneSdkAllManager {

    private static final String MANAGER_CLASS = "com.garvobex.onesdk.manager.BtOneSDKManager";

    /** The channel definition could not be read and none is cached. */
    private static final int INIT_FAIL_CHANNEL_DEFINE = -11;
    /** checkSdkInit before the channel reported its init. */
    private static final int INIT_NOT_DONE = -1;
    /** The player kept playing in the exit dialog. */
    private static final int EXIT_CANCEL = -37;

    private static final int RESULT_CODE_OK = 200;
    private static final int REQUEST_CODE_PRIVACY_VIEW = 19601;
    private static final int REQUEST_CODE_PROTOCOL_VIEW = 19602;
    private static final String TAPTAP_PACKAGE = "com.taptap";

    private static volatile IBtOneSdkAllManager instance;

    protected Context mCtx;
    protected BtSdkBusiness sdkRequest;

    private boolean initRunning;
    private long activityCreateTimeStamp;
    private OnPrivacyViewListener privacyViewListener;
    private TapTapListener tapTapListener;
    private CommunityLifecycle communityLifecycle;
    private BrowserV2Service browserV2Service;
    private CommunityService communityService;
    /**
     * Views laid over the game's activity, which get its lifecycle, key and result callbacks.
     */
    private final List<IViewLifecycle> viewLifecycles = new ArrayList<>();

    protected IBtOneSdkAllManager() {
        mCtx = ContextUtil.getInstance().getContext();
    }

    /**
     * Creates the channel's manager on first use. Its constructor is private, so it is reached by
     * reflection.
     */
    public static IBtOneSdkAllManager getInstance() {
        if (instance == null) {
            synchronized (IBtOneSdkAllManager.class) {
                if (instance == null) {
                    try {
                        Constructor<?> constructor = Class.forName(MANAGER_CLASS).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = (IBtOneSdkAllManager) constructor.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + MANAGER_CLASS, e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Starts the init flow; its result reaches listener.onInit. A later call replaces the listener:
     * while a flow runs it gets that flow's result, after a finished init it is told at once.
     */
    public static void sdkInit(SDKInitInfo info, OnSDKListener listener) {
        getInstance().init(info, listener);
    }

    private void init(SDKInitInfo info, OnSDKListener listener) {
        final Activity activity = info.getmCtx();
        sdkRequest.setOnSDKListener(listener);
        if (sdkRequest.isInitialized()) {
            sdkRequest.getTargetsdkListener().onInitSuccess();
            return;
        }
        if (initRunning) {
            LogUtil.d("sdkInit: init already running");
            return;
        }
        // A launcher start into a task that already runs the game closes this second copy.
        if (info.isSupportReStart() && !activity.isTaskRoot()
                && Intent.ACTION_MAIN.equals(activity.getIntent().getAction())
                && activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            LogUtil.d("sdkInit: game already running, closing the new activity");
            activity.finish();
            return;
        }
        initRunning = true;
        if (mCtx == null) {
            mCtx = activity.getApplicationContext();
        }
        sdkRequest.sdkOncreate(activity);
        if (info.isHideSplash()) {
            showStartScreens(activity);
        } else {
            SplashView.getInstance().showView(activity, () -> showStartScreens(activity));
        }
    }

    private void showStartScreens(final Activity activity) {
        PermissionHelperActivity.start(activity, () -> onStartScreensPassed(activity));
    }

    private void onStartScreensPassed(Activity activity) {
        // The plugins' SDKs start only once the player has agreed to the privacy policy.
        OnePluginBus.INSTANCE.post(new OneSDKWillInitEvent(activity));
        OnePluginBus.INSTANCE.post(new OnPermissionRequiredEvent(activity));
        LoganHelper.getInstance().setPrivacyChecked(activity);
        DeviceCodeUtil.init(activity);
        requestAppChannelDefine();
    }

    /**
     * Uses the cached definition while it is fresh; otherwise asks the server and falls back to the
     * cache when that fails.
     */
    private void requestAppChannelDefine() {
        final AppChannelDefine cached = AppChannelRespCacheUtil.getAppChannelDefineFromSpCache();
        if (cached != null && !AppChannelRespCacheUtil.isNeedToUpdateAppChannelInfo()) {
            onAppChannelDefineReady(cached);
            return;
        }
        AppChannelDefine param = new AppChannelDefine();
        param.oneId = BtUtil.getInstance().getOneId();
        OneSdkServerTask.getInstance().getAppChannelDefine(param, new OkHttpCallBack<AppChannelDefineRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                LogUtil.e("getAppChannelDefine failed " + failCode + ", " + failMsg);
                if (cached != null) {
                    onAppChannelDefineReady(cached);
                } else {
                    onInitFailed(failMsg, failCode);
                }
            }

            @Override
            public void onResponse(AppChannelDefineRespData data) {
                if (data != null && data.getCommonResult() != null
                        && data.getCommonResult().getResultCode() == RESULT_CODE_OK
                        && data.getAppChannelDefine() != null) {
                    AppChannelRespCacheUtil.saveAppChannelRespToSpCache(data);
                    onAppChannelDefineReady(data.getAppChannelDefine());
                } else if (cached != null) {
                    onAppChannelDefineReady(cached);
                } else {
                    onInitFailed("获取渠道配置失败，" + (data == null ? null : data.getCommonResult()), INIT_FAIL_CHANNEL_DEFINE);
                }
            }
        });
    }

    private void onAppChannelDefineReady(AppChannelDefine define) {
        initRunning = false;
        sdkRequest.setPlatformInfo(define);
        ActivationController.getInstance().startActivationTask();
        CanaryConfigController.getInstance().getCanaryConfig();
        sdkRequest.targetSdkInit(sdkRequest.getTargetsdkListener());
    }

    private void onInitFailed(String msg, int code) {
        initRunning = false;
        sdkRequest.getTargetsdkListener().onInitFail(msg, code);
    }

    /**
     * 0 once the channel has reported its init, INIT_NOT_DONE before.
     */
    public int checkSdkInit() {
        return sdkRequest.isInitialized() ? BtSdkBusiness.CODE_SUCCESS : INIT_NOT_DONE;
    }

    // ---------------------------------------------------------------- account

    public void sdkLogin() {
        sdkRequest.login();
    }

    public void sdkLogout() {
        sdkRequest.targetsdkLogout(sdkRequest.getTargetsdkListener());
    }

    /**
     * The channel's exit view when it has one, else the SDK's exit dialog; the choice reaches
     * OnSDKListener.onExit (0 exit, EXIT_CANCEL keep playing).
     */
    public void sdkExit() {
        if (sdkRequest.isexitbyExitView()) {
            sdkRequest.targetsdkExit(sdkRequest.getTargetsdkListener());
            return;
        }
        final Activity activity = currentActivity();
        activity.runOnUiThread(() -> BtExitDialog.show(activity, new BtExitDialog.ActionListener() {
            @Override
            public void onExit() {
                sdkRequest.getTargetsdkListener().onExitSuccess();
            }

            @Override
            public void onCancel() {
                sdkRequest.getTargetsdkListener().onExitFail("取消退出", EXIT_CANCEL);
            }
        }));
    }

    public void sdkDestroy() {
        sdkRequest.sdkDestroy();
        closeViews();
        LoganHelper.getInstance().onDestroy();
    }

    public void sdkPay(SDKPaymentInfo paymentInfo) {
        sdkRequest.pay(paymentInfo, null);
    }

    public void sdkPay(SDKPaymentInfo paymentInfo, GameRoleInfo roleInfo) {
        sdkRequest.pay(paymentInfo, roleInfo);
    }

    public void createRole(GameRoleInfo roleInfo) {
        sdkRequest.createRole(roleInfo);
    }

    public void enterGame(GameRoleInfo roleInfo) {
        sdkRequest.enterGame(roleInfo);
    }

    public void upgradRole(GameRoleInfo roleInfo) {
        sdkRequest.upgradRole(roleInfo);
    }

    public String getCurrentUserId() {
        return sdkRequest.getCurrentUserId();
    }

    public int getUserType() {
        return sdkRequest.getUserType();
    }

    public boolean getUserRealNameStatus() {
        OneUserInfo userInfo = sdkRequest.getUserInfo();
        return userInfo != null && userInfo.realNameStatus;
    }

    /**
     * True once the logged-in account's government real-name check has finished.
     */
    public boolean getGovAuthStatus() {
        OneUserInfo userInfo = sdkRequest.getUserInfo();
        return userInfo != null && userInfo.realNameResult == OneUserInfo.GOV_AUTH_FINISHED;
    }

    /**
     * The session token of the verified login, "" before login.
     */
    public String getZcToken() {
        String token = sdkRequest.getSessionId();
        return token == null ? "" : token;
    }

    public boolean isValidZcToken() {
        String token = getZcToken();
        return !TextUtils.isEmpty(token) && ZCTokenHelper.INSTANCE.isValidZcToken(token);
    }

    public void showUserCenter() {
        sdkRequest.showUserCenter();
    }

    public void showBBSpage() {
        sdkRequest.showBBSpage();
    }

    public void openQrcodeScan() {
        sdkRequest.openQrcodeScan();
    }

    public void showWebBrowser(Activity activity, String url, boolean showTitle) {
        sdkRequest.showWebBrowser(activity, url, showTitle);
    }

    // ---------------------------------------------------------------- risk (channel)

    public void setGuestUpgradeListener(OnGuestUpgradeListener listener) {
        sdkRequest.setGuestUpgradeListener(listener);
    }

    public void setRealNameAuthListener(OnRealNameAuthListener listener) {
        sdkRequest.setRealNameAuthListener(listener);
    }

    public boolean isShowGuestUpgradeAccount() {
        return sdkRequest.isShowGuestUpgradeAccount();
    }

    public boolean isShowRealNameAuth() {
        return sdkRequest.isShowRealNameAuth();
    }

    public void gotoGuestUpgradeAccount() {
        sdkRequest.gotoGuestUpgradeAccount();
    }

    public void gotoRealNameAuth() {
        sdkRequest.gotoRealNameAuth();
    }

    // ---------------------------------------------------------------- privacy

    public void registerViewListener(OnPrivacyViewListener listener) {
        privacyViewListener = listener;
    }

    public String getPrivacyName() {
        return PolicyUtil.getPrivacyName();
    }

    public String getProtocolName() {
        return PolicyUtil.getProtocolName();
    }

    /**
     * Opens the privacy policy page; closePrivacyView follows when the page is closed.
     */
    public void showPrivacyView() {
        Activity activity = currentActivity();
        activity.startActivityForResult(BrowserHelper.getUrlIntent(activity, PolicyUtil.getPrivacyUrl()), REQUEST_CODE_PRIVACY_VIEW);
    }

    /**
     * Opens the user agreement page; closeProtocolView follows when the page is closed.
     */
    public void showProtocolView() {
        Activity activity = currentActivity();
        activity.startActivityForResult(BrowserHelper.getUrlIntent(activity, PolicyUtil.getProtocolUrl()), REQUEST_CODE_PROTOCOL_VIEW);
    }

    // ---------------------------------------------------------------- logs, device

    public void registerLoganListener(BtLoganGlobalListener listener) {
        LoganHelper.getInstance().setExternalLoganListener(listener);
    }

    public void loganUpload(boolean showDialog) {
        LoganHelper.getInstance().upload(currentActivity(), getCurrentUserId(), showDialog);
    }

    public void loganLogUnity(String log) {
        LoganHelper.getInstance().logUnity(log);
    }

    public String getAppCode() {
        return BtParamUtil.getAppCode(mCtx);
    }

    /**
     * The device code and the ids it was made from.
     */
    public String getDevJson() {
        Map<String, String> dev = new HashMap<>();
        dev.put("deviceCode", DeviceCodeUtil.getDeviceCode(mCtx));
        dev.put("deviceCodeType", DeviceCodeUtil.getDeviceCodeType(mCtx));
        dev.put("oaid", DeviceCodeUtil.getOaId(mCtx));
        dev.put("androidId", DeviceCodeUtil.getAndroidId(mCtx));
        dev.put("uuid", DeviceCodeUtil.getUuid(mCtx));
        return new Gson().toJson(dev);
    }

    /**
     * The device data sent with every server request.
     */
    public String getDeviceProperties() {
        return new Gson().toJson(DeviceProperties.getInstance());
    }

    /**
     * The device data the analytics (神策) events carry.
     */
    public String getSensorProperties() {
        return new Gson().toJson(new DevicePropertiesSa(mCtx));
    }

    public void setZoneId(String zoneId) {
        try {
            DeviceCodeUtil.setZoneId(Integer.parseInt(zoneId));
            // The request data was built at the first request and keeps the zone it read then.
            DeviceProperties.getInstance().setZoneId(DeviceCodeUtil.getZoneId());
        } catch (NumberFormatException e) {
            LogUtil.e("setZoneId: not a number: " + zoneId);
        }
    }

    public long getActivityCreateTimeStamp() {
        return activityCreateTimeStamp;
    }

    // ---------------------------------------------------------------- pages and other apps

    public void openBrowser(String url, boolean isExternal) {
        Activity activity = currentActivity();
        if (isExternal) {
            openExternal(activity, url);
        } else {
            activity.startActivity(BrowserHelper.getUrlIntent(activity, url));
        }
    }

    /**
     * The in-game page is laid over the game's activity (BrowserV2Service).
     */
    public void openBrowserV2(String url, boolean isExternal, boolean hideNavBar) {
        Activity activity = currentActivity();
        if (isExternal) {
            openExternal(activity, url);
            return;
        }
        if (browserV2Service == null || browserV2Service.getActivity() != activity) {
            browserV2Service = new BrowserV2Service(activity);
            viewLifecycles.add(browserV2Service);
        }
        browserV2Service.openWebView(url, hideNavBar);
    }

    public void setCommunityLifecycle(CommunityLifecycle lifecycle) {
        communityLifecycle = lifecycle;
        if (communityService != null) {
            communityService.setCommunityLifecycle(lifecycle);
        }
    }

    /**
     * Opens the community page over the game's activity. The page can read the analytics device
     * data (its "sensorProperties" action).
     */
    public void openCommunity(String url) {
        Activity activity = currentActivity();
        SharedPreferencesUtil.setString(activity, CommunityService.SP_FILE_NAME, CommunityService.SP_KEY_NAME, getSensorProperties());
        if (communityService == null) {
            communityService = new CommunityService(activity);
            communityService.setCommunityLifecycle(communityLifecycle);
            viewLifecycles.add(communityService);
        }
        communityService.openWebView(url);
    }

    public void openAiCustomerService(String roleName, String serverId) {
        Activity activity = currentActivity();
        new AiCustomerService(activity).openAiCustomer(activity, getZcToken(), roleName, serverId,
                String.valueOf(BtUtil.getInstance().getGameId()));
    }

    public void openIntelligentCustomer() {
        Activity activity = currentActivity();
        BrowserBuilder builder = new BrowserBuilder(HostUtil.getInstance().getV2CustomerUrl());
        activity.startActivity(BrowserHelper.builder2CustomerV2Intent(activity, builder));
    }

    /**
     * 加QQ群 by the group key. backGame: back from the group returns to the game; otherwise QQ
     * opens in its own task.
     */
    public void joinQQGroup(String key, boolean backGame) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        if (!backGame) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            currentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("joinQQGroup: QQ not installed");
        }
    }

    /**
     * 召回: opens installParam (a link the other app handles) when some app handles it, else the
     * page uninstallParam (e.g. its download page). True when the other app was opened.
     */
    public boolean openMobileApp(String installParam, String uninstallParam) {
        Activity activity = currentActivity();
        if (!TextUtils.isEmpty(installParam)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(installParam));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        if (!TextUtils.isEmpty(uninstallParam)) {
            openExternal(activity, uninstallParam);
        }
        return false;
    }

    /**
     * Whether the game's activity was opened by the app with this package name.
     */
    public boolean isFromMobileApp(String sourcePackageName) {
        Uri referrer = currentActivity().getReferrer();
        return referrer != null && !TextUtils.isEmpty(sourcePackageName) && sourcePackageName.equals(referrer.getHost());
    }

    // ---------------------------------------------------------------- TapTap

    public void registerTapTapUpdateListener(TapTapListener listener) {
        tapTapListener = listener;
    }

    public boolean isSupportTapTap() {
        return BtParamUtil.isSupportTaptapSDK(mCtx);
    }

    public void openReviewInTapTap(String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/app?app_id=" + appId + "&tab_name=review"));
        intent.setPackage(TAPTAP_PACKAGE);
        try {
            currentActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("openReviewInTapTap: TapTap not installed");
        }
    }

    /**
     * Opens this game's page in TapTap; TapTapListener.onUpdateCancel when that is not possible.
     */
    public void updateFromTapTap() {
        Activity activity = currentActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage(TAPTAP_PACKAGE);
        try {
            if (!isSupportTapTap()) {
                throw new ActivityNotFoundException("TapTap not enabled");
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("updateFromTapTap: " + e.getMessage());
            if (tapTapListener != null) {
                tapTapListener.onUpdateCancel();
            }
        }
    }

    // ---------------------------------------------------------------- activity callbacks

    /**
     * Called before the activity's onCreate: marks the activity's creation time.
     */
    public Context attachBaseContext(Context newBase) {
        activityCreateTimeStamp = System.currentTimeMillis();
        if (mCtx == null) {
            mCtx = newBase.getApplicationContext();
        }
        return newBase;
    }

    public void onStart(Activity activity) {
        sdkRequest.onStart(activity);
    }

    public void onRestart(Activity activity) {
        sdkRequest.onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdkRequest.onResume(activity);
        for (IViewLifecycle view : viewLifecycles) {
            view.onResume();
        }
    }

    public void onPause(Activity activity) {
        sdkRequest.onPause(activity);
        for (IViewLifecycle view : viewLifecycles) {
            view.onPause();
        }
    }

    public void onStop(Activity activity) {
        sdkRequest.onStop(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        sdkRequest.onNewIntent(activity, intent);
    }

    public void onDestroy(Activity activity) {
        sdkRequest.onDestroy(activity);
        closeViews();
        // The transition overlay keeps the activity in a static field.
        SplashUtil.hideTransitionDialog();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PRIVACY_VIEW && privacyViewListener != null) {
            privacyViewListener.closePrivacyView();
        } else if (requestCode == REQUEST_CODE_PROTOCOL_VIEW && privacyViewListener != null) {
            privacyViewListener.closeProtocolView();
        }
        for (IViewLifecycle view : viewLifecycles) {
            view.onActivityResult(requestCode, resultCode, data);
        }
        sdkRequest.onActivityResult(activity, requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (IViewLifecycle view : viewLifecycles) {
            view.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        sdkRequest.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        sdkRequest.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * True when a page laid over the game consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (IViewLifecycle view : viewLifecycles) {
            if (view.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a page laid over the game consumed the key; an unconsumed back goes to the channel
     * and then to the activity's own back handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (IViewLifecycle view : viewLifecycles) {
            if (view.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkRequest.onBackPressed(currentActivity());
        }
        return false;
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        MultiWindowSingleton.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    // ---------------------------------------------------------------- helpers

    private Activity currentActivity() {
        return ContextUtil.getInstance().getActivity();
    }

    private void openExternal(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app opens " + url);
        }
    }

    private void closeViews() {
        for (IViewLifecycle view : viewLifecycles) {
            view.onDestroy();
        }
        viewLifecycles.clear();
        browserV2Service = null;
        communityService = null;
    }
}
