/*
 * Provides a cancelable dialog pinned to the top of the screen that shows one line of hint text.
 * The constructor applies cutout handling on notch-adapted screens. It then picks a landscape or
 * portrait layout from the preset orientation and configures the window. show(text) sets the text
 * and displays the dialog, ignoring calls while it is already visible.
 */
package com.garvobex.onesdk.frame.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

public class PermissionHintDialog extends Dialog {

    private TextView permissionHintTv;

    public PermissionHintDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "bt_frame_dialog_permission_hint"));
        // The cutout adjustment is applied to the window before the content view is set.
        if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
            NotchCompatUtil.immersiveDisplayCutout(this.getWindow());
        }
        initView(activity);
    }

    private void initView(Activity activity) {
        boolean screenLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);
        // The orientation comes from the preset screen setting, not the current rotation.
        setContentView(screenLandscape ? ResourceUtil.getLayoutId(activity, "layout_bt_dialog_permission_hint") :
                ResourceUtil.getLayoutId(activity, "layout_bt_dialog_permission_hint_port"));

        permissionHintTv = findViewById(ResourceUtil.getId(activity, "bt_permission_hint"));

        Window window = getWindow();
        if (window != null) {
            // FLAG_FULLSCREEN with FLAG_LAYOUT_IN_SCREEN lets the dialog lay out over the
            // status-bar area, and Gravity.TOP anchors it there.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setGravity(Gravity.TOP);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void show(String text) {
        // While the dialog is visible, a new hint is dropped rather than replacing the displayed
        // text.
        if (isShowing()) {
            LogUtil.p("PermissionHintDialog isShowing return");
            return;
        }

        permissionHintTv.setText(text);
        show();
    }
}
