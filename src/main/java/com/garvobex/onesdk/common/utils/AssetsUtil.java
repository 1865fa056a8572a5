package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.AssetsBaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK files shipped in assets.
 */
public class AssetsUtil {

    /** assets folder of the splash images. */
    public static final String SPLASH_DIR = "garvobex";

    /**
     * Names of the files in assets/garvobex/, unsorted; empty when there are none.
     */
    public static List<String> getSplashFile(Context context) {
        String[] files = AssetsBaseUtil.getDirectory(context, SPLASH_DIR);
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
