/*
 * Bridges permission checks and requests that arrive as JSON strings to Android runtime
 * permissions, and reports outcomes back as JSON messages through NativeManager.sendMessage.
 * Incoming names are given the android.permission prefix and filtered by getRequestPermission for
 * the API level, then checked with EasyPermissions. A fully granted set is reported at once with
 * status 0; otherwise a system request or a rationale dialog is started. Later outcomes go through
 * onPermissionsUtilWrapGranted, onPermissionsUtilWrapDenied and onRequestPermissionsResultV2.
 * requestPermissionV2 stores per-request-code settings tips in tipsMap, and showSettingDialog
 * reads and removes them, so the V2 request must come before the settings dialog for its texts to
 * appear.
 */
package com.jalsania.wrap

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.jalsania.bridge.NativeManager
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.RationaleDialogFragment

object PermissionUtilWrap {

    private const val TAG = "PermissionUtilWrap"

    /**
     * Status codes carried in the result message: 0 means granted and -1 means denied.
     */
    private const val RESULT_SUCCESS = 0

    private const val RESULT_FAIL = -1

    private const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
    private const val READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO"
    private const val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"
    private const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"

    /**
     * Holds the title and text for the app-settings dialog, keyed by request code;
     * requestPermissionV2 writes each entry and showSettingDialog removes it, so each entry is
     * shown at most once and a repeated code overwrites the earlier entry.
     */
    private val tipsMap = mutableMapOf<Int, Pair<String, String>>()

    /**
     * These are the permissions that getRequestPermission may drop on older API levels.
     */
    private val permissionArray = arrayOf(
        READ_MEDIA_IMAGES,
        READ_MEDIA_AUDIO,
        READ_MEDIA_VIDEO,
        POST_NOTIFICATIONS
    )

    @JvmStatic
    @JvmOverloads
    fun checkPermission(param: String, activity: Activity = NativeManager.getActivity()): Boolean {
        Log.d(TAG, "checkPermission: $param")
        val jsonParam = NativeManager.convertToJsonMap(param)
        // Splits the comma list, trims each name and adds the android.permission. prefix where it
        // is missing, so "CAMERA, android.permission.RECORD_AUDIO" becomes
        // android.permission.CAMERA and android.permission.RECORD_AUDIO.
        val permissions = (jsonParam["permission"] as? String ?: "").split(",").map {
            it.trim()
        }.map {
            if (it.startsWith("android.permission")) it else "android.permission.$it"
        }.toTypedArray()

        // The check runs on the filtered list, so gated permissions that were dropped for the API
        // level do not count against the result.
        val realRequestPermission = getRequestPermission(activity, permissions)
        return EasyPermissions.hasPermissions(
            activity.applicationContext,
            *realRequestPermission
        )
    }

    /**
     * Returns the input unchanged unless it names one of permissionArray. Otherwise each gated
     * name is removed below API 26 and below API 33, so on a level-30 device [CAMERA,
     * POST_NOTIFICATIONS, READ_MEDIA_IMAGES] becomes [CAMERA], while from 33 on the list is kept
     * whole. The remaining names keep their order.
     */
    @JvmStatic
    fun getRequestPermission(activity: Activity, permissions: Array<String>): Array<String> {
        val stayInPermissionArray = permissions.intersect(permissionArray.toSet())
        if (stayInPermissionArray.isNotEmpty()) {
            val realRequestPermission = permissions.toMutableList()
            val sdkInt = Build.VERSION.SDK_INT
            stayInPermissionArray.forEach {
                when {
                    sdkInt < Build.VERSION_CODES.O -> realRequestPermission.remove(it)
                    // 低于33时，不需要请求媒体权限
                    sdkInt < Build.VERSION_CODES.TIRAMISU && it != POST_NOTIFICATIONS -> realRequestPermission.remove(it)
                    // 低于33时，不需要请求通知权限
                    (it == POST_NOTIFICATIONS && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) -> realRequestPermission.remove(it)
                }
            }
            return realRequestPermission.toTypedArray()
        }

        return permissions
    }

    @JvmStatic
    @JvmOverloads
    fun requestPermission(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "requestPermission: $param")
        val jsonParam = NativeManager.convertToJsonMap(param)
        val permissions = (jsonParam["permission"] as? String ?: "").split(",").map {
            it.trim()
        }.map {
            if (it.startsWith("android.permission")) it else "android.permission.$it"
        }.toTypedArray()
        // A missing or mistyped field falls back to an empty rationale, request code 0 and no
        // forced rationale.
        val rational = jsonParam["rational"] as? String ?: ""
        val requestCode = jsonParam["requestCode"] as? Int ?: 0
        val showRational = jsonParam["alwaysShowRationale"] as? Boolean ?: false

        val realRequestPermission = getRequestPermission(activity, permissions)

