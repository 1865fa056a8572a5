/*
 * Builds an AlertDialog whose title, message and two button labels are string resources looked up
 * by name. The positive button asks the Getui PushManager to open the notification settings, and
 * the negative one closes the dialog.
 */
package com.jalsania.getui.library.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.igexin.sdk.PushManager;
import com.jalsania.sdk.common.utils.ResourceUtils;

/**
 * Tells the player that the app's notifications are off and offers to open the system's
 * notification settings of the app.
 */
public class GoSettingDialog extends AlertDialog {

    /**
     * The given context both hosts the dialog and is the one the settings are opened from.
     */
    public GoSettingDialog(final Context context) {
        super(context);
        setTitle(ResourceUtils.getStringByName(context, "engine_go_setting_title"));
        setMessage(ResourceUtils.getStringByName(context, "engine_go_setting_message"));
        // The back key can also close the dialog without opening settings.
        setCancelable(true);
        setButton(BUTTON_POSITIVE, ResourceUtils.getStringByName(context, "engine_go_setting_confirm"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No explicit dismiss is needed here, since AlertDialog buttons close the
                        // dialog after their listener runs.
                        PushManager.getInstance().openNotification(context);
                    }
                });
        setButton(BUTTON_NEGATIVE, ResourceUtils.getStringByName(context, "engine_go_setting_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
