/*
 * Builds the Logan configuration. The cache goes in internal storage and the log files in a
 * "BtLoganFile" folder under the app's external files directory. Logs are kept for 2 days, with at
 * most 15 files and 20 set as the minimum SD card space. The encryption key is derived from oneId.
 */
package com.garvobex.logan.sdk.util;

import android.content.Context;

import com.dianping.logan.LoganConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.Objects;

public class InitHelper {
    public static LoganConfig buildInitConfig(Context context, int oneId) {
        String aesKey = buildAesKey(oneId);
        // getExternalFilesDir can return null when external storage is unavailable, and then
        // requireNonNull throws a NullPointerException before the config is built.
        LoganConfig config = new LoganConfig.Builder()
                // 本地缓存目录
                .setCachePath(context.getFilesDir().getAbsolutePath())
                // 本地文件目录
                .setPath(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + File.separator + "BtLoganFile")
                // 文件加密AES key(16位)
                .setEncryptKey16(aesKey.getBytes())
                // 文件加密AES iv(16位)
                .setEncryptIV16(aesKey.getBytes())
                // 日志保留时长
                .setDay(2)
                // 最大日志文件个数
                .setMaxFile(15)
                // 预留sdcard最小空间
                .setMinSDCard(20)
                .build();
        LogUtil.v("init, " + new Gson().toJson(config));
        return config;
    }

    // 右侧补0至16位
    private static String buildAesKey(int oneId) {
        // Example: oneId 12345 becomes "1234500000000000". An int has at most 11 characters with
        // its sign, so the result is always exactly 16 characters.
        StringBuilder key = new StringBuilder(String.valueOf(oneId));
        while (key.length() < 16) {
            key.append("0");
        }
        return key.toString();
    }
}
