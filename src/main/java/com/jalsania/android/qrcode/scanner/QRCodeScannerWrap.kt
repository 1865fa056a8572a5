/*
 * Unity entry points that parse a JSON option string, fill in defaults and start a scan through
 * QRCodeScanManager, whose activity result must later be forwarded through handleActivityResult.
 */
package com.jalsania.android.qrcode.scanner

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.ResourceUtils

object QRCodeScannerWrap {
    private const val TAG = "QRCodeScannerWrap"

    /**
     * Unity 调用，启动二维码扫描
     */
    @JvmStatic
    @JvmOverloads
    fun qrCodeScan(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "qrCodeScan: $param")
        val paramJson = NativeManager.convertToJsonMap(param)
        // A missing or non-string failText falls back to the activity's read_qr_code_fail string
        // resource.
        val failText = paramJson["failText"] as? String
            ?: ResourceUtils.getStringByName(activity, "read_qr_code_fail")
        // Album and flash default to true when absent or not booleans.
        val albumEnable = paramJson["albumEnable"] as? Boolean ?: true
        val flashEnable = paramJson["flashEnable"] as? Boolean ?: true
        QRCodeScanManager.startScan(activity, failText, albumEnable = albumEnable, flashEnable = flashEnable)
    }

    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        QRCodeScanManager.handleActivityResult(requestCode, resultCode, data)
    }
}
