/*
 * Hosts the Unity player and forwards each lifecycle, activity-result, permission, key, focus and
 * configuration callback to the SDK manager and to helper wrappers. onCreate sets up the network
 * callback, the notice board, a fullscreen window that extends into the cutout, the splash dialog,
 * the SDK, the data-clean context, layout refresh, and local and push notifications. onDestroy
 * undoes the network and notice-board setup and ends the process when the activity is finishing.
 * Back is handled in two phases: the SDK may take key-down, while key-up goes first to the web
 * bridge and then to the SDK.
 */
package com.jalsania.unity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalsania.android.qrcode.scanner.QRCodeScannerWrap;
import com.jalsania.android.webview.bridge.unity.UnityWebBridge;
import com.jalsania.getui.library.BTGTPushManager;
import com.jalsania.notice.NoticeBoardWrap;
import com.jalsania.unity.util.NetworkUtil;
import com.jalsania.wrap.FoldingFeatureWrap;
import com.jalsania.wrap.NotificationLocalWrap;
import com.jalsania.wrap.OneSDKWrap;
import com.jalsania.wrap.PermissionUtilWrap;
import com.garvobex.onesdk.common.utils.SplashUtil;
import com.garvobex.onesdk.manager.BtOneSDKManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity
        implements EasyPermissions.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkUtil.registerNetworkCallback(getApplicationContext());
        NoticeBoardWrap.initNoticeBoard();

        keepScreenOn();
        // Hides the status bar and lays the content out behind it, so the game covers the whole
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // layoutInDisplayCutoutMode exists only from API 28. SHORT_EDGES lets the window draw into
        // the cutout area in both portrait and landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        SplashUtil.showTransitionDialog(this);
        OneSDKWrap.init(this);

        // Gives DataCleanUtils the Context it needs before any of its cleaners can run.
        DataCleanUtils.init(this);

        LayoutParamsRefreshUtil.setMainActivity(this);


        initLocalNotification();

        BTGTPushManager.initGTSDK(getApplication());
    }

    private void initLocalNotification() {
        NotificationLocalWrap.init(true);
        NotificationLocalWrap.startSchedule(null);
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BtOneSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BtOneSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BtOneSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BtOneSDKManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the Unity player before the SDK and the superclass tear down.
        mUnityPlayer.quit();
        BtOneSDKManager.getInstance().onDestroy(this);
        super.onDestroy();

        NetworkUtil.unregisterNetworkCallback(getApplicationContext());
        NoticeBoardWrap.destroyNoticeView();

        // isFinishing is true only when the activity is really closing rather than being
        // recreated. In that case the whole process is ended, along with any threads and services
        // still running in it.
        if(isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NoticeBoardWrap.onActivityPause();
        mUnityPlayer.pause();
        BtOneSDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume(){
        super.onResume();


        NoticeBoardWrap.onActivityResume();
        mUnityPlayer.resume();
        // Reports window focus to the player on every resume, not only when the focus callback
        // fires.
        mUnityPlayer.windowFocusChanged(true);
        BtOneSDKManager.getInstance().onResume(this);

        // Clears this app's local notifications from the notification bar each time the activity
        // comes back to the foreground.
        NotificationLocalWrap.clearNotificationBar("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same result goes to the SDK, then the QR scanner wrapper, then the image picker
        // wrapper, whatever the requestCode.
        BtOneSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        QRCodeScannerWrap.handleActivityResult(requestCode, resultCode, data);
        ImagePickerWrap.handlePickerResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK may replace the base context before the superclass attaches it, while the Huawei
        // push setup receives the unwrapped newBase.
        super.attachBaseContext(BtOneSDKManager.getInstance().attachBaseContext(newBase));
        BTGTPushManager.initHuaweiAGC(newBase);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BtOneSDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // EasyPermissions reports back through onPermissionsGranted and onPermissionsDenied on
        // this activity, and those pass each list on to PermissionUtilWrap.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        PermissionUtilWrap.onRequestPermissionsResultV2(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        PermissionUtilWrap.onPermissionsUtilWrapGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionUtilWrap.onPermissionsUtilWrapDenied(requestCode, perms);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back does not finish the activity; exiting is left to
        // the SDK's exit flow.
        BtOneSDKManager.getInstance().sdkExit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BtOneSDKManager.getInstance().onWindowFocusChanged(this, hasFocus);
        // Each time focus is gained, the current player is handed to LayoutParamsRefreshUtil
        // before the layout is refreshed.
        if(hasFocus){
            LayoutParamsRefreshUtil.setUnityPlayer(mUnityPlayer);
            LayoutParamsRefreshUtil.RefreshLayoutParamsNative();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets FoldingFeatureWrap work out the new screen size and report it to Unity after its
        // delay.
        FoldingFeatureWrap.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is consumed only when the SDK says it handled it; every other key, and an
        // unhandled back, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BtOneSDKManager.getInstance().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key-up goes first to UnityWebBridge's web view, then to the SDK's pages; only when
        // neither takes it does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("btonesdk", "onKeyUp keyCode == KeyEvent.KEYCODE_BACK");
            if (UnityWebBridge.interceptBack()) {
                Log.d("btonesdk", "onKeyUp keyCode == KeyEvent.KEYCODE_BACK   UnityWebBridge.interceptBack");
                return true;
            }
            if(BtOneSDKManager.getInstance().onKeyUp(keyCode, event)){
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        BtOneSDKManager.getInstance().onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }
}
