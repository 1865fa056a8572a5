/*
 * Works out, caches and persists a device code and related identifiers (IMEI, IMSI, Android ID,
 * OAID and UUID) in the "GAME_SP" shared preferences. Static fields sit in front of those
 * preferences as in-memory caches. getDeviceCode returns the stored code, or calls initDeviceCode,
 * which tries a stored IMEI, then model+board+Android ID, then a stored OAID, then a stored or
 * random UUID, records which source won, and writes the result back. The OAID only becomes
 * available after init's loader callback has passed it to setOaId, so initDeviceCode can fall
 * through to it only after that. Helpers read the first line of a file and store or look up a byte
 * payload embedded in an Ogg template in the public audio media collection.
 */
package com.garvobex.onesdk.common.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.jalsania.sdk.common.utils.DeviceUtils;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.oaid.MsaOaidHelperProxy;
import com.garvobex.onesdk.event.oaid.GetOaidSuccessEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.sdk.base.util.RomUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 设备码生成类
 * 生成优先级：
 * 1、SP中已缓存的IMEI
 * 2、型号+主板+ANDROID_ID
 * 3、OAID
 * 4、UUID
 */
public class DeviceCodeUtil {

    /**
     * Folder name placed under the notifications media folder, followed by the package name, to
     * build the audio helpers' directory path.
     */
    private static final String SDK_DIR_NAME = "Btsdkgame";
    private static int zoneId = 0;
    public static int getZoneId() {
        return zoneId;
    }

    public static void setZoneId(int zoneId) {
        DeviceCodeUtil.zoneId = zoneId;
    }

    /**
     * Starts OAID loading unless delivery is unsupported, the emulator check matches, or the ROM
     * is Huawei at Android 10 or lower; each of those cases returns after a log line. Any
     * Throwable from the loader is logged and swallowed, so init never throws to its caller.
     */
    public static void init(Context context) {
        if (!BtParamUtil.isSupportDelivery(context)) {
            LogUtil.p("投放组件关闭，不加载oaid");
            return;
        }

        if (DeviceUtils.INSTANCE.isMumuEmulatorAndroid12(context)) {
            LogUtil.p("cpu架构为x86_64、Android12、判断为模拟器匹配，不初始化oaid");
            return;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && RomUtil.isHuawei()) {
            LogUtil.p("华为/荣耀 Android10及以下 不加载oaid");
            return;
        }

        try {
            LogUtil.p("loadOAID时机 currentTime = " + new SimpleDateFormat("hh:mm:ss.SSS").format(new Date()));
            // The OAID comes back through the callback, not through the return value, which is
            // only logged; the callback stores it only when LebianManager.runningOnYun returns
            // false.
            int isInitSdk = MsaOaidHelperProxy.loadOaid(context, oaid -> {
                if (!LebianManager.runningOnYun(context)) {
                    setOaId(context, oaid);
                    LogUtil.d("DeviceCode setOAID " + sOaId);
                }
            });
            LogUtil.p("DeviceCode OAID isInitSdk = " + isInitSdk);
        } catch (Throwable throwable) {
            LogUtil.e("DeviceCode OAID exception: " + throwable.getMessage());
            throwable.printStackTrace();
        }

    }

    /**
     * Labels stored under SP_KEY_DEVICE_CODE_TYPE by initDeviceCode to record which source
     * produced the device code.
     */
    private static final String TYPE_IMEI = "IMEI";
    private static final String TYPE_ANDROID_ID = "AndroidID";
    private static final String TYPE_OAID = "OAID";
    private static final String TYPE_UUID = "UUID";


    private static final String FILE_NAME_IMEI = "imei";
    private static final String FILE_NAME_IMSI = "imsi";
    private static final String FILE_NAME_UUID = "uuid";

