// Stand-in for the EasyPermissions library's pub.devrel.easypermissions.AppSettingsDialog (outside code; a small replacement).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Asks the player to grant permissions in the system settings; the positive button opens this
 * app's settings screen for result with {@link #DEFAULT_SETTINGS_REQ_CODE}.
 */
public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private static final String DEFAULT_TITLE = "Permissions Required";
    private static final String DEFAULT_RATIONALE = "This app may not work correctly without the requested"
            + " permissions. Open the app settings screen to modify app permissions.";

    private final Activity activity;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Activity activity, String title, String rationale) {
        this.activity = activity;
        this.title = TextUtils.isEmpty(title) ? DEFAULT_TITLE : title;
        this.rationale = TextUtils.isEmpty(rationale) ? DEFAULT_RATIONALE : rationale;
    }

    /**
     * Shows the dialog on the calling activity itself, unlike the library, which starts its own
     * holder activity for result; here the cancel button only dismisses, so the activity gets no
     * onActivityResult for DEFAULT_SETTINGS_REQ_CODE, whereas the library reports RESULT_CANCELED
     * with that code.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, title, rationale);
        }
    }
}
