package com.garvobex.onesdk.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvobex.onesdk.common.utils.CrashSightUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.ui.PermissionLayout;
import com.garvobex.onesdk.frame.ui.PolicyLayout;

/**
 * Shows, before the SDK starts, the screens the player has not passed yet: the privacy policy
 * (PolicyLayout; declining ends the app) and then the permission notice (PermissionLayout). Each is
 * passed once per install. When both are passed it closes and runs the callback given to start.
 */
public class PermissionHelperActivity extends Activity {

    private static final String SP_FILE_POLICY = "bt_sp_policy";
    private static final String SP_KEY_POLICY_AGREED = "policy_agreed";
    private static final String SP_KEY_PERMISSION_CONFIRMED = "permission_confirmed";

    /**
     * Static, so it survives the activity being recreated; it runs once.
     */
    private static Runnable onPassedCallback;

    private PolicyLayout policyLayout;
    private PermissionLayout permissionLayout;

    /**
     * True until the player has agreed to the privacy policy on this install.
     */
    public static boolean needShowPolicyView(Context context) {
        return !SharedPreferencesUtil.getBoolean(context, SP_FILE_POLICY, SP_KEY_POLICY_AGREED);
    }

    private static boolean needShowPermissionView(Context context) {
        return !SharedPreferencesUtil.getBoolean(context, SP_FILE_POLICY, SP_KEY_PERMISSION_CONFIRMED);
    }

    /**
     * Opens this activity over the given one when a screen is still needed, and runs onPassed once
     * the player has passed them; when none is needed onPassed runs at once.
     */
    public static void start(Activity activity, Runnable onPassed) {
        if (!needShowPolicyView(activity) && !needShowPermissionView(activity)) {
            onPassed.run();
            return;
        }
        onPassedCallback = onPassed;
        activity.startActivity(new Intent(activity, PermissionHelperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        setContentView(root);

        policyLayout = new PolicyLayout(this);
        policyLayout.setOnClickListener(new PolicyLayout.OnClickListener() {
            @Override
            public void onAgreeBtnClick() {
                onPolicyAgreed();
            }
        });
        root.addView(policyLayout, centered());
        policyLayout.adjustPolicyLayoutSize(this);

        permissionLayout = new PermissionLayout(this);
        permissionLayout.setListener(new PermissionLayout.OnConfirmListener() {
            @Override
            public void onConfirmClick() {
                onPermissionConfirmed();
            }
        });
        permissionLayout.setVisibility(View.GONE);
        root.addView(permissionLayout, centered());
        permissionLayout.adjustPolicyLayoutSize(this);

        if (needShowPolicyView(this)) {
            policyLayout.show();
        } else {
            policyLayout.setVisibility(View.GONE);
            showPermissionView();
        }
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private void onPolicyAgreed() {
        LogUtil.d("PermissionHelperActivity policy agreed");
        SharedPreferencesUtil.setBoolean(this, SP_FILE_POLICY, SP_KEY_POLICY_AGREED, true);
        // The application skipped crash reporting while the policy was not agreed.
        CrashSightUtil.init(getApplicationContext());
        policyLayout.setVisibility(View.GONE);
        showPermissionView();
    }

    private void showPermissionView() {
        if (needShowPermissionView(this)) {
            // An empty permission list confirms at once, inside show().
            permissionLayout.show();
        } else {
            finishPassed();
        }
    }

    private void onPermissionConfirmed() {
        LogUtil.d("PermissionHelperActivity permission confirmed");
        SharedPreferencesUtil.setBoolean(this, SP_FILE_POLICY, SP_KEY_PERMISSION_CONFIRMED, true);
        permissionLayout.dismiss();
        finishPassed();
    }

    private void finishPassed() {
        Runnable callback = onPassedCallback;
        onPassedCallback = null;
        finish();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Back does not pass the screens: the player agrees, or declines and the app ends.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d("PermissionHelperActivity back ignored");
    }
}
