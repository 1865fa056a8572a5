/*
 * Keeps at most one dialog in a static field. showDialog closes any current dialog, builds a new
 * one and binds its button handlers after show. showDialogHttpTip turns a server tip into a
 * showDialog call. hideDialog clears the field and then dismisses. Each dialog's dismiss listener
 * clears the field only while it still points at that dialog, so a late dismiss of an older dialog
 * never drops a newer one.
 */
package com.garvobex.onesdk.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButton;
import com.garvobex.onesdk.common.entity.http.BaseHttpTipDialogButtonAction;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * The SDK's alert dialog with up to three buttons (left, middle, right). Only one is shown at a
 * time: showing another closes the current one. Call on the main thread.
 */
public class BtAlertDialog {

    /**
     * Static and unsynchronized, so every call must come from the main thread; it refers to a
     * dialog bound to an activity until it is dismissed or replaced.
     */
    private static AlertDialog currentDialog;

    /**
     * A button shows only when its text is non-empty. Its listener runs instead of the usual
     * dismiss, so a listener closes the dialog with hideDialog(); a button without listener just
     * closes it.
     */
    public static void showDialog(Activity activity, String title, String message, Drawable icon,
                                  String leftText, String middleText, String rightText,
                                  View.OnClickListener leftListener,
                                  View.OnClickListener middleListener,
                                  View.OnClickListener rightListener,
                                  boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnDismissListener dismissListener) {
        // A finishing activity cannot host a new window, so nothing is shown and the dismiss
        // listener never runs.
        if (activity == null || activity.isFinishing()) {
            LogUtil.w("BtAlertDialog no activity to show on");
            return;
        }
        hideDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (!TextUtils.isEmpty(leftText)) {
            // No click listener here, because builder button listeners always dismiss after
            // running; the real handlers are set on the Button views after show.
            builder.setNegativeButton(leftText, null);
        }
        if (!TextUtils.isEmpty(middleText)) {
            builder.setNeutralButton(middleText, null);
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(d -> {
            // Suppose dialog A is replaced by B. A's dismiss can arrive after currentDialog = B,
            // and this check keeps B tracked.
            if (currentDialog == dialog) {
                currentDialog = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
        });
        currentDialog = dialog;
        // show() must come first, because getButton returns the Button views only after the dialog
        // has been created.
        dialog.show();
        bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, leftListener);
        bindButton(dialog, AlertDialog.BUTTON_NEUTRAL, middleListener);
        bindButton(dialog, AlertDialog.BUTTON_POSITIVE, rightListener);
    }

    private static void bindButton(AlertDialog dialog, int which, View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button != null) {
            // With no listener, a tap just closes the dialog, like a plain builder button.
            button.setOnClickListener(listener != null ? listener : v -> hideDialog());
        }
    }

    /**
     * A server tip dialog over the SDK's current activity. Each button closes the dialog and then
     * carries out its action.
     */
    public static void showDialogHttpTip(String title, String content, Drawable icon,
                                         BaseHttpTipDialogButton leftBtn,
                                         BaseHttpTipDialogButton middleBtn,
                                         BaseHttpTipDialogButton rightBtn) {
        Activity activity;
        // A ClassCastException from the lookup counts as no activity, so showDialog logs and
        // returns.
        try {
            activity = ContextBaseUtil.getInstance().getActivity();
        } catch (ClassCastException e) {
            activity = null;
        }
        // Neither back nor an outside tap closes it, so the player must pick a button. A slot
        // whose button is null or has empty text is left out.
        showDialog(activity, title, content, icon,
                buttonText(leftBtn), buttonText(middleBtn), buttonText(rightBtn),
                tipListener(activity, leftBtn), tipListener(activity, middleBtn), tipListener(activity, rightBtn),
                false, false, null);
    }

    private static String buttonText(BaseHttpTipDialogButton button) {
        // Null text hides that slot in showDialog.
        return button == null ? null : button.text;
    }

    private static View.OnClickListener tipListener(Activity activity, BaseHttpTipDialogButton button) {
        if (button == null) {
            return null;
        }
        // The activity is captured when the dialog is built, so a URL opens from the activity the
        // dialog was shown over.
        return v -> {
            hideDialog();
            BaseHttpTipDialogButtonAction action = button.action;
            // Only type "url" with a non-empty url starts an activity. "close" and any other or
            // missing type just close the dialog.
            if (action != null && BaseHttpTipDialogButtonAction.TYPE_URL.equals(action.type)
                    && !TextUtils.isEmpty(action.url)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("BtAlertDialog no app opens " + action.url);
                }
            }
        };
    }

    /**
     * Closes the dialog that is showing, if any.
     */
    public static void hideDialog() {
        // The field is cleared before dismissing, so the dismiss listener finds nothing to clear,
        // and a call made during dismissal sees no dialog.
        AlertDialog dialog = currentDialog;
        currentDialog = null;
        // A tracked dialog that is no longer showing is only forgotten, not dismissed again.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                LogUtil.w("BtAlertDialog hideDialog " + e.getMessage());
            }
        }
    }
}
