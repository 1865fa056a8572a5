package com.jalsania.sdk.common.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import java.io.File

/**
 * Facts about the device: system properties, screen class and the CPUs as the kernel lists them
 * under /sys/devices/system/cpu.
 */
object DeviceUtils {

    private const val CPU_DIR = "/sys/devices/system/cpu"

    /**
     * A system property through the hidden android.os.SystemProperties; "" when it is unset or
     * cannot be read.
     */
    fun getProperty(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            clazz.getMethod("get", String::class.java, String::class.java).invoke(null, key, "") as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True on a large or xlarge screen.
     */
    fun isTablet(): Boolean {
        val screenLayout = Resources.getSystem().configuration.screenLayout
        return (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * True when the build declares itself a tablet (ro.build.characteristics).
     */
    fun isTabletFromProp(): Boolean {
        return getProperty("ro.build.characteristics").contains("tablet")
    }

    /**
     * The MuMu emulator's Android 12 image: an x86_64 CPU on Android 12 (API 31 or 32).
     */
    fun isMumuEmulatorAndroid12(context: Context): Boolean {
        val isAndroid12 = Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
        val abi = getProperty("ro.product.cpu.abi").ifEmpty { Build.SUPPORTED_ABIS.firstOrNull() ?: "" }
        return isAndroid12 && abi == "x86_64"
    }

    /**
     * The number of cpuN folders, or the processors the runtime sees when none can be listed.
     */
    fun getCpuNumber(): Int {
        val cpus = File(CPU_DIR).listFiles { file -> file.name.matches(Regex("cpu[0-9]+")) }
        return if (cpus.isNullOrEmpty()) Runtime.getRuntime().availableProcessors() else cpus.size
    }

    /**
     * The current frequency of the CPU in kHz, e.g. "1804800"; "" when it cannot be read.
     */
    fun getCpuCurFreq(cpuIndex: Int): String = readFile("$CPU_DIR/cpu$cpuIndex/cpufreq/scaling_cur_freq")

    /**
     * The frequencies in kHz the CPU can be set to, separated by spaces; "" when it cannot be
     * read.
     */
    fun getCpuScalingAvailableFrequencies(cpuIndex: Int): String =
        readFile("$CPU_DIR/cpu$cpuIndex/cpufreq/scaling_available_frequencies")

    /**
     * The online CPUs as ranges, e.g. "0-7".
     */
    fun getCpuOnlineStatus(): String = readFile("$CPU_DIR/online")

    /**
     * "1" when the CPU is online, "0" when not; "" when it cannot be read.
     */
    fun getCpuOnlineStatus(cpuIndex: Int): String = readFile("$CPU_DIR/cpu$cpuIndex/online")

    fun getDeviceAndroidVersion(): Int = Build.VERSION.SDK_INT

    private fun readFile(path: String): String {
        return try {
            File(path).readText().trim()
        } catch (e: Exception) {
            ""
        }
    }
}
