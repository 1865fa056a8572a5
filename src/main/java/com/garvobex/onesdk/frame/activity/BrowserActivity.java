/*
 * Shows a bridge-enabled web page from a BrowserBuilder passed in the intent, with a top bar for
 * back, forward, refresh and close. onCreate reads the builder, sets orientation, builds the web
 * view with its clients and JS bridge listeners, then openWeb shows a loading dialog and keeps the
 * view hidden until progress reaches 100. A timeout task armed when a page starts posts to
 * mHandler; a timeout or load error shows a toast and closes the activity. Web file inputs pass
 * through a storage permission check and the system content picker, and the pending callback is
 * answered with one Uri or null.
 */
package com.garvobex.onesdk.frame.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalsania.sdk.common.utils.PermissionUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.WebViewUtil;
import com.garvobex.onesdk.frame.browser.BrowserBuilder;
import com.garvobex.onesdk.frame.browser.FileType;
import com.garvobex.onesdk.frame.permission.PermissionHintDialog;
import com.garvobex.onesdk.frame.ui.V2WebViewTopBarLayout;
import com.garvobex.sdk.base.activity.BaseActivity;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BrowserActivity extends BaseActivity {
    public static final String INTENT_DATA_BUILDER = "browser_builder";
    /**
     * Static, so it is shared by every instance: set it before starting the activity, and note
     * that the onDestroy of any instance resets it to null.
     */
    private static GetActionResultListener getActionResultListener;

    private String url;
    protected String currentUrl;
    /**
     * Falls back to a bundled string resource in initData when the builder gives none.
     */
    private String permissionDeniedTips; // 存储权限被拒绝后的提示
    private String permissionTips;
    private boolean isHideNav;
    private boolean isSupportNotchCompat;
    private boolean isWebError;
    /**
     * Loading dialog shown by openWeb and dismissed once the page completes, fails or the activity
     * is destroyed.
     */
    private SDKDialog sdkDialog;

    /**
     * The three request codes differ so permission and activity results can be told apart in their
     * callbacks.
     */
    private static final int REQUEST_PERMISSION_CODE = 9528;
    private static final int REQUEST_CODE_FILE_CHOOSER = 9527;
    private static final int REQUEST_CODE_APP_DETAILS = 9529;
    private PermissionHintDialog permissionHintDialog;

    /**
     * Held from onShowFileChooser until answered; each answer goes through onReceiveValue once and
     * the field is then set to null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Chosen by a "fileClick" postAction from the page and read when the picker intent is built.
     */
    private FileType mFileType = FileType.IMG;
    private V2WebViewTopBarLayout barLayout;

    protected BridgeWebView webView;
    private FrameLayout webViewFl;

    private static final int MSG_WEB_TIME_OUT = 0x01;
    /**
     * Timeout in milliseconds: 10 * 1000 gives 10 seconds from the first onPageStarted.
     */
    private static final int WEB_TIME_OUT = 10 * 1000;

    private Timer mTimer;
    private TimerTask timerTask;
    private Handler mHandler;

    private final DefaultBridgeWebChromeClient webChromeClient = new DefaultBridgeWebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.p("onProgressChanged " + view + ", newProgress=" + newProgress);
            // 结束loading
            if (newProgress == 100) {
                // At 100 percent the loading ends, and the isWebError flag decides between
                // revealing the view and the error path.
                dismissLoading();
                if (!isWebError) {
                    showWebPage();
                } else {
                    showErrorPage();
                }
                // Cancelled and nulled so the pending timeout cannot fire after a completed load
                // and the next onPageStarted can arm a fresh task.
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                LogUtil.d("isWebError = " + isWebError);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.p("onShowFileChooser");
            // The callback is stored for onActivityResult or the permission flow; returning true
            // means this activity takes charge of answering it.
            mFilePathCallback = filePathCallback;
            showImageChooser();
            return true;
        }
    };

    private final DefaultBridgeWebViewClient webViewClient = new DefaultBridgeWebViewClient() {

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            LogUtil.p("onPageStarted url = " + url);
            currentUrl = url;
            // After an error no new timeout is armed.
            if (isWebError) {
                return;
            }
            // Only one task exists at a time, so a redirect that starts another page keeps the
            // first deadline: a load starting at 0 s that redirects at 3 s still times out at 10
            // s.
            if (timerTask == null) {
                isWebError = false;
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so it posts to mHandler to
                        // reach the web view on the looper thread; the URL rides along only for
                        // the log.
                        Message message = mHandler.obtainMessage(MSG_WEB_TIME_OUT);
                        message.obj = url;
                        mHandler.sendMessage(message);
                    }
                };
                // mTimer must already exist here, which is why onCreate creates it before openWeb.
                mTimer.schedule(timerTask, WEB_TIME_OUT);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.p("onPageFinished url = " + url);
            if (isWebError) {
                showErrorPage();
            }
            // Refreshes the bar's back and forward buttons after each finished page.
            barLayout.setViewEnable(view.canGoBack(), view.canGoForward());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.e("onReceivedError failingUrl = " + failingUrl);
            LogUtil.e("onReceivedError description = " + description);
            LogUtil.e("onReceivedError errorCode = " + errorCode);
            // The flag is set first so later onProgressChanged and onPageFinished calls for this
            // load also take the error path.
            isWebError = true;
            showErrorPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: setOrientation needs the builder, and isHideNav and isSupportNotchCompat
        // set here are read further down.
        BrowserBuilder builder = initData(getIntent());
        setOrientation(builder);
        // Bound to the looper of the thread running onCreate, so timeout messages are handled
        // there.
        mHandler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_WEB_TIME_OUT) {
                    String timeoutUrl = (String) msg.obj;
                    // Stops the stalled load before the error path; timerTask is nulled because
                    // the task has already run.
                    webView.stopLoading();
                    LogUtil.e("timeoutUrl = " + timeoutUrl);
                    showErrorPage();
                    isWebError = true;
                    timerTask = null;
                }
            }
        };
        // The layout must be set before the findViewById calls below and in setUpNavBar.
        setContentView(ResourceUtil.getLayoutId(this, "activity_bt_browser"));
        permissionHintDialog = new PermissionHintDialog(this);
        webViewFl = findViewById(ResourceUtil.getId(this, "bt_browser_wb_fl"));
        webView = new BridgeWebView.BridgeWebViewBuilder()
                .activity(this)
                .webChromeClient(webChromeClient)
                .webViewClient(webViewClient)
                .webSettings(new DefaultBridgeWebSettings() {
                    @Override
                    public BridgeWebSettings toSetting(WebView webView) {
                        // Shared base settings are applied to the given WebView; returning this
                        // satisfies the settings contract.
                        WebViewUtil.setBaseWebSettings(BrowserActivity.this, webView);
                        return this;
                    }
                })
                .targetListener(new SubTargetListener() {
                    @Override
                    public void pageCall(boolean isEnd, String backCb) {
                    }

                    @Override
                    public void closeWebView() {
                        LogUtil.p("closeWebView");
                        onCloseWebView();
                    }

                    @Override
                    public boolean interceptBack(String cb, Map<String, Object> data) {
                        return false;
                    }
                })
                .actionListener(new ActionListener() {
                    @Override
                    public void callAction(String target, String cb, Map<String, Object> data) {
                        LogUtil.p("callAction");
                    }

                    @Override
                    public void getAction(String target, String cb, Map<String, Object> data) {
                        LogUtil.p("getAction method = " + target + ", cb = " + cb);
                        String value = null;
                        // JS gets an answer only when a result listener is set; otherwise the
                        // callback named by cb is never invoked.
                        if (getGetActionResultListener() != null) {
                            value = getGetActionResultListener().getAction(target, cb, data);
                            webView.callBackJsByLoadUrl(cb, value);
                        }
                    }

                    @Override
                    public void postAction(String target, String cb, Map<String, Object> data) {
                        LogUtil.p("postAction target = " + target + ", cb = " + cb);
                        // A fileType of "video" selects video and any other value selects images;
                        // the page must send this before its file input opens, since
                        // startImageChooser reads mFileType.
                        if ("fileClick".equals(target)) {
                            String fileType = (String) data.get("fileType");
                            if ("video".equals(fileType)) {
                                mFileType = FileType.VIDEO;
                            } else {
                                mFileType = FileType.IMG;
                            }
                        }
                    }

                    @Override
                    public void goAction(String target, String cb, Map<String, Object> data) {
                        LogUtil.p("goAction");
                    }
                })
                .build();
        // The built view is placed in the container from the layout, then given the shared base
        // view setup.
        webViewFl.addView(webView);
        WebViewUtil.setBaseWebView(webView);
        setUpNavBar();
        mTimer = new Timer();
        sdkDialog = new SDKDialog(this);
        // Lets content extend into the display cutout when the builder asks for it.
        if (isSupportNotchCompat) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }
        openWeb();
    }

    private void setOrientation(BrowserBuilder builder) {
        ScreenUtil screenUtil = ScreenUtil.getInstance();
        final int launcherOrientation = screenUtil.getLauncherScreenOrientation(this);

        // The builder's orientation wins when set; with none, the launcher's orientation is used.
        final int requestOrientation = builder.getRequestOrientation() != null ? builder.getRequestOrientation() :
                launcherOrientation;

        // 请求方向与当前相同，不做更改
        if (requestOrientation == getRequestedOrientation()) {
            return;
        }

        // 透明或浮动的Activity不修改方向
        if (ScreenUtil.isTranslucentOrFloating(this)) {
            return;
        }

        setRequestedOrientation(requestOrientation);
    }

    private BrowserBuilder initData(Intent intent) {
        // Precondition: the intent must carry a BrowserBuilder under INTENT_DATA_BUILDER, as
        // getUrlIntent does; there is no null check.
        BrowserBuilder builder = intent.getParcelableExtra(INTENT_DATA_BUILDER);
        String permissionTips = builder.getPermissionTips();
        String permissionDeniedTips = builder.getPermissionDeniedTips();
        isHideNav = builder.isHideBar();
        isSupportNotchCompat = builder.isSupportNotchCompat();
        // Empty or null tips from the builder are replaced by bundled string resources.
        this.permissionTips = TextUtils.isEmpty(permissionTips) ? ResourceUtils.getStringByName(this, "bt_storage_request_permission_tips") : permissionTips;
        this.permissionDeniedTips = TextUtils.isEmpty(permissionDeniedTips) ? ResourceUtils.getStringByName(this, "bt_storage_permission_denied_dialog_text") : permissionDeniedTips;
        url = builder.getUrl();
        return builder;
    }

    private void setUpNavBar() {
        barLayout = findViewById(ResourceUtil.getId(this, "layout_revision_webview_bar"));
        // The bar is only hidden; its listener and setViewEnable calls still run.
        if (isHideNav) {
            barLayout.setVisibility(View.GONE);
        }
        barLayout.setTitle("");
        barLayout.setListener(new V2WebViewTopBarLayout.ActionListener() {
            @Override
            public void onBackClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }

            @Override
            public void onCloseClick() {
                onCloseWebView();
            }

            @Override
            public void onForwardClick() {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }

            @Override
            public void onRefreshClick() {
                // Reloads the view's current URL rather than the first URL, and does nothing when
                // it is empty.
                String url = webView.getUrl();
                LogUtil.d("onRefreshClick url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    private void onCloseWebView() {
        // Skips finishing again when close is requested from both the bridge and the bar.
        if (isFinishing()) {
            return;
        }
        finishSelf();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown dismisses the dialog, destroys the view, stops the timer and drops queued
        // timeout messages so none reach a destroyed view, then clears the shared listener.
        dismissLoading();
        if (webView != null) {
            WebViewUtil.destroyWebView(webView, webViewFl);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        setGetActionResultListener(null);
    }

    private void showWebPage() {
        // Posted to the main thread because it touches the dialog and view.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            webView.setVisibility(View.VISIBLE);
        });
    }

    protected void showErrorPage() {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            // The error page is a short toast followed by closing the activity.
            ToastUtil.showMessageForShort(getString(ResourceUtil.getStringId(this, "bt_browser_error")));
            webView.setVisibility(View.GONE);
            finishSelf();
        });
    }

    public void finishSelf() {
        finish();
    }

    public void showLoading() {
        if (sdkDialog != null && !sdkDialog.isShowing()) {
            sdkDialog.showDialog(getString(ResourceUtil.getStringId(this, "bt_loading_toast")));
        }
    }

    public void dismissLoading() {
        if (sdkDialog != null && sdkDialog.isShowing()) {
            sdkDialog.dismiss();
        }
    }

    @Deprecated
    public static Intent getUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        BrowserBuilder builder = new BrowserBuilder(url);
        intent.putExtra(INTENT_DATA_BUILDER, builder);
        return intent;
    }

    private void openWeb() {
        // The view stays hidden behind the loading dialog until showWebPage reveals it.
        showLoading();
        webView.setVisibility(View.GONE);
        LogUtil.p("BrowserActivity load url = " + url);
        webView.loadUrl(url);
    }


    /**
     * 检查权限
     */
    private void showImageChooser() {
        // 先判断有没有读取存储卡的权限
        if (ContextCompat.checkSelfPermission(BrowserActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // With storage read permission already granted, the picker opens at once.
            startImageChooser();
        } else {
            // Otherwise a hint dialog explains the request while the system prompt is shown; the
            // reply arrives in onRequestPermissionsResult.
            permissionHintDialog.show(permissionTips);
            PermissionHelperUtils.request(this, REQUEST_PERMISSION_CODE, "STORAGE");
        }
    }

    /**
     * 调起手机媒体；
     */
    private void startImageChooser() {
        LogUtil.p("startImageChooser");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // The picker's type string comes from mFileType, so images or video are offered as the
        // page asked.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFileType.contentUri);
        startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The hint dialog is dismissed whatever the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
        }
        // An interrupted request delivers empty arrays. The waiting file input is then answered
        // with null, and nothing further is done.
        if (permissions == null || grantResults == null
                || permissions.length == 0
                || grantResults.length == 0) {
            LogUtil.e("onRequestPermissionsResult error");
            clearWebChoose();
            return;
        }
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                boolean denied = false;
                // 需要跳转到应用设置的状态
                boolean needLauncherSystemSetting = false;
                // A single denial is enough: grantResults of [GRANTED, DENIED] counts as denied.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                        break;
                    }
                }
                if (!denied) {
                    startImageChooser();
                } else {
                    // permissions 传入的权限，任何一个勾选了“不再询问”，都需要跳转到应用详情设置权限
                    clearWebChoose();
                    // The waiting file input has already been answered with null, so after
                    // granting in settings the user must start the upload again.
                    for (String permission : permissions) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            needLauncherSystemSetting = true;
                            break;
                        }
                    }

                    if (needLauncherSystemSetting) {
                        BtAlertDialog.showDialog(this, "提示", permissionDeniedTips, null,
                                ResourceUtils.getStringByName(this, "base_browser_permission_dialog_btn_left_text"), null,
                                ResourceUtils.getStringByName(this, "base_browser_permission_dialog_btn_right_text"), v -> {
                                    BtAlertDialog.hideDialog();
                                }, null, v -> {
                                    BtAlertDialog.hideDialog();
                                    // 跳转到系统设置页
                                    PermissionUtils.launcherAppDetailsSettings(this, REQUEST_CODE_APP_DETAILS, getPackageName());
                                }, true, true, null);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER: {
                Uri result = null;
                // A cancelled pick or an empty result intent both give null.
                if (data == null || resultCode != RESULT_OK) {
                    result = null;
                } else {
                    result = data.getData();
                }
                if (result != null) {
                    // The Uri array is delivered only on API 21 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mFilePathCallback != null) {
                            LogUtil.p("onActivityResult result " + result);
                            mFilePathCallback.onReceiveValue(new Uri[]{result});
                            // Cleared after answering so the same callback is never answered
                            // twice.
                            mFilePathCallback = null;
                        }
                    }
                } else {
                    // Cancelled or empty picks answer the page with null through clearWebChoose.
                    clearWebChoose();
                }
                break;
            }
        }
    }

    public static GetActionResultListener getGetActionResultListener() {
        return getActionResultListener;
    }

    public static void setGetActionResultListener(GetActionResultListener actionResultListener) {
        BrowserActivity.getActionResultListener = actionResultListener;
    }

    private void clearWebChoose() {
        // Answering with null lets the web page treat the file input as cancelled.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }
}
