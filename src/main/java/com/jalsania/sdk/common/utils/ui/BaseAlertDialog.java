/*
 * Shows an alert dialog with a title, a message and up to three text buttons, and works in two
 * ways. showDialog builds a private instance, creates its own Dialog through createDialog and
 * shows it directly without a FragmentManager. It keeps that instance in a static field so that a
 * later showDialog or hideDialog can dismiss it. When used as a normal DialogFragment, onCreate
 * takes the texts from arguments or saved state, onCreateView builds the view, and
 * onActivityCreated styles the framework's dialog. The getDialog override lets setupDialog and
 * setCancelable serve both paths.
 */
package com.jalsania.sdk.common.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsania.sdk.common.R;
import com.jalsania.sdk.common.utils.log.LogUtils;

public class BaseAlertDialog extends DialogFragment {

    /**
     * Only one dialog shown through showDialog is tracked at a time, and showDialog hides the
     * previous one before replacing it.
     */
    private static BaseAlertDialog baseAlertDialog;

    private TextView titleTextView;
    private TextView messageTextView;
    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;

    private final static String BUNDLE_KEY_TITLE = "title";
    private final static String BUNDLE_KEY_MESSAGE = "message";
    private final static String BUNDLE_KEY_LEFT = "left";
    private final static String BUNDLE_KEY_MIDDLE = "middle";
    private final static String BUNDLE_KEY_RIGHT = "right";

    /**
     * Non-null only on the showDialog path, where it replaces the fragment's own dialog everywhere
     * getDialog is used.
     */
    private Dialog currentDialog;
    private DialogInterface.OnCancelListener onCancelListener;

    private String titleData;
    private String msgData;
    private String leftData;
    private String middleData;
    private String rightData;