        // check has permission
        if (EasyPermissions.hasPermissions(
                activity.applicationContext,
                *realRequestPermission
            )
        ) {
            // Reports the filtered list, not the names the caller sent.
            notifyUnityPermissionResult(
                requestCode,
                realRequestPermission.toMutableList(),
                RESULT_SUCCESS
            )
        } else {
            Log.d(TAG, "realRequestPermission permissions = $realRequestPermission")
            // Inside this branch an empty filtered list sends neither a dialog nor a request, so
            // no result message follows.
            if (showRational) {
                // alwaysShowRationale
                if (realRequestPermission.isNotEmpty()) {
                    Log.d(
                        "ActPermissionHelper",
                        "shouldShowRequestPermissionRationale = ${
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                realRequestPermission[0]
                            )
                        }"
                    )
                    // Only the first permission decides the path. When the system would not show
                    // its own rationale for it, the EasyPermissions rationale dialog is shown
                    // first; otherwise the request goes straight to EasyPermissions with the
                    // rationale text.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            realRequestPermission[0]
                        )
                    ) {
                        // show rational
                        showRequestPermissionRationale(
                            activity,
                            rational,
                            requestCode,
                            *realRequestPermission
                        )
                    } else {
                        EasyPermissions.requestPermissions(
                            activity, rational, requestCode, *realRequestPermission
                        )
                    }
                }
            } else {
                // No rational
                EasyPermissions.requestPermissions(
                    activity, rational, requestCode, *realRequestPermission
                )
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun requestPermissionV2(
        param: String,
        activity: Activity = NativeManager.getActivity()
    ) {
        Log.d(TAG, "requestPermissionV2 param = $param")
        val jsonParam = NativeManager.convertToJsonMap(param)
        val permissions = (jsonParam["permission"] as? String ?: "").split(",").map {
            it.trim()
        }.map {
            if (it.startsWith("android.permission")) it else "android.permission.$it"
        }.toTypedArray()
        // preRequestTips is the text for both the system request and the rationale dialog, while
        // the two permanentlyDenied fields reach the later settings dialog through tipsMap.
        val preRequestTips = jsonParam["preRequestTips"] as? String ?: ""
        val requestCode = jsonParam["requestCode"] as? Int ?: 0
        val permanentlyDeniedTitle = jsonParam["permanentlyDeniedTitle"] as? String ?: ""
        val permanentlyDeniedTips = jsonParam["permanentlyDeniedTips"] as? String ?: ""

        // Stored before any check, so the entry exists even when the request is answered at once
        // and no settings dialog follows.
        tipsMap[requestCode] = Pair(permanentlyDeniedTitle, permanentlyDeniedTips)

        val stayInPermissionArray = permissions.intersect(permissionArray.toSet())

        // Below O the four gated permissions count as granted, so the list does once the others
        // are granted.
        if (stayInPermissionArray.isNotEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            && EasyPermissions.hasPermissions(activity, *getRequestPermission(activity, permissions))
        ) {
            // Reports the unfiltered list, including gated names that were never checked.
            notifyUnityPermissionResult(
                requestCode,
                permissions.toMutableList(),
                RESULT_SUCCESS
            )
            return
        }

        // check has permission
        if (EasyPermissions.hasPermissions(
                activity,
                *permissions
            )
        ) {
            notifyUnityPermissionResult(
                requestCode,
                permissions.toMutableList(),
                RESULT_SUCCESS
            )
        } else {
            // 是否再也不提示
            var isNeverShowReject = false
            // The flag is never reset, so once one permission has no rationale pending, every
            // later one in the list takes the permanently-denied branch too. The first permission
            // that needs asking starts the one request or dialog for the list; success is reported
            // only when none does.
            permissions.forEach {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                    isNeverShowReject = true
                }
                if (isNeverShowReject) {
                    // 通知权限需要特殊处理
                    if (it == POST_NOTIFICATIONS) {
                        // Decided by the notification-manager switch rather than the runtime
                        // grant, so when notifications are enabled this name is passed over and
                        // the loop moves on.
                        val notificationsEnabled =
                            NotificationManagerCompat.from(activity.applicationContext)
                                .areNotificationsEnabled()
                        if (!notificationsEnabled) {
                            // 被永久拒绝，显示说明弹窗
                            showRequestPermissionRationale(
                                activity,
                                preRequestTips,
                                requestCode,
                                *permissions
                            )
                            return
                        }
                    } else {
                        // 图片和媒体的权限未授权时，处理
                        val mediaPermission = listOf(
                            READ_MEDIA_IMAGES,
                            READ_MEDIA_AUDIO,
                            READ_MEDIA_VIDEO
                        )
                        // Below API 33 a media permission is passed over, matching
                        // getRequestPermission, which drops it there.
                        if (mediaPermission.contains(it) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            Log.d(
                                TAG,
                                "If the operating system version is less than 33, there is no need to apply for related permissions."
                            )

                            return@forEach
                        }
                        // 被永久拒绝，显示说明弹窗
                        showRequestPermissionRationale(
                            activity,
                            preRequestTips,
                            requestCode,
                            *permissions
                        )
                        return
                    }
                } else {
                    // The whole list, not only this name, goes into the one system request, and no
                    // result message is sent from here.
                    EasyPermissions.requestPermissions(
                        activity, preRequestTips, requestCode, *permissions
                    )
                    return
                }
            }
            // Reached only when every name was passed over after the flag was set on the first
            // one: enabled notifications, or media names below API 33.
            notifyUnityPermissionResult(
                requestCode,
                permissions.toMutableList(),
                RESULT_SUCCESS
            )
        }
    }

    /**
     * Shows the EasyPermissions rationale dialog with OK and Cancel labels, the given text,
     * request code and permissions. The fixed tag lets a second call find the open dialog and
     * return instead of stacking another. showAllowingStateLoss lets the dialog be committed even
     * after the activity has saved its state.
     */
    @JvmStatic
    fun showRequestPermissionRationale(
        activity: Activity,
        rationale: String,
        requestCode: Int,
        vararg perms: String
    ) {
        val fragmentManager = activity.fragmentManager
        if (fragmentManager.findFragmentByTag("RationaleDialogFragment") is RationaleDialogFragment) {
            // Found an existing dialog
            Log.d(
                "ActPermissionHelper",
                "Found existing fragment, not showing rationale."
            )
            return
        }

        RationaleDialogFragment.newInstance(
            activity.getString(android.R.string.ok),
            activity.getString(android.R.string.cancel),
            rationale,
            -1,
            requestCode,
            perms
        ).showAllowingStateLoss(fragmentManager, "RationaleDialogFragment")
    }

    /**
     * Sends one JSON message holding msgkey key_permission_result, the request code, the status
     * code and the names joined by commas with the android.permission. prefix stripped. For
     * example, [android.permission.CAMERA, android.permission.POST_NOTIFICATIONS] becomes
     * "CAMERA,POST_NOTIFICATIONS", the same short form that callers may send in.
     */
    private fun notifyUnityPermissionResult(
        requestCode: Int,
        permission: MutableList<String>,
        statusCode: Int
    ) {
        Log.d(
            "PermissionUtilWrap",
            "notifyUnityPermissionResult: requestCode: $requestCode, permission: $permission, statusCode: $statusCode"
        )
        NativeManager.sendMessage(
            NativeManager.convertToJsonString(
                mutableMapOf(
                    "msgkey" to "key_permission_result",
                    "requestCode" to requestCode,
                    "permission" to permission.joinToString(separator = ",", transform = {
                        if (it.startsWith("android.permission.")) {
                            it.substring("android.permission.".length)
                        } else {
                            it
                        }
                    }),
                    "statusCode" to statusCode
                )
            )
        )
    }

    /**
     * Reports the given permissions as denied (-1) under the request code.
     */
    @JvmStatic
    fun onPermissionsUtilWrapDenied(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        notifyUnityPermissionResult(requestCode, perms, RESULT_FAIL)
    }

    /**
     * Reports the given permissions as granted (0) under the request code.
     */
    @JvmStatic
    fun onPermissionsUtilWrapGranted(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        notifyUnityPermissionResult(requestCode, perms, RESULT_SUCCESS)
    }

    /**
     * Acts only on denials: when any result is denied and EasyPermissions finds a permanently
     * denied name, it shows the settings dialog with the tips stored for this code. No result
     * message is sent from here.
     */
    @JvmStatic
    fun onRequestPermissionsResultV2(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 授权结果可能为空
        if (permissions.isEmpty() || grantResults.isEmpty()) return
        val grantResultList = grantResults.toMutableList()
        val permissionsList = permissions.toMutableList()
        Log.d(
            TAG,
            "onRequestPermissionsResultV2 requestCode = $requestCode , permissions = $permissionsList , grantResults = $grantResultList"
        )
        if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
            if (EasyPermissions.somePermissionPermanentlyDenied(activity, permissionsList)) {
                showSettingDialog(requestCode, activity)
            }
        }
    }

    /**
     * 选择前往设置弹窗
     */
    @JvmStatic
    fun showSettingDialog(requestCode: Int, activity: Activity) {
        // Reading and then removing consumes the tips, so a later dialog for the same code has an
        // empty title and text unless requestPermissionV2 stores them again.
        val tipsPair = tipsMap[requestCode]
        tipsMap.remove(requestCode)
        AppSettingsDialog.Builder(activity)
            .setTitle(tipsPair?.first ?: "")
            .setRationale(tipsPair?.second ?: "")
            .build()
            .show()
    }

    /**
     * 询问是否前往设置的弹窗
     */
    @JvmStatic
    fun showDialog(message: String, requestCode: Int, activity: Activity) {
        // 弹窗提示
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setMessage(message)
        // OK opens the settings dialog as a second step, which also consumes the stored tips;
        // Cancel only dismisses.
        dialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
            // 前往系统设置页面
            showSettingDialog(requestCode, activity)
        }
        dialogBuilder.setNegativeButton(
            android.R.string.cancel
        ) { dialog, _ -> dialog.dismiss() }
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }
}