    /**
     * Preference file and keys; SP_KEY_DEVICE_CODE holds the final code, and SP_KEY_RAW_ANDROID_ID
     * holds the Android ID as read from the system, before model and board are added.
     */
    public static final String SP_NAME = "GAME_SP";
    public static final String SP_KEY_IMEI = "sp_imei";
    public static final String SP_KEY_IMSI = "sp_imsi";
    public static final String SP_KEY_UUID = "sp_uuid";
    public static final String SP_KEY_OAID = "sp_oaid";
    public static final String SP_KEY_DEVICE_CODE = "sp_device_code";
    public static final String SP_KEY_DEVICE_CODE_TYPE = "sp_device_code_type";
    public static final String SP_KEY_RAW_ANDROID_ID = "sp_raw_android_id";

    private static final String HW_CLOSE_OAID_DEFAULT_1 = "00000000-0000-0000-0000-000000000000";
    private static final String HW_CLOSE_OAID_DEFAULT_2 = "00000000000000000000000000000000";
    private static final String OPPO_CLOSE_OAID_DEFAULT_1 = "0000000000000000000000000000000000000000000000000000000000000000";

    @Deprecated
    private static final String SP_KEY_ANDROID_ID = "sp_android_id";

    /**
     * Lazily filled caches that mirror preference values; rawImeiCache and androidIdCache live in
     * memory only and are never written to preferences.
     */
    private static String sDeviceCodeType = null;
    private static String sIMEI = null;
    private static volatile String rawImeiCache;
    private static volatile String androidIdCache;
    private static String sOaId = null;
    //Android_ID 存入SharedPreference用于处理生成设备码
    private static String sAndroidId = null;
    private static volatile String sIMSI = null;
    private static volatile String sUUID = null;
    private static boolean initialized = false;

    /**
     * Returns the in-memory value when it is non-empty, otherwise reads the preference. Callers
     * assign the result back, so a field that is still empty causes a preference read on every
     * call until a value is stored.
     */
    private static String getCacheString(Context context, String cacheStr, String spKey) {
        String str;
        if (!TextUtils.isEmpty(cacheStr)) {
            str = cacheStr;
        } else {
            str = SharedPreferencesUtil.getString(context, SP_NAME, spKey);
        }
        return str;
    }

