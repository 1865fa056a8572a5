/*
 * Bridges calls that arrive as JSON strings to the image picker and gallery helpers, and answers
 * each one through NativeManager.sendMessage as a JSON message with a msgkey and a statusCode.
 * Pick and capture read the crop settings, store uploadUrl in shared object state and start the
 * picker. Their outcome arrives later, when activity results are passed to handlePickerResult,
 * which turns them into a message. Save and delete calls report within the same call, as soon as
 * ImgUtils returns. Every message uses 0 for success and -1 for failure.
 */
package com.jalsania.unity

import android.content.Intent
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.picker.CropParam
import com.jalsania.picker.ImgUtils
import com.jalsania.picker.PickerCallback
import com.jalsania.picker.REQUEST_CODE_ALBUM
import com.jalsania.picker.captureImage
import com.jalsania.picker.handlePickerResult
import com.jalsania.picker.pickImage

object ImagePickerWrap {

    private const val KEY_PICK_IMAGE = "key_pick_image"
    private const val KEY_SAVE_IMAGE = "key_save_image"
    private const val KEY_SAVE_VIDEO = "key_save_video"
    private const val KEY_DEL_IMAGE = "key_del_image"
    private const val KEY_GET_ALBUM_IMAGE = "key_get_album_image"

    private const val STATUS_FAIL = -1
    private const val STATUS_OK = 0

    /**
     * Shared by pickImage and captureImage. Each call overwrites it, with an empty string when the
     * JSON has no string under uploadUrl.
     */
    private var uploadUrl: String? = null

    @JvmStatic
    fun pickImage(param: String) {
        Log.d("ImagePicker", "pickImage: $param")
        val map = NativeManager.convertToJsonMap(param)
        // A key that is missing or holds a non-Int value, such as a string, defaults to 1, so an
        // empty JSON object asks for a 1:1 crop with a 1x1 output.
        var aspectX = map["aspectX"] as? Int ?: 1
        var aspectY = map["aspectY"] as? Int ?: 1
        var outputX = map["outputX"] as? Int ?: 1
        var outputY = map["outputY"] as? Int ?: 1
        val crop = map["crop"] as? Boolean ?: false
        val rotate = map["rotate"] as? Boolean ?: false
        // Example: aspect 16/9 with output 800/600 gives a ratio of 1.78 and a scale of 1.33, so
        // the crop aspect becomes 800:600. With all defaults, 1.0 equals 1.0 and nothing changes.
        // The floats are compared exactly.
        val scale = outputX.toFloat() / outputY
        val ratio = aspectX.toFloat() / aspectY
        // A mismatching aspect ratio falls back to the output size ratio
        if (scale != ratio) {
            aspectX = outputX
            aspectY = outputY
        }

        uploadUrl = map["uploadUrl"] as? String ?: ""

        Log.d(
            "ImagePicker",
            "pick image wrap, crop: $crop, aspectX: $aspectX aspectY: $aspectY, uploadUrl: $uploadUrl"
        )
        // This resolves to the imported top-level pickImage rather than this method, because the
        // argument list differs. The picked file comes back later through handlePickerResult.
        pickImage(
            NativeManager.getActivity(),
            crop,
            rotate,
            CropParam(aspectX, aspectY, outputX, outputY)
        )
    }

    @JvmStatic
    fun captureImage(param: String) {
        Log.d("ImagePicker", "captureImage: $param")
        val map = NativeManager.convertToJsonMap(param)
        // The parsing and aspect fallback here match pickImage, so keep the two in step when
        // changing either.
        var aspectX = map["aspectX"] as? Int ?: 1
        var aspectY = map["aspectY"] as? Int ?: 1
        var outputX = map["outputX"] as? Int ?: 1
        var outputY = map["outputY"] as? Int ?: 1
        val crop = map["crop"] as? Boolean ?: false
        val rotate = map["rotate"] as? Boolean ?: false
        val scale = outputX.toFloat() / outputY
        val ratio = aspectX.toFloat() / aspectY
        // A mismatching aspect ratio falls back to the output size ratio
        if (scale != ratio) {
            aspectX = outputX
            aspectY = outputY
        }
        uploadUrl = map["uploadUrl"] as? String ?: ""
        Log.d(
            "ImagePicker",
            "capture image wrap, crop: $crop, aspectX: $aspectX aspectY: $aspectY, uploadUrl: $uploadUrl"
        )
        // This resolves to the imported top-level captureImage. Its outcome also returns through
        // handlePickerResult, under the pick key.
        captureImage(
            NativeManager.getActivity(),
            crop,
            rotate,
            CropParam(aspectX, aspectY, outputX, outputY)
        )
    }

