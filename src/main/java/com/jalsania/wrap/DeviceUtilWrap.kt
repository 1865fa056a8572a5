/*
 * Exposes device checks to a native layer as top-level functions: a cached emulator verdict built
 * from many independent signals, battery temperature and thermal state, headphone state and plug
 * events, CPU details and the SDK level. Most entry points take a string parameter that is only
 * logged, or a JSON string that is parsed for cpuIndex. The emulator checks read Build fields,
 * telephony and package manager data, /proc/cpuinfo and system properties read through
 * getProperty. Headphone plug changes flow from headphonesReceiver through headphonesListener into
 * notifyHeadphonesResult. That function sends JSON either to mockListener or to
 * NativeManager.sendMessage.
 */
@file:JvmName("DeviceUtilWrap")

package com.jalsania.wrap

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log

import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.DeviceUtils
import com.jalsania.sdk.common.utils.audio.AudioHelper
import com.jalsania.sdk.common.utils.audio.AudioHelper.EARPHONE
import com.jalsania.sdk.common.utils.audio.AudioHelper.NO_EARPHONE
import com.jalsania.sdk.common.utils.audio.HeadphonesReceiver

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

private const val TAG = "DeviceUtilWrap"

//判断模拟器状态，避免多次执行
private var initSuccess = false
/**
 * Holds the verdict of mayOnEmulator; it is meaningful only once initSuccess is true.
 */
private var isEmulator = false
/**
 * When non-null, headphone notifications go to its onMockResult instead of
 * NativeManager.sendMessage.
 */
var mockListener: MockListener? = null

// 耳机变化的系统广播接收器
private val headphonesReceiver = HeadphonesReceiver()

private const val NOTIFY_KEY_HEADPHONE = "key_headphone_state"

/**
 * Wraps the state under msgkey "key_headphone_state" and serialises it with
 * NativeManager.convertToJsonString, so the receiver can tell this message from others.
 */
fun notifyHeadphonesResult(state: Int) {
    val message: Map<String, Any> = mutableMapOf(
        "msgkey" to NOTIFY_KEY_HEADPHONE,
        "state" to state
    )
    val jsonData = NativeManager.convertToJsonString(message)
    // apply returns the non-null listener, so the run branch executes only when mockListener is
    // null; exactly one destination receives each message.
    mockListener?.apply {
        onMockResult(jsonData)
    } ?: run {
        NativeManager.sendMessage(jsonData)
    }
}

/**
 * Registered by startObserveHeadphoneState; it turns each plug event into an EARPHONE or
 * NO_EARPHONE code and forwards it.
 */
private val headphonesListener: HeadphonesReceiver.HeadphonesListener =
    object : HeadphonesReceiver.HeadphonesListener {
        /**
         * 耳机是否插入或拔出
         * @param isPlugged Boolean true：插入，false：拔出
         */
        override fun onPlugChanged(isPlugged: Boolean) {
            val state = if (isPlugged) EARPHONE else NO_EARPHONE
            notifyHeadphonesResult(state)
        }
    }

/**
 * The checks run only on the first call and their result is cached in isEmulator; later calls
 * return it unchanged, and params is only logged.
 */
fun isEmulator(params: String): Boolean {
    Log.d(TAG, "isEmulator: $params")
    if (!initSuccess) {
        val context = NativeManager.getContext()
        isEmulator = mayOnEmulator(context)
        initSuccess = true
    }
    return isEmulator
}

/**
 * 判断设备是否可能是模拟器
 */
private fun mayOnEmulator(context: Context): Boolean {
    //通过Build信息判断
    var byFeatures = checkByFeatures()
    //是否有运营商
    var byOperator = checkOperator(context)
    //是否可以拨号
    var byDial = checkDial(context)
    //是否有 intel：英特尔、amd：超微
    var byCpuInfo = checkCpuInfo()
    //通过系统信息判断日志
    var byHardware = checkFeaturesByHardware()
    var byFlavor = checkFeaturesByFlavor()
    var byManufacturer = checkFeaturesByManufacturer()
    var byBoard = checkFeaturesByBoard()
    var byPlatform = checkFeaturesByPlatform()
    var byBaseBand = checkFeaturesByBaseBand()
    var byCamera = checkSupportCamera(context)
    Log.d(
        TAG, "mayOnEmulator" +
                " \r\n byFeatures = $byFeatures" +
                " \r\n byOperator = $byOperator" +
                "\r\n byDial = $byDial" +
                "\r\n byCpuInfo = $byCpuInfo" +
                "\r\n byHardware = $byHardware" +
                "\r\n byFlavor = $byFlavor" +
                "\r\n byManufacturer = $byManufacturer" +
                "\r\n byBoard = $byBoard" +
                "\r\n byPlatform = $byPlatform" +
                "\r\n byBaseBand = $byBaseBand" +
                "\r\n byCamera = $byCamera"
    )
    // Every check has already run and been stored, so all of them are logged even when the first
    // is true; any single true signal marks the device as a possible emulator.
    return byFeatures
            || byOperator
            || byDial
            || byCpuInfo
            || byHardware
            || byFlavor
            || byManufacturer
            || byBoard
            || byPlatform
            || byBaseBand
            || byCamera
}

