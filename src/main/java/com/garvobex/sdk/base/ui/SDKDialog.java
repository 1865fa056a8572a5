/*
 * Builds a loading dialog entirely in code: a spinner and an optional message on a translucent
 * rounded panel, centred on a transparent window and not cancelable by default. showDialog sets or
 * hides the message and shows the dialog only if it is not already showing. The static showLoading
 * and dismissLoading post their work to the UI thread, so they can be called from any thread, and
 * both ignore a null dialog. showLoading takes its message from the string resource named
 * "bt_loading_toast".
 */
package com.garvobex.sdk.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.sdk.base.util.BitmapCacheUtil;
import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 加载弹窗
 */
public class SDKDialog extends Dialog {
    /**
     * Hidden whenever showDialog receives null or empty text.
     */
    private TextView msgTextView;

    /**
     * Kept so init can tell whether the dialog was built from an Activity for cutout handling.
     */
    private Context context;

    public SDKDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // requestFeature must come before setContentView, which is why that call is made last in
        // init.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 30dp of padding on every side, converted to pixels.
        int padding = ConvertUtils.dp2px(30);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // ARGB value with alpha 0x77, so the dark grey is semi-transparent.
        int color = 0x77333333;
        // The same colour is used for both drawable states, so the panel does not change when
        // pressed.
        content.setBackgroundDrawable(BitmapCacheUtil.getInstance().getStateListDrawableColor(color, color, 7, 0));

        msgTextView = new TextView(getContext());
        msgTextView.setTextSize(18);
        msgTextView.setTextColor(Color.WHITE);

        final ProgressBar bar = new ProgressBar(getContext());
        // The spinner is fixed at 25dp square. The params variable is then reused for the text,
        // which gets wrap-content and a 10dp left gap.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(25), ConvertUtils.dp2px(25));

        content.addView(bar, lParams);
        lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = ConvertUtils.dp2px(10);
        content.addView(msgTextView, lParams);

        // 刘海适配
        if (context != null && context instanceof Activity) {
            // Only an Activity can be checked for cutout adaptation, so a non-Activity context
            // skips this.
            Activity activity = (Activity) context;
            if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
                NotchCompatUtil.immersiveDisplayCutout(getWindow());
            }
        }

        // The root fills the window, and its centre gravity keeps the spinner and text in the
        // middle.
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Not cancelable by default. Use setCancelableAndOnTouchOutside to change both flags together.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Passing true lets both the back key and an outside touch dismiss the dialog.
     */
    public void setCancelableAndOnTouchOutside(boolean isCancel) {
        setCanceledOnTouchOutside(isCancel);
        setCancelable(isCancel);
    }

    public void showDialog(String msg) {
        // A call made while the dialog is showing is ignored, including any change of message.
        if (!isShowing()) {
            if (TextUtils.isEmpty(msg)) {
                msgTextView.setVisibility(View.GONE);
            } else {
                msgTextView.setText(msg);
                msgTextView.setVisibility(View.VISIBLE);
            }
            super.show();
        }
    }

    /**
     * 显示加载
     */
    public static void showLoading(final SDKDialog sdkDialog) {
        // This check runs on the calling thread. Two quick calls can both post, but showDialog's
        // own check skips the second show.
        if (sdkDialog != null && !sdkDialog.isShowing()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is looked up by resource name each time the dialog is shown.
                    sdkDialog.showDialog(sdkDialog.getContext().getString(
                    ResourceUtil.getStringId(sdkDialog.getContext(), "bt_loading_toast")));
                }
            });
        }
    }

    public static void dismissLoading(final SDKDialog sdkDialog) {
        // isShowing is checked on the UI thread, after a show that is still queued there.
        if (sdkDialog != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sdkDialog.isShowing()) {
                        sdkDialog.dismiss();
                    }
                }
            });
        }
    }
}
