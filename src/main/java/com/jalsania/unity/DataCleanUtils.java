/*
 * Deletes this app's stored data from disk: the internal and external cache, the database and
 * shared-preferences folders, the files folder, a named database or any path given. init must run
 * first, because every cleaner reads the Context it stores. Each folder is removed depth-first,
 * children before their parent.
 */
package com.jalsania.unity;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DataCleanUtils {
    private static Context _context;

    public static void init(Context context) {
        _context = context;
    }

    /**
     * Runs the five cleaners in this order; an exception from any of them stops the rest and is
     * logged, not rethrown.
     */
    public static void cleanApplicationData() {
        try {
            cleanInternalCache();
            cleanExternalCache();
            cleanDatabases();
            cleanSharedPreference();
            cleanFiles();
        } catch (Exception e) {
            Log.e("Unity", "清除本应用所有的数据失败，异常==" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void cleanAllCache() {
        cleanInternalCache();
        cleanExternalCache();

    }

    public static void cleanInternalCache() {
        deleteFilesByDirectory(_context.getCacheDir());
    }

    public static void cleanExternalCache() {
        // The external cache is only touched while external storage is mounted; otherwise nothing
        // is deleted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(_context.getExternalCacheDir());
        }
    }

    /**
     * Recurses into every child first and returns false at the first child that cannot be removed,
     * leaving later siblings and the folder itself in place. When all children are gone, it
     * deletes the folder itself, so the top folder is removed too. A plain file skips the loop and
     * is deleted directly, and null returns false.
     */
    private static boolean deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            for (String child : directory.list()) {
                boolean success = deleteFilesByDirectory(new File(directory, child));
                if (!success) {
                    return false;
                }
            }
        }

        return directory != null && directory.delete();
    }

    public static void cleanDatabases() {
        deleteFilesByDirectory(new File("/data/data/" + _context.getPackageName() + "/databases"));
    }

    public static void cleanFiles() {
        deleteFilesByDirectory(_context.getFilesDir());
    }

    public static void cleanSharedPreference() {
        deleteFilesByDirectory(new File("/data/data/" + _context.getPackageName() + "/shared_prefs"));
    }

    public static void cleanDatabaseByName(String dbName) {
        _context.deleteDatabase(dbName);
    }

    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }
}