private fun checkByFeatures(): Boolean {
    val BUILD_FINGERPRINT = Build.FINGERPRINT.lowercase(Locale.getDefault())
    val BUILD_MODEL = Build.MODEL
    val BUILD_DEVICE = Build.DEVICE
    val BUILD_BRAND = Build.BRAND
    val BUILD_PRODUCT = Build.PRODUCT
    // The fingerprint is lowercased before matching, but model, brand and product are compared
    // case-sensitively as read.
    val isVm = BUILD_FINGERPRINT.startsWith("generic")
            || BUILD_FINGERPRINT.contains("vbox")
            || BUILD_FINGERPRINT.contains("test-keys")
            || BUILD_MODEL.contains("google_sdk")
            || BUILD_MODEL.contains("Emulator")
            || BUILD_MODEL.contains("Android SDK built for x86")
    // && binds tighter than ||, so brand and device must both start with "generic"; brand
    // "generic" with device "flame" alone does not match.
    val isFeatures = isVm
            || BUILD_BRAND.startsWith("generic") && BUILD_DEVICE.startsWith("generic")
            || "google_sdk" == BUILD_PRODUCT
    Log.d(
        TAG, "isFeatures model = $BUILD_MODEL" +
                " \r\ndevice = $BUILD_DEVICE" +
                "\r\nbrand = $BUILD_BRAND" +
                "\r\nproduct = $BUILD_PRODUCT"
    )
    return isFeatures
}

private fun checkOperator(context: Context): Boolean {
    //模拟器上默认的运营商名称
    val operatorDef = "android"
    val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // A null operator name becomes "" and so cannot equal "android".
    val networkOperator = telephonyManager.networkOperatorName ?: ""
    Log.d(TAG, "isFeatures networkOperatorName = $networkOperator")
    // The name is lowercased first, so "Android" and "ANDROID" both match.
    return networkOperator.lowercase(Locale.getDefault()) == operatorDef
}

/**
 * 是否可以拨号
 * 是否是平板（可能没有拨号功能）且是否有拨号功能
 * @param context Context
 * @return Boolean
 */
private fun checkDial(context: Context): Boolean {
    val intent = Intent()
    intent.data = Uri.parse("tel:123456")
    intent.action = Intent.ACTION_DIAL
    //若此action没有对应的Activity,则true -> 模拟器环境
    var isDial = intent.resolveActivity(context.packageManager) == null
    // A tablet may lack a dialer, so a missing dial handler is not counted when
    // DeviceUtils.isTabletFromProp reports a tablet.
    if (isDial && DeviceUtils.isTabletFromProp()) {
        isDial = false
        Log.d(TAG, "checkDial 设备为平板且没有拨号功能")
    }
    Log.d(TAG, ("checkDial = $isDial"))
    return isDial
}

/**
 * 获取cpu信息
 * @return Boolean
 */
private fun checkCpuInfo(): Boolean {
    val cpuInfo = readCpuInfo()
    Log.d(TAG, ("cpuInfo = $cpuInfo"))
    // Matches anywhere in the lowercased cpuinfo text, so a line such as "vendor_id :
    // GenuineIntel" yields true; an empty read yields false.
    return cpuInfo.contains("intel") || cpuInfo.contains("amd")
}

/**
 * Runs cat on /proc/cpuinfo and joins all output lines without separators. On IOException it
 * returns "".
 */