    /**
     * Pick and capture results reach Unity only through this method. The call below resolves to
     * the imported handlePickerResult, which reports back through the callback object.
     */
    @JvmStatic
    fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_CODE_ALBUM reports under the album key. Every other code, capture included,
        // reports as a pick.
        val msgKey = if (requestCode == REQUEST_CODE_ALBUM) {
            KEY_GET_ALBUM_IMAGE
        } else {
            KEY_PICK_IMAGE
        }
        handlePickerResult(
            requestCode,
            resultCode,
            data,
            NativeManager.getActivity(),
            object : PickerCallback {
                override fun onPickFinish(imageFilePath: String?, extMap: Map<String, String>?) {
                    // A null path counts as a failure and is sent with an empty filePath and an
                    // empty photoName.
                    if (imageFilePath != null) {
                        notifyUnityResult(msgKey, imageFilePath, STATUS_OK, extMap)
                    } else {
                        notifyUnityResult(msgKey, "", STATUS_FAIL)
                    }
                }

                override fun onException(e: Exception) {
                    Log.d("ImagePicker", "Pick Image Result onException: ${e.message}")
                    notifyUnityResult(msgKey, "", STATUS_FAIL)
                }
            }
        )
    }

    private fun notifyUnityResult(
        msgKey: String,
        filePath: String,
        statusCode: Int,
        extMap: Map<String, String>? = null
    ) {
        // photoName is the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". With
        // no slash, lastIndexOf returns -1 and substring(0) keeps the whole path. An empty path
        // gives an empty name.
        val i = filePath.lastIndexOf("/")
        val photoName = filePath.substring(i + 1)
        val map =
            mutableMapOf<String, Any>("msgkey" to msgKey, "filePath" to filePath, "photoName" to photoName)
        map["statusCode"] = statusCode

        val jsonString = NativeManager.convertToJsonString(map)
        Log.d("ImagePicker", "notifyUnityResult jsonString : $jsonString")
        NativeManager.sendMessage(jsonString)
    }

    @JvmStatic
    fun saveImageToAlbum(param: String) {
        Log.d("ImagePicker", "saveImageToAlbum: $param")
        val map = NativeManager.convertToJsonMap(param)
        val imagePath = map["imagePath"] as? String
        val albumName = map["albumName"] as? String ?: "DCIM"
        val imageName = map["imageName"] as? String ?: "default.img"
        // imagePath is null when the key is absent or not a string, and it is passed on as it is.
        // The target is "album/name", which becomes "DCIM/default.img" when both keys are absent.
        val result = ImgUtils.saveImageToGallery(
            NativeManager.getActivity(),
            imagePath,
            "$albumName/$imageName"
        )
        // The boolean from ImgUtils becomes status 0 when true and -1 when false.
        sendUnityResult(KEY_SAVE_IMAGE, if (result) STATUS_OK else STATUS_FAIL)
    }

    @JvmStatic
    fun saveVideoToAlbum(param: String) {
        Log.d("ImagePicker", "saveVideoToAlbum: $param")
        val map = NativeManager.convertToJsonMap(param)
        val videoPath = map["videoPath"] as? String
        val albumName = map["albumName"] as? String ?: "DCIM"
        val videoName = map["videoName"] as? String ?: "default.mp4"
        val result = ImgUtils.saveVideoToGallery(
            NativeManager.getActivity(),
            videoPath,
            "$albumName/$videoName"
        )
        // Video saves answer under their own key, so Unity can tell them apart from image saves.
        sendUnityResult(KEY_SAVE_VIDEO, if (result) STATUS_OK else STATUS_FAIL)
    }

    @JvmStatic
    fun delImageFromAlbum(param: String) {
        Log.d("ImagePicker", "delImageFromAlbum: $param")
        val map = NativeManager.convertToJsonMap(param)
        // Absent keys target what saveImageToAlbum writes without them, "DCIM/default.img".
        val albumName = map["albumName"] as? String ?: "DCIM"
        val imageName = map["imageName"] as? String ?: "default.img"
        val result = ImgUtils.deleteImageFromGallery(
            NativeManager.getActivity(),
            "$albumName/$imageName"
        )
        sendUnityResult(KEY_DEL_IMAGE, if (result) STATUS_OK else STATUS_FAIL)
    }

    @JvmStatic
    fun getImageFromAlbum(param: String) {
        Log.d("ImagePicker", "getImageFromAlbum: $param")
        // The param is only logged. This calls the imported single-argument pickImage, and any
        // result arrives through handlePickerResult.
        pickImage(NativeManager.getActivity())
    }

    /**
     * Unlike notifyUnityResult, this message holds only msgkey and statusCode, with no file
     * fields.
     */
    private fun sendUnityResult(msgKey: String, statusCode: Int) {
        Log.d("ImagePicker", "notifyUnityResult: msgKey: $msgKey, statusCode: $statusCode")
        val map = mutableMapOf<String, Any>("msgkey" to msgKey)
        map["statusCode"] = statusCode
        val jsonString = NativeManager.convertToJsonString(map)
        NativeManager.sendMessage(jsonString)
    }
}
