package com.jalsania.android.qrcode.scanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Scans a QR code on the scanner screen over the camera (QRCodeCaptureActivity, with a torch switch
 * when flashEnable and an album button when albumEnable). A code read by the camera, or read with
 * QRCodeScanner (zxing) from the image chosen in the album, reaches the engine as
 * {"msgkey":"key_qrcode_scan","statusCode":0,"result":"<text>"}; when the player leaves the screen,
 * or the image held no readable code, statusCode -1 with "statusDesc" the fail text, which is also
 * shown as a toast in the latter case.
 */
object QRCodeScanManager {
    private const val TAG = "QRCodeScanManager"
    private const val REQUEST_CODE_SCAN = 0x90
    private const val KEY_QRCODE_SCAN = "key_qrcode_scan"
    private const val STATUS_OK = 0
    private const val STATUS_FAIL = -1

    private var failText: String = ""
    private var activityRef: WeakReference<Activity>? = null

    fun startScan(activity: Activity, failText: String, albumEnable: Boolean, flashEnable: Boolean) {
        Log.d(TAG, "startScan albumEnable = $albumEnable, flashEnable = $flashEnable")
        this.failText = failText
        activityRef = WeakReference(activity)
        IntentIntegrator(activity)
            .setCaptureActivity(QRCodeCaptureActivity::class.java)
            .setRequestCode(REQUEST_CODE_SCAN)
            .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            .addExtra(QRCodeCaptureActivity.EXTRA_ALBUM_ENABLE, albumEnable)
            .addExtra(QRCodeCaptureActivity.EXTRA_FLASH_ENABLE, flashEnable)
            .initiateScan()
    }

    /** Handles REQUEST_CODE_SCAN only; an album image is read off the main thread. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_SCAN) {
            return
        }
        val scanned = data?.getStringExtra(Intents.Scan.RESULT)
        if (resultCode == Activity.RESULT_OK && scanned != null) {
            sendResult(STATUS_OK, scanned)
            return
        }
        val uri = data?.data
        val activity = activityRef?.get()
        if (resultCode != Activity.RESULT_OK || uri == null || activity == null) {
            Log.d(TAG, "handleActivityResult: cancelled")
            sendResult(STATUS_FAIL, null)
            return
        }
        ThreadUtils.executeByGlobalExecutor {
            val text = try {
                val file = copyToCache(activity, uri)
                try {
                    QRCodeScanner.readQRCode(file.absolutePath)
                } finally {
                    file.delete()
                }
            } catch (e: Exception) {
                Log.e(TAG, "no QR code read: $e")
                null
            }
            if (text == null) {
                ThreadUtils.runOnUiThread {
                    Toast.makeText(activity.applicationContext, failText, Toast.LENGTH_SHORT).show()
                }
            }
            sendResult(if (text != null) STATUS_OK else STATUS_FAIL, text)
        }
    }

    private fun copyToCache(activity: Activity, uri: Uri): File {
        val file = File(activity.cacheDir, "qrcode_${System.currentTimeMillis()}")
        val input = activity.contentResolver.openInputStream(uri) ?: throw IOException("cannot read $uri")
        input.use { stream -> FileOutputStream(file).use { stream.copyTo(it) } }
        return file
    }

    private fun sendResult(statusCode: Int, text: String?) {
        val result = HashMap<String, Any>()
        result[NativeManager.MESSAGE_KEY] = KEY_QRCODE_SCAN
        result["statusCode"] = statusCode
        if (text != null) {
            result["result"] = text
        } else {
            result["statusDesc"] = failText
        }
        NativeManager.sendMessage(NativeManager.convertToJsonString(result))
    }
}
