/*
 * Adapts the UCGameSdk channel SDK to the BtSdkBusiness contract. Login, logout, init, pay, exit
 * and role submission each call UCGameSdk.defaultSdk() with the activity that ContextUtil holds at
 * call time. A caught SDK exception is reported to the OnTargetsdkListener passed into the call.
 * Every other result arrives later through eventReceiver, which reports to getTargetsdkListener()
 * instead. sdkOncreate has to register that receiver and record pullupInfo before init can hear
 * back, and targetSDkPay sets isOrderSuccess and mOrderId, which the order-created and pay-closed
 * handlers then read.
 */
package com.garvobex.onesdk.manager.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.BtSdkBusiness;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.nettask.ChargeResult;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;
import com.garvobex.onesdk.frame.listener.OnTargetsdkListener;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.google.gson.Gson;

public class UcSDKManager extends BtSdkBusiness {

    /**
     * The context argument is not kept. The activity and context always come from ContextUtil at
     * call time.
     */
    public UcSDKManager(Context context) {
    }

    @Override
    public void targetsdkLogin(OnTargetsdkListener onTargetsdkListener) {
        // A successful login is reported only by onLoginSucc. This call reports a failure only
        // when it throws: -21 when the SDK is not initialised and -26 when no activity is
        // available, with each code given as both the first and the third argument.
        try {
            UCGameSdk.defaultSdk().login(ContextUtil.getInstance().getActivity(), null);
        } catch (AliNotInitException e) {
            onTargetsdkListener.onLoginFail(
                    -21, "登录失败，" + e.getMessage(), -21);
        } catch (AliLackActivityException e) {
            onTargetsdkListener.onLoginFail(-26,
                    "登录失败，" + e.getMessage(), -26);
            e.printStackTrace();
        }
    }

