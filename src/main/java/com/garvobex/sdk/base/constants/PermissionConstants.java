package com.garvobex.sdk.base.constants;

import android.Manifest;

/**
 * Permission group names that the SDK requests by, and the Android permissions each stands for.
 */
public final class PermissionConstants {

    public static final String STORAGE = "STORAGE";

    private static final String[] GROUP_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionConstants() {
    }

    /**
     * Expands a group name into its permissions. Any other name is taken as a permission itself
     * and comes back as a one-element array.
     */
    public static String[] getPermissions(final String permission) {
        if (STORAGE.equals(permission)) {
            return GROUP_STORAGE.clone();
        }
        return new String[]{permission};
    }
}
