/*
 * Shows a URL in a full-screen, non-cancelable dialog over the given activity, with a top bar
 * holding back and refresh buttons. onCreate sizes the window and hides the navigation bar.
 * initView then inflates the layout, applies optional skin images looked up by name, configures
 * the BridgeWebView and loads the URL. Back navigation, from the button or from the back key when
 * enabled, steps through the page history and dismisses the dialog once none is left. dismiss then
 * tears down the web view.
 */
package com.jalsania.sdk.common.utils.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsania.sdk.common.R;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.ScreenUtils;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;

import java.util.Map;

public class WebViewDialog extends Dialog {

    private final Activity activity;

    private BridgeWebView webView;

    private final String url;

    private ImageView backView;
    private ImageView refreshView;

    /**
     * When false, the hardware back key does nothing at all, because the dialog is also
     * non-cancelable; the on-screen back button still works.
     */
    private boolean backKeyEnabled;

    //是否支持刘海屏
    private boolean notchScreenSupport;

    public WebViewDialog(Activity activity, String url) {
        // Defaults to an active back key and notch handling on.
        this(activity, url, true, true);
    }

    public WebViewDialog(Activity activity, String url, boolean backKeyEnabled, boolean notchScreenSupport) {
        super(activity, R.style.btWebViewDialogFullScreenStyle);
        this.activity = activity;
        this.url = url;
        this.backKeyEnabled = backKeyEnabled;
        this.notchScreenSupport = notchScreenSupport;
        // 设置点击外部不会取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //刘海屏沉侵式处理
        if (activity != null && NotchCompatUtil.isNotchScreenAdapted(activity)) {
            NotchCompatUtil.immersiveDisplayCutout(getWindow());
        }
        // A match-parent layout with a transparent background lets the content cover the whole
        // screen instead of sitting in the default dialog frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        ScreenUtils.hideNavigationBar(getWindow());
        initView();
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    private void initView() {
        setContentView(R.layout.bt_layout_full_screen_webview_dialog);
        if (notchScreenSupport) {
            ScreenUtils.PNotchScreenSupport(getWindow());
        }
        LinearLayout top = findViewById(R.id.bt_full_screen_webview_top);
        webView = findViewById(R.id.bt_full_screen_weiview);
        backView = findViewById(R.id.bt_full_screen_weiview_back);
        refreshView = findViewById(R.id.bt_full_screen_webview_refresh);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDialogBack();
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        // 设置皮肤
        int topDrawable = ResourceUtils.getDrawableIdByName(getContext(), "btnoticeboardwebview_top");
        // A zero id is treated as not found, so the image from the layout stays in place.
        if (topDrawable != 0) {
            top.setBackgroundResource(topDrawable);
        }
        int backDrawable = ResourceUtils.getDrawableIdByName(getContext(), "btnoticeboardwebview_back");
        int refreshDrawable = ResourceUtils.getDrawableIdByName(getContext(), "btnoticeboardwebview_refresh");
        if (backDrawable != 0) {
            backView.setImageResource(backDrawable);
        }
        if (refreshDrawable != 0) {
            refreshView.setImageResource(refreshDrawable);
        }
        // The builder carries the activity and the callbacks the bridge invokes when the page asks
        // to close or to handle back.
        BridgeWebView.BridgeWebViewBuilder builder = new BridgeWebView.BridgeWebViewBuilder().activity(activity).targetListener(new SubTargetListener() {
            @Override
            public boolean interceptBack(String cb, Map<String, Object> param) {
                return false;
            }

            @Override
            public void closeWebView() {
                // called on the JavaBridge thread; dismiss destroys the web view
                activity.runOnUiThread(WebViewDialog.this::dismiss);
            }

            @Override
            public void pageCall(boolean isEnd, String backCb) {
            }
        });
        webView.init(builder);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(true);
        webView.setBackgroundColor(Color.WHITE);
        // Loading comes after init, so the first page starts with the bridge's settings and
        // interface already in place.
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        // The window goes away first, then the web view is cleared and destroyed; showing this
        // dialog again afterwards would display a destroyed web view.
        super.dismiss();
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is non-cancelable, the base call does not close it; only
        // backKeyEnabled decides whether the key navigates.
        super.onBackPressed();
        if (backKeyEnabled) {
            doDialogBack();
        }
    }

    public void doDialogBack() {
        // For example, after the page follows one link, the first back returns to the start URL
        // and the second dismisses the dialog.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }
}