    @Override
    public void targetsdkLogout(OnTargetsdkListener onTargetsdkListener) {
        // The logout outcome arrives only through the event 13, 14 and 23 handlers. The caught
        // exceptions are only printed, so no listener call follows them.
        try {
            UCGameSdk.defaultSdk().logout(ContextUtil.getInstance().getActivity(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * No floating toolbar is used by this channel, so this hook and removeToolFloat do nothing.
     */
    @Override
    public void showToolFloat(Activity activity) {

    }

    @Override
    public void removeToolFloat(Activity activity) {

    }

    @Override
    public String getSDKVersionName() {
        return "v6.3.1";
    }

    @Override
    public void targetSdkInit(OnTargetsdkListener onTargetsdkListener) {
        LogUtil.d("getplatformInfo()=" + getplatformInfo().toString());
        // appExt1 must be a decimal integer string. Integer.parseInt throws NumberFormatException
        // on null or non-numeric text, and nothing here catches it.
        ParamInfo gpi = new ParamInfo();
        // 设置游戏ID,CP通过该id, 能区别游戏,获取到对应的sdk
        gpi.setGameId(Integer.parseInt(getplatformInfo().appExt1));

        gpi.setEnablePayHistory(true);
        gpi.setEnableUserChange(true);
        // Only the four landscape constants tested below give LANDSCAPE. Any other declared
        // launcher orientation, such as SCREEN_ORIENTATION_UNSPECIFIED or
        // SCREEN_ORIENTATION_SENSOR, falls through to PORTRAIT.
        int mainOrientation = ScreenUtil.getInstance().getLauncherScreenOrientation(ContextUtil.getInstance().getContext());
        if (mainOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || mainOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || mainOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || mainOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                ) {
            LogUtil.p("targetSdkInit 屏幕方向设置LANDSCAPE");
            gpi.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            LogUtil.p("targetSdkInit 屏幕方向设置PORTRAIT");
            gpi.setOrientation(UCOrientation.PORTRAIT);
        }
        Activity activity=ContextUtil.getInstance().getActivity();
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("debugMode", false);
        sdkParams.put("gameParams", gpi);
        // pullupInfo holds the data string of the intent that sdkOncreate saw. It is null when
        // that intent had no data URI or when sdkOncreate has not stored it yet.
        sdkParams.put("pullup_info", pullupInfo);
        // 设置game_had_request_permission为true，则表示游戏自己处理了权限申请

        int permissionMode = BtParamUtil.getPermissionMode(activity);
        // Modes 0 and 1 send false, so the SDK requests permissions itself. Any other mode, for
        // example 2, sends true.
        if (permissionMode == 1 || permissionMode == 0) {
            sdkParams.put("game_had_request_permission", false);
        } else {
            sdkParams.put("game_had_request_permission", true);
        }



        // Only a missing activity is caught here; it is reported as an init failure. The init
        // result otherwise comes through onInitSucc or onInitFailed.
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            onTargetsdkListener.onInitFail("初始化失败," + e.getMessage(), -12);
        }
        // The log line runs whether or not initSdk threw, so its presence does not mean that init
        // succeeded.
        LogUtil.d("initSdk:" + new Gson().toJson(sdkParams));

    }

    @Override
    public void targetSDkPay(SDKPaymentInfo sdkPaymentInfo, ChargeResult chargeResult, GameRoleInfo gameRoleInfo, final OnTargetsdkListener onTargetsdkListener) {
        // Both fields are reset on each payment, so a success flag left over from an earlier order
        // cannot suppress the failure report when this payment screen closes.
        isOrderSuccess = false;
        mOrderId = chargeResult.orderId;

        SDKParams sdkParams = new SDKParams();

        sdkParams.put("callbackInfo",sdkPaymentInfo.getCallBackStr()); //业务参数
        // The amount always carries two decimals: 6 becomes "6.00" and 9.999 rounds to "10.00".
        sdkParams.put("amount",String.format("%.2f", sdkPaymentInfo.getMoney()));      //价格
        sdkParams.put("notifyUrl",chargeResult.notifyUrl);       //回调地址
        sdkParams.put("cpOrderId",chargeResult.orderId);     //SDK订单号
        sdkParams.put("accountId",getCurrentUserId()); //uid
        // signType comes from extData.arg2 and sign from extData.arg1, so these two fields are
        // read in the opposite order to their numbering.
        sdkParams.put("signType",chargeResult.extData.arg2);   //签名类型
        sdkParams.put("sign",chargeResult.extData.arg1);   //签名
        LogUtil.d("支付参数："+sdkParams.toString());
        try {
            // Success is reported later by onCreateOrderSucc. A rejected argument gives -31, while
            // a missing activity and an uninitialised SDK both give -36, and each carries the
            // charge order id.
            UCGameSdk.defaultSdk().pay(ContextUtil.getInstance().getActivity(), sdkParams);
        } catch (IllegalArgumentException e) {
            onTargetsdkListener.onPayFail(
                    -31,
                    "支付失败，传入参数错误，" + e.getMessage(),
                    -31,
                    chargeResult.orderId);
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            onTargetsdkListener.onPayFail(
                    -36,
                    "支付失败，activity为空，" + e.getMessage(),
                    -36,
                    chargeResult.orderId);
            e.printStackTrace();
        } catch (AliNotInitException e) {
            onTargetsdkListener.onPayFail(
                    -36,
                    "支付失败，还未初始化成功，" + e.getMessage(),
                    -36,
                    chargeResult.orderId);
            e.printStackTrace();
        }
    }

    @Override
    public void targetsdkExit(OnTargetsdkListener onTargetsdkListener) {
        try {
            // The exit outcome arrives only through the event 15 and 16 handlers. The exceptions
            // here are printed without any listener call.
            UCGameSdk.defaultSdk().exit(ContextUtil.getInstance().getActivity(), null);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isexitbyExitView() {
        return true;
    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void showBBSpage() {

    }

    @Override
    public int getUserType() {
        return 99;
    }

    /**
     * Set to false when each payment starts and to true by the order-created handler.
     * onPayUserExit reads it to decide whether closing the pay screen counts as a failure.
     */
    private boolean isOrderSuccess;

    /**
     * Set only in sdkOncreate when the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT.
     * After that, the lifecycle hooks below only add log lines.
     */
    public boolean mRepeatCreate = false;
    /**
     * The charge order id of the most recent targetSDkPay call, used when a pay-screen close is
     * reported as a failure.
     */
    private String mOrderId;

    @Override
    protected void sdkOncreate(Activity activity) {
        super.sdkOncreate(activity);
        // The flag is tested with a bit mask, so other flags on the intent do not matter. The
        // early return skips both pullupInfo capture and receiver registration, so no SDK event
        // reaches this instance on that path.
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i("uc", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            // 重复创建时结束当前进程
            ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // killProcess on the app's own pid ends the whole process, not just this
                    // activity. It is posted to the main thread instead of being run inline.
                    Process.killProcess(Process.myPid());
                }
            });
            return;
        }
        pullupInfo = activity.getIntent().getDataString();
        // Init, login, pay, logout and exit results all come through this receiver, so without
        // this registration none of the handlers below is ever called.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

    }

    @Override
    public void sdkDestroy() {
        super.sdkDestroy();

        // Stops SDK events from reaching the handlers once the base teardown has run.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    protected void afterLoginSuccess(SessionRespData srd) {
        super.afterLoginSuccess(srd);
    }

    @Override
    protected void afterLoginFailed(int errorCode, String userMsg) {
        super.afterLoginFailed(errorCode, userMsg);
    }

    private String pullupInfo;
    /**
     * Nothing in this class calls these private methods directly. The SDK delivers each event to
     * the method whose Subscribe number matches, and every handler reports to
     * getTargetsdkListener(), not to the listener passed into the original call.
     */
    private final SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        //SDK事件监听


        @Subscribe(event = 1)
        private void onInitSucc() {
            getTargetsdkListener().onInitSuccess();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            LogUtil.d("SDK初始化失败:" + msg);
            // Uses -12, the same code as the missing-activity path in targetSdkInit, so the two
            // init failures differ only in their message.
            getTargetsdkListener().onInitFail("初始化失败," + msg, -12);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtil.d("SDK登录成功");
            SdkLoginCallBack slc = new SdkLoginCallBack();
            // The SDK session id is passed on as the login token, with an empty Args.
            slc.token = sid;
            getTargetsdkListener().onLoginSuccess(slc, new Args());
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            LogUtil.d("SDK登录失败:" + msg);
            getTargetsdkListener().onLoginFail(-26, "SDK登录失败," + msg, -26);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            //计费下单成功
            if (null != orderInfo) {
                // The flag is set before the listener call, so a close event that comes afterwards
                // for this payment reports no failure.
                isOrderSuccess = true;
                StringBuilder sb = new StringBuilder();
                // The four fields are joined with no separator between them and are used only in
                // the log line below.
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                // 支付金额
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                // 支付方式Id
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                // 支付方式对应的名称
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                LogUtil.d("此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);

                // Payment success is reported as soon as the order is created, not when payment
                // completes.
                getTargetsdkListener().onPaySuccess("生成订单成功");
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            //支付界面关闭时回调
            if (null != orderInfo) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                // 支付金额
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                // 支付方式Id
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                // 支付方式对应的名称
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                LogUtil.d("支付界面关闭: callback orderInfo = " + sb);
                // No failure is reported when orderInfo is null. For example, opening pay and
                // closing without an order gives onPayFail(-36, ..., mOrderId), while pay, then
                // order created, then close reports only the earlier success.
                if (isOrderSuccess == false) {
                    getTargetsdkListener().onPayFail(-36, "支付失败", -36, mOrderId);
                }
            }
        }


        @Subscribe(event = 13)
        private void onLogoutSucc() {
            LogUtil.d("退出账号成功");
            getTargetsdkListener().onLogoutSuccess();

        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LogUtil.d("退出账号失败");
            // A logout failure is always reported with code -1 and a fixed message.
            getTargetsdkListener().onLogoutFail("注销失败", -1);
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            LogUtil.d("SDK退出");
            getTargetsdkListener().onExitSuccess();
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            LogUtil.d("放弃退出，继续游戏");
            // Cancelling the exit dialog is reported as an exit failure with code -37.
            getTargetsdkListener().onExitFail("取消退出", -37);
            //继续游戏
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String nextSid) {
            // 切换帐号按注销处理
            LogUtil.d("onAccountSwitchRequest");
            // Switching accounts is reported only as a logout success, and nextSid is not used.
            getTargetsdkListener().onLogoutSuccess();

        }

    };

    /**
     * The web browser and QR-code entry points do nothing for this channel.
     */
    @Override
    public void showWebBrowser(Activity activity, String url, boolean showTitle) {

    }

    @Override
    public void openQrcodeScan() {

    }

    @Override
    public void generateQrcode() {

    }

    /**
     * Create, enter and upgrade each run the base handling first and then send the same role data
     * through submitRoleInfo.
     */
    @Override
    public void createRole(GameRoleInfo roleInfo) {
        super.createRole(roleInfo);
        submitRoleInfo(roleInfo);
    }

    @Override
    public void enterGame(GameRoleInfo roleInfo) {
        super.enterGame(roleInfo);
        submitRoleInfo(roleInfo);
    }

    @Override
    public void upgradRole(GameRoleInfo roleInfo) {
        super.upgradRole(roleInfo);
        submitRoleInfo(roleInfo);
    }

    private void submitRoleInfo(GameRoleInfo roleInfo) {
        // A null role is skipped without any report.
        if (roleInfo == null) {
            return;
        }

        SDKParams params = new SDKParams();
        params.put("roleId", roleInfo.getRoleId());
        params.put("roleName", roleInfo.getRoleName());
        //roleLevel 以long传入
        params.put("roleLevel", (long) roleInfo.getRoleLevel());
        params.put("roleCTime", roleInfo.getRoleCTime());
        // The server id and server name are sent as the zone fields.
        params.put("zoneId", roleInfo.getServerId());
        //服务器名称
        params.put("zoneName", roleInfo.getServerName());

        // Submission errors are only printed, and callers get no result from this method.
        try {
            UCGameSdk.defaultSdk().submitRoleData(ContextUtil.getInstance().getActivity(), params);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // This hook and the ones below always call the base class first and only add a log line
        // when the activity was a repeat create.
        if (mRepeatCreate) {
            Log.i("onResume", "onResume is repeat activity!");
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (mRepeatCreate) {
            Log.i("uc", "onPause is repeat activity!");
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (mRepeatCreate) {
            Log.i("uc", "onStop is repeat activity!");
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (mRepeatCreate) {
            Log.i("uc", "onStart is repeat activity!");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (mRepeatCreate) {
            Log.i("uc", "onActivityResult is repeat activity!");
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        if (mRepeatCreate) {
            Log.i("uc", "onNewIntent is repeat activity!");
        }
    }

    /**
     * Unlike the other lifecycle hooks, this one and onBackPressed and onRequestPermissionsResult
     * do not call the base class, so any base behaviour for them is skipped.
     */
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        if (mRepeatCreate) {
            Log.i("uc", "onRestart is repeat activity!");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (mRepeatCreate) {
            Log.i("uc", "onDestroy is repeat activity!");
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Guest upgrade and real-name verification are switched off: the listeners are ignored, both
     * checks return false and both goto methods do nothing.
     */
    @Override
    public void setGuestUpgradeListener(OnGuestUpgradeListener onGuestUpgradeListener) {

    }

    @Override
    public void setRealNameAuthListener(OnRealNameAuthListener onRealNameAuthListener) {

    }

    @Override
    public boolean isShowGuestUpgradeAccount() {
        return false;
    }

    @Override
    public boolean isShowRealNameAuth() {
        return false;
    }

    @Override
    public void gotoGuestUpgradeAccount() {

    }

    @Override
    public void gotoRealNameAuth() {

    }


}
