package com.jalsania.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.jalsania.bridge.NativeManager;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.webview.WebViewDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The notice board: a full-screen WebViewDialog over the main activity with the page the engine
 * names. The main activity binds it (initNoticeBoard), pauses and resumes its web view with itself
 * and takes it down when it is destroyed. When the player closes the board the engine gets
 * {"msgkey":"key_notice_board_closed","statusCode":0}.
 */
public class NoticeBoardWrap {

    private static final String TAG = "NoticeBoardWrap";
    private static final String KEY_NOTICE_BOARD_CLOSED = "key_notice_board_closed";
    /** The id of the web view in the dialog's layout. */
    private static final String WEB_VIEW_ID = "bt_full_screen_weiview";

    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static WebViewDialog sDialog;

    /** Binds the board to the engine's current activity, the one it is shown over. */
    public static void initNoticeBoard() {
        sActivity = new WeakReference<>(NativeManager.getActivity());
    }

    /**
     * Engine call: {"url": "https://...", "backKeyEnabled": true}. backKeyEnabled (default true)
     * lets the back key go back in the page, and close the board from its first page. A board
     * already shown is replaced.
     */
    public static void showNoticeBoard(String param) {
        Log.d(TAG, "showNoticeBoard: " + param);
        Map<String, Object> map = NativeManager.convertToJsonMap(param);
        Object urlValue = map.get("url");
        final String url = urlValue instanceof String ? (String) urlValue : "";
        Object backValue = map.get("backKeyEnabled");
        final boolean backKeyEnabled = !(backValue instanceof Boolean) || (Boolean) backValue;
        Activity bound = sActivity.get();
        final Activity activity = bound != null ? bound : NativeManager.getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            Log.e(TAG, "showNoticeBoard: no url or no activity");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyNoticeView();
                final WebViewDialog dialog = new WebViewDialog(activity, url, backKeyEnabled, true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (sDialog == dialog) {
                            sDialog = null;
                        }
                        Map<String, Object> result = new HashMap<>();
                        result.put(NativeManager.MESSAGE_KEY, KEY_NOTICE_BOARD_CLOSED);
                        result.put("statusCode", 0);
                        NativeManager.sendMessage(NativeManager.convertToJsonString(result));
                    }
                });
                sDialog = dialog;
                dialog.show();
            }
        });
    }

    /** Closes the board without telling the engine (the activity is going away). */
    public static void destroyNoticeView() {
        WebViewDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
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