private fun readCpuInfo(): String {
    var result = ""
    try {
        val args = arrayOf("/system/bin/cat", "/proc/cpuinfo")
        val cmd = ProcessBuilder(*args)
        val process = cmd.start()
        val sb = StringBuilder()
        var readLine: String?
        val responseReader = BufferedReader(
            InputStreamReader(process.inputStream, "utf-8")
        )
        try {
            // also assigns each line to readLine before the null test, so the loop stops at end of
            // stream.
            while (responseReader.readLine().also { readLine = it } != null) {
                sb.append(readLine)
            }
        } finally {
            responseReader.close()
            // Runs even when reading throws, so the reader is closed and the child process is
            // destroyed on every path.
            process.destroy()
        }
        result = sb.toString().lowercase(Locale.getDefault())
    } catch (ex: IOException) {
    }
    return result
}

/**
 * 判断系统信息
 * @return Boolean
 */
private fun checkFeaturesByHardware(): Boolean {
    var isFeatures = false
    val hardware = getProperty("ro.hardware")
    // An empty value means the property is unset or could not be read by getProperty; in that case
    // the check reports false.
    if (TextUtils.isEmpty(hardware)) {
        return isFeatures
    }
    val hardwareLower = hardware.lowercase(Locale.getDefault())
    Log.d(TAG, ("checkFeaturesByHardware hardware = $hardwareLower"))
    // Exact match on the whole lowercased value, unlike the substring tests in the other property
    // checks.
    when (hardwareLower) {
        "cancro",  //MIUI 模拟器
        //本地开发模拟器
        "vbox86",
        "nox",  //夜神
        "ttvm",  //天天模拟器
        "vbox",  //Virtual Box
        //Genymotion 模拟器
        "intel",
        "android_x86" -> isFeatures = true
        else -> {}
    }
    return isFeatures
}

private fun checkFeaturesByFlavor(): Boolean {
    var isFeatures = false
    val flavor = getProperty("ro.build.flavor")
    if (TextUtils.isEmpty(flavor)) {
        return isFeatures
    }
    val flavorLower = flavor.lowercase(Locale.getDefault())
    Log.d(TAG, ("checkFeaturesByFlavor flavor = $flavorLower"))
    // Substring match, so a flavor containing "sdk_gphone" in any position counts.
    isFeatures = flavorLower.contains("vbox")
            || flavorLower.contains("sdk_gphone")
    return isFeatures
}

private fun checkFeaturesByManufacturer(): Boolean {
    var isFeatures = false
    val manufacturer = getProperty("ro.product.manufacturer")
    if (TextUtils.isEmpty(manufacturer)) {
        return isFeatures
    }
    val manufacturerLower = manufacturer.lowercase(Locale.getDefault())
    Log.d(TAG, ("checkFeaturesByManufacturer manufacturer = $manufacturerLower"))
    // Substring match against two manufacturer names on the lowercased value.
    isFeatures = manufacturerLower.contains("genymotion")
            || manufacturerLower.contains("netease")
    return isFeatures
}

/**
 * A board name containing "android" anywhere also matches, not only an exact value.
 */
private fun checkFeaturesByBoard(): Boolean {
    var isFeatures = false
    val board = getProperty("ro.product.board")
    if (TextUtils.isEmpty(board)) {
        return false
    }
    val boardLower = board.lowercase(Locale.getDefault())
    Log.d(TAG, ("checkFeaturesByBoard board = $boardLower"))
    isFeatures = boardLower.contains("android") ||
            boardLower.contains("goldfish")
    return isFeatures
}

/**
 * Only "android" inside the lowercased ro.board.platform counts.
 */
private fun checkFeaturesByPlatform(): Boolean {
    var isFeatures = false
    val platform = getProperty("ro.board.platform")
    if (TextUtils.isEmpty(platform)) {
        return false
    }
    val platformLower = platform.lowercase(Locale.getDefault())
    Log.d(TAG, ("checkFeaturesByPlatform platform = $platformLower"))
    isFeatures = platformLower.contains("android")
    return isFeatures
}

private fun checkFeaturesByBaseBand(): Boolean {
    var isFeatures = false
    val BASEBAND_VER = getProperty("gsm.version.baseband")
    Log.d(TAG, ("checkFeaturesByBaseBand baseBandVersion = $BASEBAND_VER"))
    // getProperty never returns null, so in practice only the empty case triggers here.
    if (BASEBAND_VER.isNullOrEmpty()) {
        return isFeatures
    }
    // Case-sensitive substring test on the raw baseband version string.
    isFeatures = BASEBAND_VER.contains("1.0.0.0")
    return isFeatures
}