    //记录设备码类型并写入SharedPreference
    public static void setDeviceCodeType(Context context, String deviceCodeType) {
        // Updates memory and preferences together, so getDeviceCodeType returns the same type
        // after a restart.
        sDeviceCodeType = deviceCodeType;
        SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_DEVICE_CODE_TYPE, sDeviceCodeType);
    }

    public static String getDeviceCodeType(Context context) {
        sDeviceCodeType = getCacheString(context, sDeviceCodeType, SP_KEY_DEVICE_CODE_TYPE);
        return sDeviceCodeType;
    }

    /**
     * Empty and all-zero ids are ignored, so a placeholder never overwrites a stored OAID and
     * never posts the success event; the event is posted only after the value is saved.
     */
    public static void setOaId(Context context, String oaId) {
        if (!TextUtils.isEmpty(oaId) && !allZero(oaId)) {
            sOaId = oaId;
            SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_OAID, sOaId);
            OnePluginBus.INSTANCE.post(new GetOaidSuccessEvent(oaId));
        }
    }

    /**
     * Strips '-', '#' and '_' and then requires every remaining character to be '0'. Example:
     * "00-00_00" becomes "000000" and gives true, while "00-01" gives false; a string made only of
     * separators, such as "--", becomes empty and also gives true because the loop never runs.
     */
    private static boolean allZero(String oaId) {
        String oaIdInner = oaId.replace("-", "").replace("#", "")
                .replace("_", "");
        for (int i = 0; i < oaIdInner.length(); i++) {
            if (oaIdInner.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the cached or stored OAID; it is empty or null until setOaId has stored one.
     */
    public static String getOaId(Context context) {
        sOaId = getCacheString(context, sOaId, SP_KEY_OAID);
        return sOaId;
    }

    /**
     * Checks memory, then preferences, then the system setting. Only a non-empty system value is
     * saved, so on a device that returns nothing the system lookup is repeated on every call.
     */
    public static String getAndroidId(Context context) {
        sAndroidId = getCacheString(context, sAndroidId, SP_KEY_RAW_ANDROID_ID);
        if (!TextUtils.isEmpty(sAndroidId)) {
            LogUtil.p("DeviceCode rawAndroidId = " + sAndroidId);
            return sAndroidId;
        }
        sAndroidId = Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(sAndroidId)) {
            SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_RAW_ANDROID_ID, sAndroidId);
        }
        LogUtil.p("DeviceCode rawAndroidId init = " + sAndroidId);
        return sAndroidId;
    }

    /**
     * A separate cache from sAndroidId that is never written to SP. It can be preset with
     * setAndroidIdToMemory, which skips the system lookup.
     */
    public static String getAndroidIdFromMemory(Context context) {
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        // An empty result is cached, but the emptiness check above treats it as missing, so the
        // next call looks it up again.
        androidIdCache = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidIdCache;
    }

    public static void setAndroidIdToMemory(String androidId) {
        androidIdCache = androidId;
    }

    /**
     * Uppercase hex digits, so formatMac produces strings like "0A:FF:...".
     */
    private static final byte[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Turns exactly 6 bytes into a 17-character colon-separated string, and returns "" for null or
     * any other length. bt is a sign-extended int, and masking keeps each index in 0..15: byte
     * 0xFF gives bt = -1, then (-1 & 0xF0) >> 4 = 15 gives 'F', and -1 & 0x0F = 15 gives 'F'.
     */
    private static String formatMac(byte[] macAddress) {
        if (macAddress == null || macAddress.length != 6) {
            return "";
        }
        byte[] buf = new byte[17];
        int pos;
        int bt;
        pos = 0;
        for (int i = 0; i <= 5; i++) {
            bt = macAddress[i];
            buf[pos++] = HEX_DIGITS[(bt & 0xF0) >> 4];
            buf[pos++] = HEX_DIGITS[bt & 0x0F];
            // Skipping the colon after the last byte gives 6 pairs plus 5 colons, which fills the
            // 17-byte buffer exactly.
            if (i == 5)
                break;
            buf[pos++] = ':';
        }
        return new String(buf);
    }
    //*****************************sp处理*****************************

    /**
     * 获取设备码，SP中没有时初始化并写入SP
     *
     * @param context
     * @return
     */
    public static String getDeviceCode(Context context) {
        // Once a code is stored it is returned unchanged on every later call; it is computed and
        // persisted only while the preference is empty. This method is not synchronized, so two
        // first callers can each run initDeviceCode, one after the other.
        String deviceCode = SharedPreferencesUtil.getString(context, SP_NAME, SP_KEY_DEVICE_CODE);
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = initDeviceCode(context);
            setDeviceCode(context, deviceCode);
        }
        LogUtil.p("DeviceCode getDeviceCode sp = " + deviceCode);
        return deviceCode;
    }

    public static void setDeviceCode(Context context, String deviceCode) {
        SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_DEVICE_CODE, deviceCode);
    }

    /**
     * Returns true only when both the target SDK and the device are at Q or higher and creating a
     * probe directory at the external storage root fails. A successful mkdir returns false and
     * deletes the probe. A probe directory that already exists makes mkdir fail, so that case also
     * returns true.
     */
    public static boolean requestLegacyExternalStorage(Context context) {
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            //对应targetSdkVersion < 29
            LogUtil.d("DeviceCode targetSdkVersion < 29");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //targetSdkVersion >= 29, android sdk version < 29
            LogUtil.d("DeviceCode SDK_INT < 29");
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "testRequestLegacyExternalStorage");
        //targetSdkVersion >= 29，sdk version >= 29, returns true if the test dir cannot be created
        boolean isMkdirSuccess = dir.mkdir();
        if (isMkdirSuccess) {
            dir.delete();
        }
        LogUtil.d("DeviceCode mkdir " + isMkdirSuccess);
        return !isMkdirSuccess;
    }

    /**
     * 初始化设备码
     *
     * @return
     */
    public static synchronized String initDeviceCode(Context context) {

        //兼容SP存储的IMEI
        sIMEI = getImeiByOld(context);
        // Reads the IMEI only from preferences and never queries the system, so this branch
        // applies only if getImei stored one earlier.
        if (!TextUtils.isEmpty(sIMEI)) {
            setDeviceCodeType(context, TYPE_IMEI);
            LogUtil.p("DeviceCode ByOld = " + sIMEI);
            return sIMEI;
        }

        //方式1
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            setDeviceCodeType(context, TYPE_ANDROID_ID);
            // The type is recorded before the code is composed. Example: MODEL "X1", BOARD "b2"
            // and Android ID "9f3c" give "X1_b2_9f3c".
            androidId = Build.MODEL + "_" + Build.BOARD + "_" + androidId;
            LogUtil.p("DeviceCode model+board+androidId = " + androidId);
            return androidId;
        }
        //方式2
        if (!TextUtils.isEmpty(getOaId(context))) {
            setDeviceCodeType(context, TYPE_OAID);
            String oaid = getOaId(context);
            LogUtil.p("DeviceCode oaid = " + oaid);
            return oaid;
        }

        //方式3
        String uuid = SharedPreferencesUtil.getString(context, SP_NAME, SP_KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        setDeviceCodeType(context, TYPE_UUID);
        LogUtil.p("DeviceCode uuid  = " + uuid);
        return uuid;
    }

    /**
     * 获取IMEI
     */
    public static String getImeiByOld(Context context) {
        // Reads only the preference and returns "" instead of null when nothing is stored.
        String imei;
        if (!(TextUtils.isEmpty(imei = SharedPreferencesUtil.getString(context, SP_NAME, SP_KEY_IMEI)))) {
            return imei;
        }

        return "";
    }


    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        // Checks memory, then preferences, then the system; only a non-empty system value is
        // persisted.
        sIMEI = getCacheString(context, sIMEI, SP_KEY_IMEI);
        if (!TextUtils.isEmpty(sIMEI)) {
            return sIMEI;
        }

        sIMEI = getImeiFromSystem(context);
        if (!TextUtils.isEmpty(sIMEI)) {
            SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_IMEI, sIMEI);
        }

        return sIMEI;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    public static String getImeiFromSystem(Context context) {
        // The check is against null, not empty, so a "" result cached below also stops further
        // system queries; setImeiToMemory can preset the value and skip the query entirely.
        if (rawImeiCache != null) {
            return rawImeiCache;
        }

        // When both the device and the target SDK are at Q or higher, this returns "" without
        // caching, so the check runs again on the next call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                return "";
            }
        }

        String deviceId = "";
        // 有权限
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                // O and above read getImei, M to N read slot 0 through getDeviceId(0), and older
                // releases use getDeviceId().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = tel.getImei();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    deviceId = tel.getDeviceId(0);
                } else //noinspection deprecation
                    deviceId = tel.getDeviceId();
            }
        }

        // Null is turned into "", so callers never get null and the cache below is marked as
        // filled.
        if (null == deviceId)
            deviceId = "";

        rawImeiCache = deviceId;
        return deviceId;
    }

    public static void setImeiToMemory(String systemImei) {
        rawImeiCache = systemImei;
    }

    /**
     * 获取IMSI
     */
    public static synchronized String getIMSI(Context context) {
        // Checks memory, then preferences, then the system, then falls back to a random UUID; the
        // result is always persisted so later calls return the same value. The method is
        // synchronized so concurrent first calls cannot create two different random values.
        if (!TextUtils.isEmpty(sIMSI)) {
            return sIMSI;
        }

        sIMSI = SharedPreferencesUtil.getString(context, SP_NAME, SP_KEY_IMSI);
        if (!TextUtils.isEmpty(sIMSI)) {
            return sIMSI;
        }
        sIMSI = getImsiFromSystem(context);
        if (TextUtils.isEmpty(sIMSI)) {
            sIMSI = UUID.randomUUID().toString();
        }
        setImsi(context, sIMSI);
        return sIMSI;
    }

    public static void setImsi(Context context, String imsi) {
        SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_IMSI, imsi);
    }

    /**
     * Same Q gate as the IMEI lookup; below it the subscriber id is read only when
     * READ_PHONE_STATE is granted.
     */
    private static String getImsiFromSystem(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                return "";
            }
        }

        String subscriberId = "";

        // 有权限
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {
                subscriberId = tel.getSubscriberId();
            }
        }

        if (null == subscriberId)
            subscriberId = "";
        return subscriberId;
    }

    /**
     * Both branches compare against PERMISSION_GRANTED; the compat checker is used below M and
     * ContextCompat from M on.
     */
    private static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * Checks memory, then preferences, then creates a random UUID and persists it. The method is
     * synchronized so every caller gets the same value.
     */
    public static synchronized String getUuid(Context context) {
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        sUUID = SharedPreferencesUtil.getString(context, SP_NAME, SP_KEY_UUID);
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        if (TextUtils.isEmpty(sUUID)) {
            sUUID = UUID.randomUUID().toString();
        }
        setUuid(context, sUUID);
        return sUUID;
    }

    public static void setUuid(Context context, String uuid) {
        SharedPreferencesUtil.setString(context, SP_NAME, SP_KEY_UUID, uuid);
    }

    //*****************************文件存取部分*****************************
    /**
     * 从文件中读取第一行内容
     */
    private static String readParametersFromFile(Context context, File file) {

        // Returns the first line of the file, or "" when read permission is missing, the path is
        // not a regular file, the file is empty, or reading throws. The reader chain is closed in
        // finally.
        if (!checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }

        if (!file.exists() || !file.isFile()) {
            return "";
        }

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);

            String str = reader.readLine();
            if (str != null) {
                return str;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (isr != null) {
                    isr.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 将参数写入文件
     */
    @Deprecated
    private static void writeParameters2File(Context context, File file, String str) {

        // Does nothing without write permission, with a null file or with an empty string. Missing
        // parent directories are created, and it returns silently if that fails. Content is
        // written only when createNewFile succeeds, so an existing file is never overwritten.
        if (!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        if (null == file || TextUtils.isEmpty(str)) {
            return;
        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;
        try {
            File parent = file.getParentFile();
            if (parent == null) {
                return;
            }

            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    return;
                }
            }

            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
                osw = new OutputStreamWriter(fos);
                writer = new BufferedWriter(osw);
                writer.write(str);
                writer.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }

                if (osw != null) {
                    osw.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 参数长度写入第2048字节，内容从第2049字节起写入音频模板
    private static void saveParameters2Audio(Context context, String fileName, String value) {
        // Example: for "abc", oggData[2048] = 3 and bytes 2049..2051 receive 'a', 'b' and 'c'. The
        // template must be at least 2049 + length bytes long or arraycopy throws. Encoding and
        // decoding both use the platform default charset.
        byte[] valueBytes = value.getBytes();
        byte[] oggData = readFileFromAssets(context,"DeviceCode.ogg");
        if (oggData != null) {
            oggData[2048] = (byte)valueBytes.length;
            System.arraycopy(valueBytes,0,oggData, 2049 ,valueBytes.length);
            writeAudioToPublic(context, SDK_DIR_NAME + "/" + context.getPackageName(), fileName, oggData);
        }
    }

    /**
     * Reads the length byte at 2048 and copies that many bytes starting at 2049. Returns "" when
     * no matching audio entry could be read.
     */
    private static String readParametersFromAudio(Context context, String fileName) {
        byte[] audioBytes = readAudioFromPublic(context, SDK_DIR_NAME + "/" + context.getPackageName(), fileName);
        if (audioBytes != null) {
            byte[] valueBytes = new byte[audioBytes[2048]];
            System.arraycopy(audioBytes,2049,valueBytes,0, audioBytes[2048]);
            return new String(valueBytes);
        }
        return "";
    }

    /**
     * Copies the asset in 4096-byte chunks into memory and returns null if an IOException occurs.
     */
    private static byte[] readFileFromAssets(Context context, String fileName) {
        byte[] buffer = null;
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int len;
            while (-1 != (len = in.read(temp))) {
                out.write(temp, 0, len);
            }
            buffer = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    private static void writeAudioToPublic(Context context, String dirPath, String fileName, byte[] content) {
        // The file is placed in the notifications folder, under dirPath when one is given.
        String subPath = (!TextUtils.isEmpty(dirPath))
                ? Environment.DIRECTORY_NOTIFICATIONS + "/" + dirPath
                : Environment.DIRECTORY_NOTIFICATIONS;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            //需要写入ContentValues中的常量
            values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, fileName);
            // From Q on, the location is set through RELATIVE_PATH; below Q the DATA column is set
            // to the public Pictures directory path instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, subPath);
            } else {
                values.put(MediaStore.Audio.AudioColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/ogg");
            // The stream is written only when insert returns a Uri. An IOException is logged;
            // other exceptions reach the caller.
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = resolver.openOutputStream(uri);
                if (outputStream != null) {
                    outputStream.write(content);
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAudioFromPublic(Context context, String dirPath, String fileName) {
        String subPath = (!TextUtils.isEmpty(dirPath))
                ? Environment.DIRECTORY_NOTIFICATIONS + "/" + dirPath
                : Environment.DIRECTORY_NOTIFICATIONS;
        // Looks up entries with the same relative path and name, then returns the bytes of the
        // first row whose stream opens and reads.
        Cursor cursor = searchAudioFromPublic(context, subPath, fileName);

        if (cursor == null) {
            return null;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
                        if (uri != null) {
                            ContentResolver resolver = context.getContentResolver();
                            InputStream inputStream = resolver.openInputStream(uri);
                            if (inputStream == null) {
                                return null;
                            } else {
                                // Returns null when the stream is null or reports zero bytes
                                // available. The buffer is sized from available() and filled by a
                                // single read call.
                                if (inputStream.available() == 0) {
                                    return null;
                                }
                                byte[] buffer = new byte[inputStream.available()];
                                int len = inputStream.read(buffer);
                                inputStream.close();
                                if (len != -1) {
                                    return buffer;
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null for an empty file name. A trailing '/' is added so the argument matches the
     * stored RELATIVE_PATH form, which ends in a slash. Below Q, the same relative path string is
     * compared against the DATA column.
     */
    private static Cursor searchAudioFromPublic(Context context, String filePath, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtil.e("searchAudioFromPublic: fileName is null");
            return null;
        }
        if (!filePath.endsWith("/")) {
            filePath = filePath + "/";
        }
        LogUtil.d("filePath = " + filePath);
        LogUtil.d("fileName = " + fileName);
        String selection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selection = MediaStore.Audio.AudioColumns.RELATIVE_PATH + "=?"
                    + " and "
                    + MediaStore.Audio.AudioColumns.DISPLAY_NAME + "=?";
        } else {
            selection = MediaStore.Audio.AudioColumns.DATA + "=?"
                    + " and "
                    + MediaStore.Audio.AudioColumns.DISPLAY_NAME + "=?";
        }
        String[] selectionArgs = new String[]{filePath
                , fileName};
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Audio.AudioColumns._ID
                , Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? MediaStore.Audio.AudioColumns.RELATIVE_PATH
                        : MediaStore.Audio.AudioColumns.DATA
                , MediaStore.Audio.AudioColumns.MIME_TYPE
                , MediaStore.Audio.AudioColumns.DISPLAY_NAME};

        return resolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
        );
    }

}
