/*
 * Toolbar shown above a WebView, with back, forward and close icons and a title. Back and forward
 * act on the WebView given to bindWebView, and close is forwarded to the ActionListener.
 * setPageFinishedView must be called with the WebView after each page load to refresh the arrow
 * icons from its history. The inflating context must be an Activity, since it is cast and kept for
 * resource lookups.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * webView的顶部栏
 */
public class BtWebViewBarLayout extends FrameLayout {

    private Activity activity;
    private WebView webView;

    private ImageView backIv;
    private ImageView forwardIv;
    private ImageView closeIv;
    private TextView titleTv;

    private ActionListener actionListener;

    public interface ActionListener {
        void onCloseWebView();
    }

    public BtWebViewBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public BtWebViewBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BtWebViewBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BtWebViewBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // application context.
        activity = (Activity) context;
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(activity)
                .inflate(ResourceUtil.getLayoutId(activity, "layout_revision_webview_bar"), this);

        backIv = frameLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_back_iv"));
        backIv.setOnClickListener(v -> click2Back());

        forwardIv = frameLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_forward_iv"));
        forwardIv.setOnClickListener(v -> click2Forward());

        closeIv = frameLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_close_iv"));
        closeIv.setOnClickListener(v -> click2Close());

        titleTv = frameLayout.findViewById(ResourceUtil.getId(activity, "revision_webview_title_tv"));
    }

    /**
     * Must be called before the user taps back or forward, as both click handlers use this field.
     */
    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    public void setTitle(String title) {
        // An empty or null title hides the text view so it takes no space.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
            titleTv.setVisibility(GONE);
        } else {
            titleTv.setText(title);
            titleTv.setVisibility(VISIBLE);
        }
    }

    public void setPageFinishedView(WebView view) {
        // The icon image, clickability and enabled state change together, so a disabled arrow both
        // looks and acts inert.
        boolean canForward = view.canGoForward();
        String resIdStr = "bt_revision_web_forward_unable";
        if (canForward) {
            resIdStr = "bt_revision_web_forward_enable";
        }
        forwardIv.setImageResource(ResourceUtil.getDrawableId(activity, resIdStr));
        forwardIv.setClickable(canForward);
        forwardIv.setEnabled(canForward);

        boolean canBack = view.canGoBack();
        resIdStr = "bt_revision_web_back_unable";
        if (canBack) {
            resIdStr = "bt_revision_web_back_enable";
        }
        backIv.setImageResource(ResourceUtil.getDrawableId(activity, resIdStr));
        backIv.setClickable(canBack);
        backIv.setEnabled(canBack);
    }

    private void click2Back() {
        // The tap does nothing when there is no history to go back to, even if the icon was left
        // enabled.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void click2Forward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    private void click2Close() {
        // Closing is left to the listener; without one the close icon does nothing.
        if (actionListener != null) {
            actionListener.onCloseWebView();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