/**
 * 检查设备是否支持拍照 且支持闪光灯
 * 若设备不支持上面情况 则判定为不是真机环境
 */
private fun checkSupportCamera(context: Context): Boolean {
    //是否有摄像头
    val hasCamera =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    //是否有闪光灯
    val hasCameraFlash =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    Log.d(TAG, ("checkSupportCamera hasCamera = $hasCamera ,hasCameraFlash = $hasCameraFlash"))
    // True when either the camera or the flash feature is absent; a device with a camera but no
    // flash counts as a possible emulator.
    return !hasCamera || !hasCameraFlash
}

/**
 * 根据key拿到系统配置
 * @param key String
 * @return String
 */
fun getProperty(key: String): String {
    return try {
        // Calls the hidden SystemProperties.get(key, default) by reflection with default "". Any
        // failure, such as a missing class or method, also yields "", so callers cannot tell an
        // unset property from a failed read.
        val clzType: Class<*> = Class.forName("android.os.SystemProperties")
        clzType.getMethod("get", String::class.java, String::class.java).invoke(
            clzType,
            key,
            ""
        ) as String
    } catch (e: Exception) {
        ""
    }
}

fun getTemperature(param: String): Int {
    var temperature = 0
    // Passing a null receiver registers nothing and only returns the current sticky
    // ACTION_BATTERY_CHANGED intent; API 33+ requires an exported or not-exported flag.
    val batteryStatus: Intent? =
        NativeManager.getContext().let { context ->
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(null, ifilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(null, ifilter)
            }
        }
    batteryStatus?.apply {
        // 电池温度，单位为0.1摄氏度
        temperature = getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
    }
    // The extra is in tenths of a degree, and integer division truncates: 365 gives 36. A missing
    // intent or extra gives 0.
    return temperature / 10
}

/**
 *
 * Android 10.0 及之后开始有系统 api 支持判断温度状态；
 * 如果系统小于 Android 10.0 ，直接返回电池温度。
 * 如果大于或等于 Android 10.0，则返回系统内部换算的温度状态;
 * @param param String  none string
 * @return String       json String
 */
fun getTemperatureState(param: String): String {
    // type 0 marks a thermal status code and type 1 a battery temperature in degrees, so the
    // caller knows how to read state.
    var temperatureType = 0
    var temperature: Int
    //同 getTemperature 方法
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        var batteryStatus: Intent? = null
        // Below API 29 there is no thermal status API, so this branch falls back to the battery
        // temperature as in getTemperature.
        temperatureType = 1
        NativeManager.getContext().let { context ->
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            batteryStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(null, ifilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(null, ifilter)
            }
        }
        // 412 tenths become 41; a null intent gives 0.
        temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)?.div(10) ?: 0
    } else {
        val powerManager: PowerManager? =
            NativeManager.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        // currentThermalStatus returns a PowerManager THERMAL_STATUS level, not degrees. A null
        // manager gives 0.
        temperature = powerManager?.currentThermalStatus ?: 0
    }
    // The JSON is built by hand, for example {"type": 1, "state": 36}.
    return "{\"type\": ${temperatureType}, \"state\": $temperature}"
}

/**
 * 获取耳机的状态
 * @param param 无意义参数
 * @param context
 * @return Int
 */
@JvmOverloads
fun checkHeadphoneState(param: String, context: Context = NativeManager.getContext()): Int {
    Log.d(TAG, "getHeadphoneType param = $param")
    // API 23 is the split point; each path delegates to the matching AudioHelper method.
    // @JvmOverloads also lets Java callers pass only param and use NativeManager's context.
    val headPhonesState = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
            AudioHelper.getHeadphoneTypeBefore23(context)
        }
        else -> {
            AudioHelper.getHeadphoneTypeAfter23(context)
        }
    }
    Log.d(TAG, "getHeadphoneType headphonesState = $headPhonesState")
    return headPhonesState
}

/**
 * 开始监听-耳机Jack插拔状态
 * @param context Context
 */
fun startObserveHeadphoneState(context: Context) {
    // The single shared headphonesReceiver is registered with headphonesListener. Call
    // stopObserveHeadphoneState with a context before registering again.
    val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
    headphonesReceiver.register(context, filter, headphonesListener)
}

