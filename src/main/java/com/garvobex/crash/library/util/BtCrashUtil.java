/*
 * Saves crash reports as a JSON array of BtCrashInfo and later sends them as tracking events. On a
 * crash, uncaughtException reads the stored array, appends an entry for the current throwable and
 * device, and writes the whole array back. On the next start, uploadTrackData reads the array,
 * sends one event per entry and removes the store. The store is crash.txt in the game directory
 * when storage permission is granted, otherwise a SharedPreferences entry, and the choice is made
 * again on every read, write and removal.
 */
package com.garvobex.crash.library.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.garvobex.crash.library.entity.BtCrashInfo;
import com.garvobex.onesdk.common.entity.BaseDeviceProperties;
import com.garvobex.onesdk.common.utils.FileUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.track.SaTrackManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BtCrashUtil {
    /**
     * SharedPreferences file and key that hold the JSON array when storage permission is missing.
     */
    private static final String CRASH_SP_FILENAME = "sp_file_crash";
    private static final String CRASH_SP_KEYNAME = "sp_key_crash";
    /**
     * Name of the cache file inside the game directory, used when storage permission is granted.
     */
    private static final String CRASH_FILENAME = "crash.txt";

    private static BtCrashUtil instance;
    /**
     * Fallback SDK version for uploaded entries whose own SDK version is empty; it stays unknown
     * until setOneSdkVersion is called.
     */
    private String oneSdkVersion = "unknown";

    private BtCrashUtil() {

    }

    public static BtCrashUtil getInstance() {
        if (instance == null) {
            instance = new BtCrashUtil();
        }
        return instance;
    }

    /**
     * Returns true only when the permission is granted: through ContextCompat on API 23 and above,
     * and through PermissionChecker below that.
     */
    private boolean checkPermission(Context context, String permission) {
        boolean result = false;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        return result;
    }

    /**
     * Runs on the background thread started by BtCrashHandler. Reading, appending and writing
     * happen in this order so that earlier unsent crashes are kept next to the new one; for
     * example, a stored array of 2 entries becomes 3.
     */
    void uncaughtException(Context context, Thread t, Throwable e) {
        LogUtil.p("uncaughtException start");
        String cacheStr = readCacheCrashInfo(context);
        String newStr = addCurrentCrash(context, cacheStr, e);
        writeCacheCrashInfo(context, newStr);
        LogUtil.p("uncaughtException finish");

    }

    /**
     * Returns only the first line of the cache file. That line holds the whole array because Gson
     * writes compact JSON and escapes newlines inside strings. Returns null when the file is
     * empty, missing or unreadable. This read branch is chosen by READ_EXTERNAL_STORAGE, while
     * writing is chosen by WRITE_EXTERNAL_STORAGE.
     */
    private String readCacheCrashInfo(Context context) {
        String result = null;
        StringBuilder from = new StringBuilder();

        if (checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            File cacheCrashFile = new File(FileUtil.getGameDir(context), CRASH_FILENAME);
            if (!cacheCrashFile.exists()) {
                // When the file is absent a new empty one is created, so the first read gets null
                // from readLine.
                cacheCrashFile = FileUtil.makeFileInGameDirectory(CRASH_FILENAME);
            }
            if (cacheCrashFile != null && cacheCrashFile.exists() && cacheCrashFile.isFile()) {
                FileInputStream fis = null;
                InputStreamReader isr = null;
                BufferedReader reader = null;
                try {
                    fis = new FileInputStream(cacheCrashFile);
                    isr = new InputStreamReader(fis);
                    reader = new BufferedReader(isr);
                    result = reader.readLine();
                    if (result != null) {
                        from.append(cacheCrashFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            result = SharedPreferencesUtil.getString(context, CRASH_SP_FILENAME, CRASH_SP_KEYNAME);
            from.append("SharedPreferences");
        }

        LogUtil.p("readCacheCrashInfo from " + from.toString() + ", result=" + result);
        return result;
    }

    /**
     * Overwrites the store with str instead of appending, so str must already hold every entry to
     * keep; the caller passes the full array built by addCurrentCrash.
     */
    private void writeCacheCrashInfo(Context context, String str) {
        if (checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File cacheCrashFile = new File(FileUtil.getGameDir(context), CRASH_FILENAME);
            if (!cacheCrashFile.exists()) {
                cacheCrashFile = FileUtil.makeFileInGameDirectory(CRASH_FILENAME);
            }
            if (cacheCrashFile != null && cacheCrashFile.exists() && cacheCrashFile.isFile()) {
                FileOutputStream fos = null;
                OutputStreamWriter osw = null;
                BufferedWriter writer = null;
                try {
                    // FileOutputStream without the append flag truncates the file before writing.
                    fos = new FileOutputStream(cacheCrashFile);
                    osw = new OutputStreamWriter(fos);
                    writer = new BufferedWriter(osw);
                    writer.write(str);
                    writer.flush();
                    LogUtil.p("writeCacheCrashInfo to " + cacheCrashFile.getAbsolutePath() + ": " + str);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (osw != null) {
                        try {
                            osw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // If the file can be neither found nor created, the crash is only logged and not
                // saved anywhere.
                LogUtil.p("cacheCrashFile unknown");
            }
        } else {
            SharedPreferencesUtil.setString(context, CRASH_SP_FILENAME, CRASH_SP_KEYNAME, str);
            LogUtil.p("writeCacheCrashInfo to SharedPreferences: " + str);
        }
    }

    /**
     * Clears the store after an upload pass. In the file branch, a missing file is first created
     * and then deleted, so no file is left either way.
     */
    private void removeCacheCrashInfo(Context context) {
        boolean result = false;
        if (checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            File cacheCrashFile = new File(FileUtil.getGameDir(context), CRASH_FILENAME);
            if (!cacheCrashFile.exists()) {
                cacheCrashFile = FileUtil.makeFileInGameDirectory(CRASH_FILENAME);
            }
            if (cacheCrashFile != null && cacheCrashFile.exists() && cacheCrashFile.isFile()) {
                try{
                    result = cacheCrashFile.delete();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = SharedPreferencesUtil.remove(context, CRASH_SP_FILENAME, CRASH_SP_KEYNAME);
        }
        LogUtil.p("removeCacheCrashInfo " + result);
    }


    /**
     * Builds the new JSON array by parsing the stored string into a list, appending one entry for
     * throwable e, and serialising the whole list. If the stored string is not valid JSON for a
     * list, the parse error is logged and the list stays empty. The result then holds only the
     * current crash, and the old data is overwritten when it is written back.
     */
    private String addCurrentCrash(Context context, String crashInfo, Throwable e) {
        ArrayList<BtCrashInfo> list = new ArrayList<>();
        if (!(TextUtils.isEmpty(crashInfo))) {
            try {
                list = new Gson().fromJson(crashInfo, new TypeToken<List<BtCrashInfo>>() {
                }.getType());
            } catch (Exception exception) {
                LogUtil.p("addCurrentCrash exception: " + exception.getMessage() + ", " + crashInfo);
                exception.printStackTrace();
            }
        }
        LogUtil.p("cache crash list, len=" + list.size());

        // Device and version fields come from BaseDeviceProperties, and the one-id comes from the
        // integer manifest meta-data btoneId.
        BaseDeviceProperties bdp = new BaseDeviceProperties();
        BtCrashInfo btCrashInfo = new BtCrashInfo();
        // A random UUID gives each entry its own crashId.
        btCrashInfo.setCrashId(UUID.randomUUID().toString());
        // Local time at second precision, in the pattern year-month-day hour:minute:second.
        btCrashInfo.setCrashTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Only the stack frames are stored, formatted by Arrays.toString as a bracketed,
        // comma-separated list; the exception message and cause are not included.
        btCrashInfo.setCrashLog(Arrays.toString(e.getStackTrace()));
        btCrashInfo.setCrashPhoneModel(bdp.phoneModel);
        btCrashInfo.setCrashPhoneSysVersion(bdp.sysVersion);
        btCrashInfo.setCrashGameVersionCode(bdp.gameVersionCode);
        btCrashInfo.setCrashGameVersionName(bdp.gameVersionName);
        btCrashInfo.setCrashSdkVersionCode(bdp.sdkVersion);
        btCrashInfo.setCrashOneId(ManifestUtil.getIntMetaData(context, "btoneId"));
        list.add(btCrashInfo);

        LogUtil.p("current crash item = " + new Gson().toJson(btCrashInfo));
        LogUtil.p("current crash list, len=" + list.size());

        return new Gson().toJson(list);
    }

    /**
     * Reads the store on the calling thread, which BtCrashManager makes a background one. An empty
     * or missing store does nothing and is left in place. Otherwise each parsed entry becomes one
     * tracking event, and the store is removed after the loop. A parse failure is swallowed and
     * leaves an empty list, so data that cannot be parsed is removed without any event being sent.
     */
    public void uploadTrackData(final Context context) {
        String crashInfo = readCacheCrashInfo(context);
        if (!TextUtils.isEmpty(crashInfo)) {
            LogUtil.p("crashInfo upload");
            ArrayList<BtCrashInfo> list = new ArrayList<>();
            try {
                list = new Gson().fromJson(crashInfo, new TypeToken<List<BtCrashInfo>>() {
                }.getType());
            } catch (Exception exception) {
            }

            for (BtCrashInfo btCrashInfo : list) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("crashId", btCrashInfo.getCrashId());
                properties.put("crashTime", btCrashInfo.getCrashTime());
                properties.put("crashLog", btCrashInfo.getCrashLog());
                properties.put("crashPhoneModel", btCrashInfo.getCrashPhoneModel());
                properties.put("crashPhoneSysVersion", btCrashInfo.getCrashPhoneSysVersion());
                properties.put("crashGameVersionCode", btCrashInfo.getCrashGameVersionCode());
                properties.put("crashGameVersionName", btCrashInfo.getCrashGameVersionName());
                // Entries whose stored SDK version is empty take the version set through
                // setOneSdkVersion, or unknown if none was set.
                if (TextUtils.isEmpty(btCrashInfo.getCrashSdkVersionCode())) {
                    properties.put("crashSdkVersionCode", getOneSdkVersion());
                } else {
                    properties.put("crashSdkVersionCode", btCrashInfo.getCrashSdkVersionCode());
                }
                properties.put("crashOneId", btCrashInfo.getCrashOneId());
                SaTrackManager.sensorsTrack("500703", properties, true);
            }
            // Removal happens once, after every entry has been passed to sensorsTrack, so the next
            // crash starts a fresh array.
            removeCacheCrashInfo(context);
        }
    }

    public void setOneSdkVersion(String oneSdkVersion) {
        this.oneSdkVersion = oneSdkVersion;
    }

    public String getOneSdkVersion() {
        return oneSdkVersion;
    }
}
