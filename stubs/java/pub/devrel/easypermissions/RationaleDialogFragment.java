// Stand-in for the EasyPermissions library's pub.devrel.easypermissions.RationaleDialogFragment (outside code; a small replacement).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

/**
 * Explains why permissions are needed. The positive button starts the system request; the negative
 * one reports the permissions denied to the activity when it takes PermissionCallbacks.
 */
public class RationaleDialogFragment extends DialogFragment {

    static final String TAG = "RationaleDialogFragment";

    private static final String ARG_POSITIVE = "positiveButton";
    private static final String ARG_NEGATIVE = "negativeButton";
    private static final String ARG_RATIONALE = "rationaleMsg";
    private static final String ARG_THEME = "theme";
    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_PERMISSIONS = "permissions";

    public static RationaleDialogFragment newInstance(String positiveButton, String negativeButton,
                                                      String rationaleMsg, int theme, int requestCode,
                                                      String[] permissions) {
        RationaleDialogFragment fragment = new RationaleDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITIVE, positiveButton);
        args.putString(ARG_NEGATIVE, negativeButton);
        args.putString(ARG_RATIONALE, rationaleMsg);
        args.putInt(ARG_THEME, theme);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putStringArray(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the dialog even after the activity saved its state. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Only the hosting activity is asked and told here. The library also takes the callbacks from
     * a parent fragment, and tells a host that implements RationaleCallbacks whether the rationale
     * was accepted or denied. This stub has no parent-fragment path and never makes that call.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        Bundle args = getArguments();
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        final String[] permissions = args.getStringArray(ARG_PERMISSIONS);
        int theme = args.getInt(ARG_THEME);
        AlertDialog.Builder builder = theme > 0
                ? new AlertDialog.Builder(getActivity(), theme)
                : new AlertDialog.Builder(getActivity());
        return builder
                .setCancelable(false)
                .setMessage(args.getString(ARG_RATIONALE))
                .setPositiveButton(args.getString(ARG_POSITIVE), (dialog, which) -> {
                    Activity activity = getActivity();
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .setNegativeButton(args.getString(ARG_NEGATIVE), (dialog, which) -> {
                    Activity activity = getActivity();
                    if (activity instanceof EasyPermissions.PermissionCallbacks) {
                        ((EasyPermissions.PermissionCallbacks) activity)
                                .onPermissionsDenied(requestCode, Arrays.asList(permissions));
                    }
                })
                .create();
    }
}