/**
 * 停止监听-耳机Jack插拔状态
 * @param context Context
 */
fun stopObserveHeadphoneState(context: Context) {
    // Undoes startObserveHeadphoneState on the same shared receiver.
    headphonesReceiver.unregister(context)
}

/**
 * 获取CPU核心数
 * @param param String
 * @return Int
 */
fun getCpuCoresNumber(param: String): Int {
    Log.d(TAG, "getCpuCoresNumber param = $param")
    val cpuNumber = DeviceUtils.getCpuNumber()
    Log.d(TAG, ("getCpuCoresNumber result = $cpuNumber"))
    return cpuNumber
}

/**
 * 获取CPU-n的实时频率
 * @param params String json，包含 cpuIndex
 * @return String
 */
fun getCpuCurFreq(params: String): String {
    Log.d(TAG, "getCpuCurFreq param = $params")
    val paramJson = NativeManager.convertToJsonMap(params)
    // A missing key or a value that is not an Int falls back to -1, and the function then returns
    // "" without querying DeviceUtils.
    val cpuIndex = paramJson["cpuIndex"] as? Int ?: -1
    if (cpuIndex == -1) {
        Log.e(TAG, "getCpuCurFreq param error return")
        return ""
    }
    val cpuCurFreq = DeviceUtils.getCpuCurFreq(cpuIndex)
    Log.d(TAG, ("getCpuCurFreq result = $cpuCurFreq"))
    return cpuCurFreq
}

/**
 * 当前设备支持的CPU频率范围
 * @param params String json，包含 cpuIndex
 * @return String
 */
fun getCpuScalingAvailableFrequencies(params: String): String {
    Log.d(TAG, "getCpuScalingAvailableFrequencies param = $params")
    val paramJson = NativeManager.convertToJsonMap(params)
    // Same cpuIndex parsing and "" result on bad input as getCpuCurFreq.
    val cpuIndex = paramJson["cpuIndex"] as? Int ?: -1
    if (cpuIndex == -1) {
        Log.e(TAG, "getCpuScalingAvailableFrequencies param error return")
        return ""
    }
    val cpuScalingAvailableFrequencies = DeviceUtils.getCpuScalingAvailableFrequencies(cpuIndex)
    Log.d(
        TAG, ("getCpuScalingAvailableFrequencies result = $cpuScalingAvailableFrequencies")
    )
    return cpuScalingAvailableFrequencies
}

/**
 * 所有CPU的在线状态
 * @param params String none string 参数无意义
 * @return String
 */
fun getCpuOnlineStatus(params: String): String {
    Log.d(TAG, "getCpuOnlineStatus param = $params")
    // Calls the no-argument overload, which covers every CPU; getCpuIndexOnlineStatus uses the
    // indexed one.
    val cpuOnlineStatus = DeviceUtils.getCpuOnlineStatus()
    Log.d(TAG, ("getCpuOnlineStatus result = $cpuOnlineStatus"))
    return cpuOnlineStatus
}

/**
 * 指定CPU在线状态
 * @param params String json，包含 cpuIndex
 * @return String
 */
fun getCpuIndexOnlineStatus(params: String): String {
    Log.d(TAG, "getCpuIndexOnlineStatus param = $params")
    val paramJson = NativeManager.convertToJsonMap(params)
    // As in the other indexed queries, a missing or non-Int cpuIndex returns "".
    val cpuIndex = paramJson["cpuIndex"] as? Int ?: -1
    if (cpuIndex == -1) {
        Log.e(TAG, "getCpuIndexOnlineStatus param error return")
        return ""
    }
    val cpuIndexOnlineStatus = DeviceUtils.getCpuOnlineStatus(cpuIndex)
    Log.d(TAG, ("getCpuIndexOnlineStatus result = $cpuIndexOnlineStatus"))
    return cpuIndexOnlineStatus
}

/**
 * 获取设备的 Android sdk 版本
 * @param params String none string 参数无意义
 * @return AndroidVersion 例如 28
 */
fun getAndroidSdkVersion(params: String): Int {
    Log.d(TAG, "getAndroidSdkVersion param = $params")
    // The result is the integer API level from DeviceUtils, for example 28; params is only logged.
    val androidVersion = DeviceUtils.getDeviceAndroidVersion()
    Log.d(TAG, ("getAndroidSdkVersion result androidVersion = $androidVersion"))
    return androidVersion
}
