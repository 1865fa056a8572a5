/*
 * Shows a bridge WebView as a full-window overlay on top of an activity. It loads a URL behind a
 * loading dialog and a 15-second timeout. A load error or a timeout hides the overlay and is
 * reported through CommunityLifecycle.openFailed. The host activity must forward its lifecycle,
 * key, permission and activity-result callbacks, as declared by IViewLifecycle. Those callbacks
 * drive the page's file picker, which needs storage permission, and the release of the WebView.
 * The constructor builds the WebView once. openWebView attaches it and loads a page, closeWebView
 * detaches it, and onDestroy releases it and nulls the fields.
 */
package com.garvobex.onesdk.frame.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalsania.sdk.common.utils.PermissionUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ScreenUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient;
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.common.utils.WebViewUtil;
import com.garvobex.onesdk.frame.browser.FileType;
import com.garvobex.onesdk.frame.permission.PermissionHintDialog;
import com.garvobex.onesdk.frame.sdkInterface.IViewLifecycle;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;

import java.util.Map;

@Deprecated
public class CommunityService implements WebViewLifecycleListener, IViewLifecycle {
    //webview加载地址超时
    public static final int LOAD_TIMEOUT_CODE = 3005;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against to pick
     * out this class's results.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 19527;

    private static final int REQUEST_PERMISSION_CODE = 19528;
    private static final int REQUEST_CODE_APP_DETAILS = 19529;

    /**
     * Time in milliseconds that startLoad allows before timeOutRunnable fires. It is cancelled
     * when progress reaches 100 or in onDestroy.
     */
    private static final int WEB_TIME_OUT = 15 * 1000;

    /**
     * Reset by startLoad and set by onReceivedError. It stops progress 100 from showing a page
     * that has already failed.
     */
    private boolean isWebError;

    private BridgeWebView webView;
    private FrameLayout contentLayout;

    /**
     * Held from onShowFileChooser until a file or a cancel comes back. It is then answered with a
     * Uri array or with null and cleared, so the page's file input is not left waiting.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private String currentLoadUrl;

    private View videoView;
    private Activity mActivity;
    /**
     * Chosen by the page through postAction "fileClick". Its contentUri is used as the MIME type
     * of the picker intent.
     */
    private FileType mFileType = FileType.IMG;
    private PermissionHintDialog permissionHintDialog;
    private Handler timeOutHandler;

