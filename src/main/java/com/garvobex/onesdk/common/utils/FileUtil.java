package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Path of the installed APK, or "" when it cannot be told.
     */
    public static String getApkPath(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return "";
        }
        String path = context.getApplicationInfo().sourceDir;
        return TextUtils.isEmpty(path) ? "" : path;
    }

    /**
     * The game's own directory: its files directory on external storage, or on internal storage
     * when no external storage is mounted.
     */
    public static File getGameDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * Creates the file in the game directory (and the directory if needed) unless it exists.
     * Null when no context is set yet or the file cannot be created.
     */
    public static File makeFileInGameDirectory(String fileName) {
        Context context = ContextBaseUtil.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        File dir = getGameDir(context);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("makeFileInGameDirectory cannot create " + dir);
            return null;
        }
        File file = new File(dir, fileName);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            LogUtil.e("makeFileInGameDirectory " + e.getMessage());
            return null;
        }
        return file;
    }
}
