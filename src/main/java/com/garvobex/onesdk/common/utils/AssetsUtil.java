package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.AssetsBaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK files shipped in assets.
 */
public class AssetsUtil {

    /** assets folder of the splash images. */
    private static final String SPLASH_DIR = "garvobex";

    /**
     * Names of the splash images in assets/garvobex/ (named NAME_N.EXT, N their order), unsorted;
     * empty when there are none. The folder also holds the transition image, which is no splash.
     */
    public static List<String> getSplashFile(Context context) {
        List<String> splashFiles = new ArrayList<>();
        String[] files = AssetsBaseUtil.getDirectory(context, SPLASH_DIR);
        if (files != null) {
            for (String file : files) {
                if (file.matches(".*_\\d+\\.[^.]+")) {
                    splashFiles.add(file);
                }
            }
        }
        return splashFiles;
    }
}