    /**
     * The theme is set here, because both modes create their dialog with getTheme() before
     * setupDialog runs.
     */
    public BaseAlertDialog() {
        setStyle(STYLE_NORMAL, R.style.bt_common_utils_dialog_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments win over saved state. With neither, every text stays null and is turned into
        // "" below, which hides every view.
        if (bundle != null) {
            titleData = bundle.getString(BUNDLE_KEY_TITLE);
            msgData = bundle.getString(BUNDLE_KEY_MESSAGE);

            leftData = bundle.getString(BUNDLE_KEY_LEFT);
            middleData = bundle.getString(BUNDLE_KEY_MIDDLE);
            rightData = bundle.getString(BUNDLE_KEY_RIGHT);
        } else if (savedInstanceState != null) {
            titleData = savedInstanceState.getString(BUNDLE_KEY_TITLE);
            msgData = savedInstanceState.getString(BUNDLE_KEY_MESSAGE);

            leftData = savedInstanceState.getString(BUNDLE_KEY_LEFT);
            middleData = savedInstanceState.getString(BUNDLE_KEY_MIDDLE);
            rightData = savedInstanceState.getString(BUNDLE_KEY_RIGHT);
        }

        if (TextUtils.isEmpty(titleData)) {
            titleData = "";
        }

        if (TextUtils.isEmpty(msgData)) {
            msgData = "";
        }

        if (TextUtils.isEmpty(leftData)) {
            leftData = "";
        }

        if (TextUtils.isEmpty(middleData)) {
            middleData = "";
        }

        if (TextUtils.isEmpty(rightData)) {
            rightData = "";
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupDialog runs before super because DialogFragment.onActivityCreated sets the dialog's
        // content view, and requestFeature would fail once content is added.
        setupDialog();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Buttons built here get null listeners, so on this path they show text but trigger
        // nothing.
        return createView(getActivity());
    }

    private View createView(Activity act) {
        View rootView = act.getLayoutInflater().inflate(R.layout.bt_common_utils_dialog, null);

        titleTextView = rootView.findViewById(R.id.bt_common_utils_dialog_title_tv);
        if (!TextUtils.isEmpty(titleData)) {
            titleTextView.setText(titleData);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        messageTextView = rootView.findViewById(R.id.bt_common_utils_dialog_message_tv);
        if (!TextUtils.isEmpty(msgData)) {
            messageTextView.setText(msgData);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        leftTextView = rootView.findViewById(R.id.bt_common_utils_dialog_left_tv);
        setupClickView(leftTextView, leftData, null);

        middleTextView = rootView.findViewById(R.id.bt_common_utils_dialog_middle_tv);
        setupClickView(middleTextView, middleData, null);

        rightTextView = rootView.findViewById(R.id.bt_common_utils_dialog_right_tv);
        setupClickView(rightTextView, rightData, null);

        return rootView;
    }

    public static void showDialog(Activity act, String title, String msg, String leftText, String middleText, String rightText
            , final View.OnClickListener leftCallBack, final View.OnClickListener middleCallBack, final View.OnClickListener rightCallBack
            , boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        try {
            // Any dialog still open from an earlier call is dismissed first.
            hideDialog();
            if (!act.isFinishing()) {
                baseAlertDialog = new BaseAlertDialog();

                // Set before createDialog, because setupDialog reads onCancelListener while the
                // dialog is being built.
                baseAlertDialog.setOnCancelListener(cancelListener);

                // Must come before the setup calls below, because the createView call inside
                // createDialog is what assigns the text view fields.
                baseAlertDialog.createDialog(act);

                baseAlertDialog.setupShowView(baseAlertDialog.titleTextView, title);
                baseAlertDialog.setupShowView(baseAlertDialog.messageTextView, msg);
                baseAlertDialog.setupClickView(baseAlertDialog.leftTextView, leftText, leftCallBack);
                baseAlertDialog.setupClickView(baseAlertDialog.middleTextView, middleText, middleCallBack);
                baseAlertDialog.setupClickView(baseAlertDialog.rightTextView, rightText, rightCallBack);

                // Stores the same texts under the keys that onCreate reads. putSerializable pairs
                // with getString because String is Serializable and getString casts the stored
                // value.
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_KEY_TITLE, title);
                bundle.putSerializable(BUNDLE_KEY_MESSAGE, msg);
                bundle.putSerializable(BUNDLE_KEY_LEFT, leftText);
                bundle.putSerializable(BUNDLE_KEY_MIDDLE, middleText);
                bundle.putSerializable(BUNDLE_KEY_RIGHT, rightText);
                baseAlertDialog.setArguments(bundle);

                baseAlertDialog.setCancelable(cancelable, canceledOnTouchOutside);

                baseAlertDialog.getDialog().show();
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no signal that nothing was
            // shown.
            e.printStackTrace();
        }

    }

    public static void hideDialog() {
        if (baseAlertDialog != null) {
            try {
                // A non-null currentDialog marks the direct mode. dismissAllowingStateLoss avoids
                // the IllegalStateException that a plain dismiss throws after the activity has
                // saved its state.
                if (baseAlertDialog.currentDialog != null) {
                    baseAlertDialog.currentDialog.dismiss();
                } else {
                    baseAlertDialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reference is cleared even if dismissing threw.
            baseAlertDialog = null;
        }
    }

    private void setupShowView(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text makes a button INVISIBLE rather than GONE, so it still holds its slot in the
     * layout, unlike the title and message. setClickable must come after setOnClickListener,
     * because setting a listener turns clickable back on.
     */
    private void setupClickView(TextView tv, String text, final View.OnClickListener callBack) {
        tv.setOnClickListener(callBack);
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            tv.setClickable(false);
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setText(text);
            tv.setClickable(true);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In direct mode both flags go to the dialog created here. Otherwise cancelable goes through
     * DialogFragment, which applies it to the dialog it manages.
     */
    private void setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        if (currentDialog != null) {
            currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            currentDialog.setCancelable(cancelable);
        } else {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            super.setCancelable(cancelable);
        }
    }


    @Override
    public Dialog getDialog() {
        return currentDialog == null ? super.getDialog() : currentDialog;
    }

    private void createDialog(Activity act) {
        // getTheme() returns the style set in the constructor.
        currentDialog = new Dialog(act, this.getTheme());
        // setupDialog must run before setContentView, because Window.requestFeature throws once
        // content has been set.
        setupDialog();
        currentDialog.setContentView(createView(act));
    }

    private void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private void setupDialog() {
        // getDialog resolves to currentDialog in direct mode and to the fragment's dialog
        // otherwise.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // 窗口无标题显示
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (onCancelListener != null) {
            getDialog().setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the texts currently shown in the views, so that onCreate can restore them when
        // there are no arguments.
        outState.putString(BUNDLE_KEY_TITLE, titleTextView.getText().toString());
        outState.putString(BUNDLE_KEY_MESSAGE, messageTextView.getText().toString());

        outState.putString(BUNDLE_KEY_LEFT, leftTextView.getText().toString());
        outState.putString(BUNDLE_KEY_MIDDLE, middleTextView.getText().toString());
        outState.putString(BUNDLE_KEY_RIGHT, rightTextView.getText().toString());
    }

    /**
     * Returns true once show has been posted, not once the dialog is visible. Posting to the owner
     * activity's decor view makes show run later on the UI thread. A dialog with no owner
     * activity, or whose activity is finishing, is refused.
     */
    public static boolean showSelf(final Dialog dialog) {
        if (dialog == null) {
            return false;
        }

        final Activity act = dialog.getOwnerActivity();
        if (act == null) {
            LogUtils.e("act is null");
            return false;
        }
        if (act.isFinishing()) {
            LogUtils.e("activity is finishing");
            return false;
        }
        try {
            act.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e("showSelf error " + e.getLocalizedMessage());
        }
        return false;
    }

}
