/*
 * Hosts a web page and carries a two-way message bridge: page scripts call
 * nativeBridge.postMessage, the BaseJavascriptInterface parses the message and hands it back to
 * this view, which answers a few built-in targets itself and forwards everything else to the
 * ActionListener given to the builder. Page-level events such as paging, back and close go to a
 * SubTargetListener, and results go back to the page by running a named JavaScript function with
 * an escaped string argument. Only the builder path calls init; a view made with a public
 * constructor has no bridge, clients or activity until init is called with a builder.
 */
package com.jalsania.sdk.common.utils.webview_v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.jalsania.bridge.NativeManager;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener;
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener;
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings;
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 通过继承 WebView 来完成 js 与 java 交互协议。
 * <p>
 * 适用于页面双向交互，Native 与 Html 相互发送信息和调用
 */

public class BridgeWebView extends LollipopFixedWebView implements ActionListener {

    /**
     * Optional handler for the page, back and close targets; when it is null, "page" and "close"
     * do nothing and "back" falls through to the WebView history.
     */
    private SubTargetListener targetListener;

    /**
     * Host listener that receives every action this view does not handle itself.
     */
    private ActionListener actionListener;

    private BaseJavascriptInterface javascriptInterface;

    private BridgeWebSettings webSettings;

    private DefaultBridgeWebViewClient mWebViewClient;

    private DefaultBridgeWebChromeClient mWebChromeClient;

    /**
     * Used to start external browser intents and to post script callbacks to the UI thread.
     */
    private Activity activity;

    private boolean isInterceptUnKnowUrl;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    private BridgeWebView(BridgeWebViewBuilder builder) {
        super(builder.activity);
        init(builder);
    }

    public static class BridgeWebViewBuilder {
        private Activity activity;
        private BridgeWebSettings webSettings;
        private DefaultBridgeWebViewClient webViewClient;
        private DefaultBridgeWebChromeClient webChromeClient;
        private BaseJavascriptInterface javascriptInterface;
        private ActionListener actionListener;
        private SubTargetListener targetListener;
        /**
         * Defaults to true, so unknown URLs are intercepted unless the builder turns it off.
         */
        private boolean isInterceptUnKnowUrl = true;

        public BridgeWebViewBuilder webSettings(BridgeWebSettings webSettings) {
            this.webSettings = webSettings;
            return this;
        }

