/*
 * Wraps AssetManager access for listing an assets directory and opening an asset file. Both
 * methods take the Context's AssetManager, log any exception through LogBaseUtil and return a
 * fallback value instead of throwing.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

/**
 * 处理读取SDK内部assets资源包装
 */
public class AssetsBaseUtil {

    /**
     * 获取指定assets资源
     */
    public static String[] getDirectory(Context context, String rootDirName) {
        // Starts as an empty array, so a failed list call returns zero entries rather than null.
        String[] list = new String[0];
        try {
            AssetManager am = context.getAssets();
            // 从assets的根目录开始读,包括根目录或子目录文件夹，如果只读取文件则要带有文件类型
            list = am.list(rootDirName);
        } catch (Exception e) {
            e.printStackTrace();
            LogBaseUtil.errorOneSDKTag("AssetsBaseUtil getDirectory " + e.getMessage());
        }
        return list;
    }

    /**
     * 获取指定assets资源
     */
    public static InputStream getFile(Context context, String filePath) {
        // Stays null if open fails, so callers must null-check it before reading, and they must
        // close the stream themselves.
        InputStream inputStream = null;
        try {
            AssetManager am = context.getAssets();
            // 从assets的根目录开始读,包括根目录或子目录文件夹
            inputStream = am.open(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            LogBaseUtil.errorOneSDKTag("AssetsBaseUtil getFile " + e.getMessage());
        }
        return inputStream;
    }
}
