/*
 * Shows a modal dialog where the user types an activation code and passes it to an
 * ActivateDelegate, together with session data cached beforehand. Back key, outside touch and
 * cancel cannot close the dialog, so it stays open until dismiss is called. Callers set the
 * delegate and call cacheSessionData before show, because dismiss clears both the cached session
 * and the typed code. Each show sets the window width from the device type and orientation.
 */
package com.garvobex.onesdk.frame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.listener.ActivateDelegate;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.NotchCompatUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ScreenUtil;
import com.garvobex.sdk.base.util.ToastUtil;

public class ActivateDialog extends Dialog {

    private EditText mEditTextCode = null;
    private Button mButtonSubmit = null;
    private ImageView mBackBtn = null;

    private ActivateDelegate mActivateDelegate = null;

    private SessionRespData mSessionRespData = null;

    public ActivateDialog(Context context) {
        // The theme is looked up by resource name at runtime, so the style must exist in the host
        // resources.
        super(context, ResourceUtil.getStyleId(context, "bt_activate_style"));
        this.initView(context);
        this.setOnClickListener();
    }

    private void initView(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Cutout handling applies only when the context is an Activity with notch adaptation
            // enabled; other contexts skip it.
            if (NotchCompatUtil.isNotchScreenAdapted(activity)) {
                NotchCompatUtil.immersiveDisplayCutout(this.getWindow());
            }
        }
        this.setContentView(ResourceUtil.getLayoutId(context, "dialog_bt_activate"));
        mEditTextCode = findViewById(ResourceUtil.getId(context, "edittext_activate_code"));
        mButtonSubmit = findViewById(ResourceUtil.getId(context, "button_activate_commit"));

        mBackBtn = findViewById(ResourceUtil.getId(context, "onesdk_activation_back"));

        // With cancel disabled, outside touches ignored and onBackPressed empty, the dialog stays
        // until dismiss is called explicitly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);
    }

    private void setOnClickListener() {
        mButtonSubmit.setOnClickListener(v -> {
            String activateCode = mEditTextCode.getText().toString();
            Context context = ContextBaseUtil.getInstance().getContext();
            // An empty field shows a short toast and returns, so the delegate never receives an
            // empty code.
            if (TextUtils.isEmpty(activateCode)) {
                int resId = ResourceUtil.getStringId(context, "bt_activate_code_empty");
                ToastUtil.showMessageForShort(resId);
                return;
            }

            if (mActivateDelegate != null) {
                // Passes the session stored by cacheSessionData; it is null if nothing was cached
                // since the last dismiss.
                this.mActivateDelegate.onActivateCommit(activateCode, mSessionRespData);
            }else {

                // Without a delegate the code cannot be handled, so the error toast is shown
                // instead.
                int resId = ResourceUtil.getStringId(context, "bt_activate_code_error");
                ToastUtil.showMessageForShort(resId);

            }
        });

        mBackBtn.setOnClickListener(v -> {

            // The back image only notifies the delegate; closing the dialog is left to it.
            if (mActivateDelegate != null) {
                mActivateDelegate.onActivateCancel();
            }

        });
    }

    public void setDelegate(ActivateDelegate activateDelegate) {
        this.mActivateDelegate = activateDelegate;
    }

    public void cacheSessionData(SessionRespData sessionRespData) {
        this.mSessionRespData = sessionRespData;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void show() {
        super.show();
        // Resizing after super.show recomputes the width each time the dialog appears, using the
        // orientation at that moment.
        this.adjustDialogSize();
    }

    public void adjustDialogSize() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        Window window = this.getWindow();
        if (window == null) {
            throw new AssertionError();
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        boolean isTablet = DeviceUtils.INSTANCE.isTablet();
        boolean isLandscape = ScreenUtil.getInstance().isScreenLandscapePreSet(activity);

        float PERCENTAGE_WIDTH_TABLET = 0.55F;
        float PERCENTAGE_WIDTH_HORIZONTAL_SCREEN = 0.45F;
        float PERCENTAGE_WIDTH_VERTICAL_SCREEN = 0.95F;

        float widthPercentage;
        // Tablets use 55% of screen width in any orientation, while phones use 45% in landscape
        // and 95% in portrait; for example, a 1080 px portrait width gives (int)(1080*0.95)=1026
        // px.
        if (isTablet) {
            widthPercentage = PERCENTAGE_WIDTH_TABLET;
        } else {
            widthPercentage = isLandscape ? PERCENTAGE_WIDTH_HORIZONTAL_SCREEN : PERCENTAGE_WIDTH_VERTICAL_SCREEN;
        }
        int phoneWidth = DimensionUtil.getPhoneWidthPixels(activity);
        lp.width = (int) (phoneWidth * widthPercentage);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Clearing the session and the code means a reshown dialog starts blank and needs
        // cacheSessionData again.
        mSessionRespData = null;
        mEditTextCode.setText("");
        super.dismiss();
    }

    public SessionRespData getSessionRespData() {
        return mSessionRespData;
    }

}