        public BridgeWebViewBuilder webViewClient(DefaultBridgeWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public BridgeWebViewBuilder webChromeClient(DefaultBridgeWebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public BridgeWebViewBuilder interceptUnKnowUrl(boolean isInterceptUnKnowUrl) {
            this.isInterceptUnKnowUrl = isInterceptUnKnowUrl;
            return this;
        }

        public BridgeWebViewBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public BridgeWebViewBuilder actionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public BridgeWebViewBuilder targetListener(SubTargetListener targetListener) {
            this.targetListener = targetListener;
            return this;
        }

        public BridgeWebViewBuilder javascriptInterface(BaseJavascriptInterface javascriptInterface) {
            this.javascriptInterface = javascriptInterface;
            return this;
        }

        public BridgeWebView build() {
            // The builder's activity becomes the view's context and is also kept for intents and
            // UI-thread callbacks.
            return new BridgeWebView(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(BridgeWebViewBuilder builder) {
        this.activity = builder.activity;
        this.actionListener = builder.actionListener;
        this.targetListener = builder.targetListener;
        this.javascriptInterface = builder.javascriptInterface;
        this.webSettings = builder.webSettings;
        this.mWebViewClient = builder.webViewClient;
        this.mWebChromeClient = builder.webChromeClient;
        this.isInterceptUnKnowUrl = builder.isInterceptUnKnowUrl;

        if(javascriptInterface == null){
            javascriptInterface = BaseJavascriptInterface.create();
        }
        // Routing every parsed message through this view lets the built-in targets below run
        // before the host listener sees them.
        javascriptInterface.setActionListener(this);
        addJavascriptInterface(javascriptInterface, "nativeBridge");

        if(webSettings == null){
            webSettings = DefaultBridgeWebSettings.create();
        }
        webSettings.toSetting(this);
        if (mWebViewClient == null) {
            mWebViewClient = DefaultBridgeWebViewClient.create();
        }

        mWebViewClient.setWeakReference(activity);
        mWebViewClient.setIsInterceptUnKnowUrl(isInterceptUnKnowUrl);
        setWebViewClient(mWebViewClient);

        if (mWebChromeClient == null) {
            mWebChromeClient = DefaultBridgeWebChromeClient.create();
        }
        setWebChromeClient(mWebChromeClient);
    }

    @Override
    public void goAction(String target, String cb, Map<String, Object> param) {
        ActionListener actionListener = this.actionListener;
        if(actionListener != null){
            actionListener.goAction(target, cb, param);
        }
    }

    @Override
    public void getAction(String target, String cb, Map<String, Object> param) {
        // Answers the version query directly, for example sending "1_1" to the function named by
        // cb, and the host listener is not consulted.
        if("getVersion".equalsIgnoreCase(target)){
            if(javascriptInterface != null){
                callBackJsByLoadUrl(cb, javascriptInterface.getVersion());
                return;
            }
        }

        ActionListener actionListener = this.actionListener;
        if(actionListener != null){
            actionListener.getAction(target, cb, param);
        }
    }

    @Override
    public void postAction(String target, String cb, Map<String, Object> param) {
        // Paging report: reads isEnd (default false) and backCb from the parameters and passes
        // them on; when there is no target listener the message is dropped, not forwarded.
        if("page".equalsIgnoreCase(target)){
            if(targetListener != null){
                boolean isEnd = NativeManager.safeGetValue(param, "isEnd", false);
                String backCb = NativeManager.safeGetValue(param, "backCb", "");
                targetListener.pageCall(isEnd, backCb);
            }
        }else{
            ActionListener actionListener = this.actionListener;
            if(actionListener != null){
                actionListener.postAction(target, cb, param);
            }
        }
    }

    @Override
    public void callAction(String target, String cb, Map<String, Object> param) {
        if("toast".equalsIgnoreCase(target)){
            final String content = NativeManager.safeGetValue(param, "content", "");
            // JavaScript interface calls arrive off the main thread, so the toast is posted to the
            // UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
                }
            });
        }else if("back".equalsIgnoreCase(target)) {
            // A target listener that returns true from interceptBack consumes the request;
            // otherwise the view steps back in its history on the UI thread, or does nothing when
            // there is no history.
            if (targetListener != null && targetListener.interceptBack(cb, param)) {
                return;
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (canGoBack()) {
                        goBack();
                    }
                }
            });
        }else if("openLink".equalsIgnoreCase(target)){
            // A missing url becomes empty, which openUrlByExternal ignores.
            String url = NativeManager.safeGetValue(param, "url", "");
            openUrlByExternal(url);
        }else if("close".equalsIgnoreCase(target)){
            if (targetListener != null) {
                targetListener.closeWebView();
            }
        }else{
            ActionListener actionListener = this.actionListener;
            if(actionListener != null){
                actionListener.callAction(target, cb,param);
            }
        }
    }

    /**
     * 使用默认浏览器打开链接
     */
    public void openUrlByExternal(String url){
        // Without an activity nothing can be started, and an empty url is ignored as well.
        if(activity == null) {
            return;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }

        try {
            // 处理编码中的错误问题
            String targetUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            targetUrl = targetUrl.replaceAll("\\+", "%2B");
            // Valid escapes such as %20 are decoded before the string is parsed as a Uri.
            targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
            Intent startWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            startWeb.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves the intent to be resolved only by its action,
            // data and browsable category.
            startWeb.setComponent(null);
            startWeb.setSelector(null);
            activity.startActivity(startWeb);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("btCommonWebView-v2", "openUrlByExternal error msg = " + e.getMessage());
        }
    }


    /**
     * Runs the page function named cb with json through evaluateJavascript on the UI thread; below
     * API 19 it does nothing, so callBackJsByLoadUrl is the path that works on every API level.
     */
    public void callBackJs(final String cb, final String json) {
        //4.4以上的版本才适用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // With cb "onVer" and json "1_1" the script is
                            // javascript:onVer('1_1'); the escaping keeps quotes and line breaks
                            // in json from ending the string literal.
                            String js = String.format("javascript:%1s('%2s')", cb, escapeJsString(json));
                            Log.d("btCommonWebView", "callBackJs js = " + js );
                            evaluateJavascript(js, null);
                        }
                    });
        }

    }

    /**
     * Builds the same script as callBackJs but runs it by loading it as a javascript: URL, which
     * works on every API level; version replies use this path.
     */
    public void callBackJsByLoadUrl(final String cb, final String json) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        String js = String.format("javascript:%1s('%2s')", cb, escapeJsString(json));
                        Log.d("btCommonWebView", "callBackJs js = " + js );
                        loadUrl(js);
                    }
                });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

}
