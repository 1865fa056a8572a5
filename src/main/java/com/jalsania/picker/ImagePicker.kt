@file:JvmName("ImagePicker")

package com.jalsania.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Picks an image from the album or takes one with the camera app, and hands the result, saved as
 * a file in the app's cache (cache/picker), to a PickerCallback through handlePickerResult, which
 * the activity calls from onActivityResult.
 */

/** The plain album pick (pickImage(activity)). */
internal const val REQUEST_CODE_ALBUM = 0x80
/** A pick with crop and rotate settings. */
private const val REQUEST_CODE_PICK = 0x81
private const val REQUEST_CODE_CAPTURE = 0x82

private const val TAG = "ImagePicker"
private const val FILE_PROVIDER_SUFFIX = ".picker.fileprovider"
private const val PICKER_DIR = "picker"

private class PickRequest(
    val crop: Boolean,
    val rotate: Boolean,
    val cropParam: CropParam?,
    val captureFile: File?
)

/** The request waiting for its activity result; one at a time. */
private var pendingRequest: PickRequest? = null

/** Opens the album; the chosen image comes back unchanged, under REQUEST_CODE_ALBUM. */
fun pickImage(activity: Activity) {
    startPick(activity, REQUEST_CODE_ALBUM, PickRequest(false, false, null, null))
}

/**
 * Opens the album; the chosen image is turned upright first when rotate is set (by its EXIF
 * orientation), then cropped and scaled per cropParam when crop is set.
 */
fun pickImage(activity: Activity, crop: Boolean, rotate: Boolean, cropParam: CropParam) {
    startPick(activity, REQUEST_CODE_PICK, PickRequest(crop, rotate, cropParam, null))
}

/** Opens the camera app, which writes the photo to a file of ours; converted as pickImage does. */
fun captureImage(activity: Activity, crop: Boolean, rotate: Boolean, cropParam: CropParam) {
    val file = File(pickerDir(activity), "capture_${System.currentTimeMillis()}.jpg")
    val uri = FileProvider.getUriForFile(activity, activity.packageName + FILE_PROVIDER_SUFFIX, file)
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    pendingRequest = PickRequest(crop, rotate, cropParam, file)
    activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE)
}

/**
 * Handles the results of the picker's own request codes and leaves all others alone. A cancelled
 * request gives onPickFinish(null, null).
 */
fun handlePickerResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    activity: Activity,
    callback: PickerCallback
) {
    if (requestCode != REQUEST_CODE_ALBUM && requestCode != REQUEST_CODE_PICK
        && requestCode != REQUEST_CODE_CAPTURE
    ) {
        return
    }
    val request = pendingRequest
    pendingRequest = null
    if (resultCode != Activity.RESULT_OK || request == null) {
        Log.d(TAG, "handlePickerResult: cancelled, requestCode = $requestCode")
        callback.onPickFinish(null, null)
        return
    }
    try {
        val source = if (requestCode == REQUEST_CODE_CAPTURE) {
            request.captureFile!!
        } else {
            val uri = data?.data
            if (uri == null) {
                callback.onPickFinish(null, null)
                return
            }
            copyToPickerDir(activity, uri)
        }
        val result = if (request.crop || request.rotate) convert(activity, source, request) else source
        Log.d(TAG, "handlePickerResult: ${result.absolutePath}")
        callback.onPickFinish(result.absolutePath, null)
    } catch (e: Exception) {
        callback.onException(e)
    }
}

private fun startPick(activity: Activity, requestCode: Int, request: PickRequest) {
    pendingRequest = request
    val pick = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    activity.startActivityForResult(pick, requestCode)
}

private fun pickerDir(context: Context): File {
    val dir = File(context.cacheDir, PICKER_DIR)
    if (!dir.isDirectory && !dir.mkdirs()) {
        throw IOException("cannot create $dir")
    }
    return dir
}

/** Copies the picked content into the picker folder, named after its MIME type. */
private fun copyToPickerDir(context: Context, uri: Uri): File {
    // The type only names the copy; a provider that cannot tell it gives a .jpg name.
    val type = try {
        context.contentResolver.getType(uri)
    } catch (e: RuntimeException) {
        null
    }
    val extension = when (type) {
        "image/png" -> "png"
        "image/gif" -> "gif"
        "image/webp" -> "webp"
        else -> "jpg"
    }
    val file = File(pickerDir(context), "PICK_${System.currentTimeMillis()}.$extension")
    val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot read $uri")
    input.use { stream -> FileOutputStream(file).use { stream.copyTo(it) } }
    return file
}

private fun convert(context: Context, source: File, request: PickRequest): File {
    var bitmap = BitmapFactory.decodeFile(source.absolutePath)
        ?: throw IOException("not an image: ${source.name}")

    if (request.rotate) {
        val degrees = when (ExifInterface(source.absolutePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees != 0f) {
            val matrix = Matrix().apply { postRotate(degrees) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }

    val param = request.cropParam
    if (request.crop && param != null && param.aspectX > 0 && param.aspectY > 0) {
        val ratio = param.aspectX.toFloat() / param.aspectY
        var width = bitmap.width
        var height = bitmap.height
        if (width.toFloat() / height > ratio) {
            width = Math.round(height * ratio).coerceIn(1, bitmap.width)
        } else {
            height = Math.round(width / ratio).coerceIn(1, bitmap.height)
        }
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        if (param.outputX > 0 && param.outputY > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, param.outputX, param.outputY, true)
        }
    }
    return save(context, bitmap)
}

private fun save(context: Context, bitmap: Bitmap): File {
    val file = File(pickerDir(context), "IMG_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { out ->
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            throw IOException("cannot write ${file.name}")
        }
    }
    return file
}
