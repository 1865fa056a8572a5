package com.jalsania.android.qrcode.scanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Scans a QR code from an image the player chooses in the album: the image is decoded with
 * QRCodeScanner (zxing) and the engine gets
 * {"msgkey":"key_qrcode_scan","statusCode":0,"result":"<text>"}; when the player cancels, or no
 * code can be read, statusCode -1 with "statusDesc" the fail text, which is also shown as a toast
 * when the image held no readable code. There is no live camera preview, so flashEnable has
 * nothing to light, and with albumEnable false there is nothing to scan from.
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
        if (!albumEnable) {
            sendResult(STATUS_FAIL, null)
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    /** Handles REQUEST_CODE_SCAN only; the image is read off the main thread. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_SCAN) {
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
