package com.jalsania.sdk.common.utils.webview_v2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsania.sdk.common.utils.URLUtils;

import java.lang.ref.WeakReference;

/**
 * Loads web links in the view itself. A link with any other scheme (an app's own scheme, tel:,
 * mailto:, intent:) cannot be shown by the web view: while unknown URLs are intercepted, it is
 * handed to the system through the activity and the web view stays on its page.
 */
public class DefaultBridgeWebViewClient extends WebViewClient {

    private WeakReference<Activity> weakReference;

    private boolean isInterceptUnKnowUrl = true;

    public static DefaultBridgeWebViewClient create() {
        return new DefaultBridgeWebViewClient();
    }

    public void setWeakReference(Activity activity) {
        this.weakReference = activity == null ? null : new WeakReference<>(activity);
    }

    public void setIsInterceptUnKnowUrl(boolean isInterceptUnKnowUrl) {
        this.isInterceptUnKnowUrl = isInterceptUnKnowUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url) || !isInterceptUnKnowUrl) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || isWebScheme(scheme)) {
            return false;
        }
        Activity activity = weakReference == null ? null : weakReference.get();
        if (activity != null) {
            boolean opened = URLUtils.openUrlInBrowser(activity, uri);
            Log.d("btCommonWebView-v2", "open unknown url " + url + " opened = " + opened);
        }
        return true;
    }

    private static boolean isWebScheme(String scheme) {
        String s = scheme.toLowerCase();
        return s.equals("http") || s.equals("https") || s.equals("file") || s.equals("about")
                || s.equals("data") || s.equals("javascript") || s.equals("blob");
    }
}