    private SDKDialog loadingDialog;
    /**
     * Stops the load and goes through showErrorPage with code 3005. That hides and detaches the
     * overlay and notifies the lifecycle listener.
     */
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("webview load timeoutUrl = " + currentLoadUrl);
            webView.stopLoading();
            showErrorPage(LOAD_TIMEOUT_CODE, "timeout");
        }
    };

    /**
     * Preferences location whose stored string is returned to the page for the "sensorProperties"
     * getAction.
     */
    public static final String SP_FILE_NAME = "browser_game_community";
    public static final String SP_KEY_NAME = "sensor_properties";
    private CommunityLifecycle communityLifecycle;

    /**
     * Creates the dialogs, a handler on the main looper for the timeout, and the single WebView
     * that later openWebView calls reuse.
     */
    public CommunityService(Activity activity) {
        this.mActivity = activity;
        permissionHintDialog = new PermissionHintDialog(mActivity);
        loadingDialog = new SDKDialog(mActivity);
        timeOutHandler = new Handler(Looper.getMainLooper());

        initWebView(activity);
    }

    private void initWebView(final Activity activity) {
        webView = new BridgeWebView.BridgeWebViewBuilder()
                .activity(activity)
                .webChromeClient(webChromeClient)
                .webViewClient(webViewClient)
                .webSettings(new DefaultBridgeWebSettings() {
                    @Override
                    public BridgeWebSettings toSetting(WebView view) {
                        // Applies the shared base settings to the WebView and returns this builder
                        // object as the settings.
                        WebViewUtil.setBaseWebSettings(activity, view);
                        return this;
                    }
                })
                .targetListener(new SubTargetListener() {
                    @Override
                    public void closeWebView() {
                        LogUtil.p("closeWebView");
                        // A close request from the page only detaches the overlay. The WebView
                        // stays alive until onDestroy.
                        CommunityService.this.closeWebView();
                    }

                    @Override
                    public void pageCall(boolean isEnd, String backCb) {

                    }

                    @Override
                    public boolean interceptBack(String cb, Map<String, Object> param) {
                        return false;
                    }

                })
                .actionListener(new ActionListener() {
                    @Override
                    public void goAction(String target, String cb, Map<String, Object> extras) {
                        LogUtil.p("goAction");
                    }

                    @Override
                    public void getAction(final String method, final String cb,Map<String, Object> extras) {
                        LogUtil.p("getAction method = " + method + ", cb = " + cb);
                        // Runs on the main thread because it calls into the WebView. Only
                        // "sensorProperties" gets a reply: the stored string is sent to the page's
                        // callback id.
                        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("sensorProperties".equals(method)) {
                                    String result = SharedPreferencesUtil.getString(activity, SP_FILE_NAME, SP_KEY_NAME);
                                    webView.callBackJs(cb, result);
                                }
                            }
                        });
                    }

                    @Override
                    public void postAction(String method, String cb,Map<String, Object> extras) {
                        LogUtil.p("postAction target = " + method + ", cb = " + cb);
                        if ("fileClick".equals(method)) {
                            // A fileType of "video" selects VIDEO. Any other value, or a missing
                            // one, selects IMG.
                            String fileType = (String) extras.get("fileType");
                            if ("video".equals(fileType)) {
                                mFileType = FileType.VIDEO;
                            } else {
                                mFileType = FileType.IMG;
                            }
                        }
                    }

                    @Override
                    public void callAction(String target, String cb, Map<String, Object> extras) {
                        LogUtil.p("callAction");
                    }

                })
                .build();
        WebViewUtil.setBaseWebView(webView);
    }

    public void showLoading() {
        // The isShowing check keeps repeated loads from re-showing the dialog. After onDestroy the
        // dialog is null and the call does nothing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showDialog(mActivity.getString(ResourceUtil.getStringId(mActivity, "bt_loading_toast")));
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private final DefaultBridgeWebChromeClient webChromeClient = new DefaultBridgeWebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.p("onProgressChanged newProgress=" + newProgress);
            // At 100 the timeout is cancelled. The page is revealed only if no error arrived, so
            // an error followed by progress 100 leaves it hidden.
            if (newProgress == 100) {
                timeOutHandler.removeCallbacks(timeOutRunnable);
                if (!isWebError) {
                    showWebPage();
                }
                LogUtil.d("isWebError = " + isWebError);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.p("onShowFileChooser");
            // Returning true keeps the callback with this class. The picker then opens now, or
            // after the storage permission result.
            mFilePathCallback = filePathCallback;
            showImageChooser();
            return true;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The full-screen video view is added into contentLayout above the WebView.
            videoView = view;
            addVideo();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            videoView = view;
            addVideo();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            removeVideo();
        }

    };

    private final DefaultBridgeWebViewClient webViewClient = new DefaultBridgeWebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.p("onPageStarted url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.p("onPageFinished url = " + url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            LogUtil.e("onReceivedError failingUrl = " + failingUrl + ", description = " + description + ", errorCode = " + errorCode);
            isWebError = true;
            // The flag is set before the error page is shown, so the later progress-100 callback
            // does not reveal the WebView.
            showErrorPage(errorCode, description);
        }

    };

    private void showWebPage() {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            webView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Posted to the main thread because WebView callbacks and the timeout may request it. The
     * error code and description are passed unchanged to openFailed, for example 3005 and
     * "timeout".
     */
    protected void showErrorPage(final int errorCode, final String description) {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            dismissLoading();
            ToastUtil.showMessageForShort(mActivity.getString(ResourceUtil.getStringId(mActivity, "bt_browser_error")));
            webView.setVisibility(View.GONE);
            closeWebView();
            if (CommunityService.this.communityLifecycle != null) {
                CommunityService.this.communityLifecycle.openFailed(errorCode, description);
            }
        });
    }

    private void showImageChooser() {
        // Without the permission, it shows a hint dialog and requests STORAGE. The answer arrives
        // in onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startImageChooser();
        } else {
            permissionHintDialog.show(ResourceUtils.getStringByName(mActivity, "bt_storage_request_permission_tips"));
            PermissionHelperUtils.request(mActivity, REQUEST_PERMISSION_CODE, "STORAGE");
        }
    }

    private void startImageChooser() {
        LogUtil.p("startImageChooser");
        // The chosen item comes back in onActivityResult under REQUEST_CODE_FILE_CHOOSER.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFileType.contentUri);
        mActivity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Passing null tells the WebView the choice was cancelled. Clearing the field prevents a
     * second answer.
     */
    private void clearWebChoose() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * A new FrameLayout is made on each call. The WebView is first removed from any earlier
     * parent, because a view can have only one parent. The layout is then added to the decor view
     * so it covers the activity's content.
     */
    public synchronized void openWebView(String url) {
        contentLayout = new FrameLayout(mActivity);
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ViewGroup vp = (ViewGroup) contentLayout.getParent();
        if (vp != null) {
            vp.removeView(contentLayout);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(contentLayout);
        startLoad(url);
    }

    /**
     * The error flag is reset and the timeout is posted before loadUrl, so callbacks from this
     * load see fresh state.
     */
    private synchronized void startLoad(String url) {
        showLoading();
        currentLoadUrl = url;
        isWebError = false;
        timeOutHandler.postDelayed(timeOutRunnable, WEB_TIME_OUT);
        webView.loadUrl(url);
    }

    private synchronized void addVideo() {
        ThreadUtils.runOnUiThread(() -> {
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            // Both sides are one pixel less than the screen; a 1080×2340 screen gives a 1079×2339
            // video view.
            int screenWidth = ScreenUtils.getScreenWidth(mActivity) - 1;
            int screenHeight = ScreenUtils.getScreenHeight(mActivity) - 1;
            LogUtil.p("addVideo screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);
            contentLayout.addView(videoView, new LinearLayout.LayoutParams(screenWidth, screenHeight));
        });
    }

    /**
     * Checks for null because a hide can arrive when no video view is held. It then drops the
     * reference.
     */
    private synchronized void removeVideo() {
        ThreadUtils.runOnUiThread(() -> {
            if (videoView != null) {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                videoView = null;
            }
        });
    }

    /**
     * Does nothing when no overlay is attached. Otherwise it removes the layout and the WebView on
     * the main thread and clears contentLayout, which the key handlers check.
     */
    private synchronized void closeWebView() {
        if (contentLayout != null) {
            ThreadProxy.getInstance().runOnMainThread(() -> {
                LogUtil.p("CommunityService closeWebView");
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(contentLayout);
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                contentLayout = null;
            });
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.p("Community WebView onDestroy");
        dismissLoading();
        // a pending timeout would otherwise run against the destroyed webview
        if (timeOutHandler != null) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
        }

        // Loads an empty page and clears history and cache before detaching and destroying the
        // WebView. Afterwards the fields are null, and onResume and onPause check for that.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();

        webView.clearCache(true);
        webView.removeAllViews();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        mActivity = null;
        webView = null;
        permissionHintDialog = null;
        timeOutHandler = null;
        loadingDialog = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The hint dialog shown in showImageChooser is closed whatever the outcome.
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
        }
        // An interrupted request can deliver empty arrays. They are logged, and the waiting file
        // input is answered with null.
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            LogUtil.e("onRequestPermissionsResult error");
            clearWebChoose();
            return;
        }
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Counts as granted only if every entry in grantResults is granted. A single denial
            // cancels the file choice.
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isGranted = false;
                    break;
                }
            }
            if (!isGranted) {
                clearWebChoose();
                boolean isPermissionPermanentlyDenied = false;
                for (String permission : permissions) {
                    // After a denial, a false result here is taken as the user having blocked
                    // further requests. The dialog offering the app's settings page is then shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                        isPermissionPermanentlyDenied = true;
                        break;
                    }
                }
                if (isPermissionPermanentlyDenied) {
                    BtAlertDialog.showDialog(mActivity,
                            "提示",
                            ResourceUtils.getStringByName(mActivity, "bt_storage_permission_denied_dialog_text"),
                            null,
                            ResourceUtils.getStringByName(mActivity, "base_browser_permission_dialog_btn_left_text"),
                            null,
                            ResourceUtils.getStringByName(mActivity, "base_browser_permission_dialog_btn_right_text"),
                            v -> BtAlertDialog.hideDialog(),
                            null,
                            v -> {
                                BtAlertDialog.hideDialog();
                                // Opens this app's settings page with REQUEST_CODE_APP_DETAILS.
                                // onActivityResult does not act on that code.
                                PermissionUtils.launcherAppDetailsSettings(mActivity, REQUEST_CODE_APP_DETAILS, mActivity.getPackageName());
                            },
                            true,
                            true,
                            null);
                }
            } else {
                startImageChooser();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A missing Intent or a result other than RESULT_OK gives null. The waiting file input
            // is then answered with null through clearWebChoose.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result != null) {
                if (mFilePathCallback != null) {
                    LogUtil.p("onActivityResult result " + result);
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                    mFilePathCallback = null;
                }
            } else {
                clearWebChoose();
            }
        }
    }

    /**
     * Receives openFailed from showErrorPage, whether the failure was a load error or a timeout.
     */
    public void setCommunityLifecycle(CommunityLifecycle communityLifecycle) {
        this.communityLifecycle = communityLifecycle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every branch returns false, so the back key is never consumed here. The only effect is a
        // log when the overlay is open but the WebView is null.
        if (contentLayout != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView != null) {
                    return false;
                } else {
                    LogUtil.e("CommunityService onKeyDown webview = null");
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same as onKeyDown: it returns false in all cases and logs only for a null WebView while
        // the overlay is attached.
        if (contentLayout != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView != null) {
                    return false;
                } else {
                    LogUtil.e("CommunityService onKeyUp webview = null");
                    return false;
                }
            }
        }
        return false;
    }
}
