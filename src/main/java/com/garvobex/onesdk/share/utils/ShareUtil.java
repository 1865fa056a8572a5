package com.garvobex.onesdk.share.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.jalsania.sdk.common.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The share folder (cache/btshare, served by the share FileProvider) holds the copies of files made for
 * a share; it is emptied when ShareManager starts.
 */
public class ShareUtil {
    private static final String SHARE_DIR_NAME = "btshare";

    public static File getShareDir() throws IOException {
        Context context = ContextBaseUtil.getInstance().getApplicationContext();
        if (context == null) {
            throw new IOException("no application context for the share folder");
        }
        File dir = new File(context.getCacheDir(), SHARE_DIR_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    public static void cleanShareDir() throws IOException {
        File[] files = getShareDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    /**
     * Copies the file into the share folder under a new name (its extension kept), so the receiving app
     * never shows an earlier image that had the same name. Returns the copy's path.
     */
    public static String copyAndRenameShareFile(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new FileNotFoundException(path);
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        File target = new File(getShareDir(), "share_" + System.currentTimeMillis() + extension);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            IOUtil.copy(in, out);
        }
        return target.getAbsolutePath();
    }
}
