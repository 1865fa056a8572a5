package com.jalsania.notice;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.jalsania.bridge.NativeManager;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.webview.WebViewDialog;

import java.lang.ref.WeakReference;

/**
 * The notice board: a full-screen WebViewDialog over the main activity with the page the engine
 * names. The main activity binds it (initNoticeBoard), pauses and resumes its web view with itself
 * and takes it down when it is destroyed.
 */
public class NoticeBoardWrap {

    private static final String TAG = "NoticeBoardWrap";
    /** The id of the web view in the dialog's layout. */
    private static final String WEB_VIEW_ID = "bt_full_screen_weiview";

    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static WebViewDialog sDialog;

    /** Binds the board to the engine's current activity, the one it is shown over. */
    public static void initNoticeBoard() {
        sActivity = new WeakReference<>(NativeManager.getActivity());
    }

    /** Engine call {"url": "https://..."}: shows the board with that page, replacing one shown. */
    public static void showNoticeBoard(String param) {
        final Object url = NativeManager.convertToJsonMap(param).get("url");
        final Activity activity = sActivity.get();
        if (!(url instanceof String) || activity == null) {
            Log.e(TAG, "showNoticeBoard: no url or no activity");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyNoticeView();
                sDialog = new WebViewDialog(activity, (String) url);
                sDialog.show();
            }
        });
    }

    /** Closes the board (the activity is going away). */
    public static void destroyNoticeView() {
        WebViewDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void onActivityPause() {
        WebView webView = findWebView();
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void onActivityResume() {
        WebView webView = findWebView();
        if (webView != null) {
            webView.onResume();
        }
    }

    private static WebView findWebView() {
        WebViewDialog dialog = sDialog;
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View view = dialog.findViewById(ResourceUtils.getIdByName(dialog.getContext(), WEB_VIEW_ID));
        return view instanceof WebView ? (WebView) view : null;
    }
}
