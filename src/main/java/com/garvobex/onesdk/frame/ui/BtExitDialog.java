/*
 * Asks the user to confirm leaving by loading the title, message and both button labels from
 * string resources and showing them through BtAlertDialog. Each button hides the dialog before
 * notifying the listener, which may be null.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;

import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.sdk.base.util.ResourceUtil;

public class BtExitDialog {

    public interface ActionListener {
        void onExit();

        void onCancel();
    }

    public static void show(final Activity activity, final ActionListener listener) {
        String msg = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_msg"));
        String title = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_title"));
        String positive = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_comfirm_btn_text"));
        String negative = activity.getResources().getString(ResourceUtil.getStringId(activity, "bt_exit_cancel_btn_text"));
        // The negative text goes with the first handler, which cancels, and the positive text goes
        // with the second, which exits.
        BtAlertDialog.showDialog(activity, title, msg, null, negative, null, positive, v -> {
            // 取消按钮
            BtAlertDialog.hideDialog();
            if (listener != null) {
                listener.onCancel();
            }
        }, null, v -> {
            // 退出按钮
            BtAlertDialog.hideDialog();
            if (listener != null) {
                listener.onExit();
            }
        }, false, false, null);
    }
}
