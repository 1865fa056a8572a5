/*
 * Gives zxing-android-embedded's capture screen the engine_qrcode_scan layout, with views found by
 * resource name, and returns its barcode view for the base class to drive. Intent extras decide
 * whether the torch switch and the album button are made visible and wired. An album pick is not
 * decoded here; the image Uri goes back to the caller as the result data.
 */
package com.jalsania.android.qrcode.scanner

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.jalsania.sdk.common.utils.ResourceUtils
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The scanner screen over the camera (zxing-android-embedded's capture), with a torch switch when
 * EXTRA_FLASH_ENABLE and an album button when EXTRA_ALBUM_ENABLE. An image chosen in the album
 * ends the screen with RESULT_OK and the image's Uri as the result's data.
 */
class QRCodeCaptureActivity : CaptureActivity() {
    companion object {
        const val EXTRA_ALBUM_ENABLE = "albumEnable"
        const val EXTRA_FLASH_ENABLE = "flashEnable"
        /**
         * Request code of the album pick started from this screen; onActivityResult reacts only to
         * it.
         */
        private const val REQUEST_CODE_ALBUM = 0x91
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(ResourceUtils.getLayoutIdByName(this, "engine_qrcode_scan"))
        // The !! makes a layout without these ids fail here with a NullPointerException, not
        // later.
        val scanner = findViewById<DecoratedBarcodeView>(ResourceUtils.getIdByName(this, "zxing_barcode_scanner"))!!
        val torch = findViewById<CompoundButton>(ResourceUtils.getIdByName(this, "engine_qrcode_torch"))!!
        if (intent.getBooleanExtra(EXTRA_FLASH_ENABLE, false)) {
            torch.visibility = View.VISIBLE
            // The switch's checked state drives the camera light directly; nothing else tracks it.
            torch.setOnCheckedChangeListener { _, on -> if (on) scanner.setTorchOn() else scanner.setTorchOff() }
        }
        val album = findViewById<View>(ResourceUtils.getIdByName(this, "engine_qrcode_album"))!!
        if (intent.getBooleanExtra(EXTRA_ALBUM_ENABLE, false)) {
            album.visibility = View.VISIBLE
            album.setOnClickListener {
                // CATEGORY_OPENABLE asks only for content that can be opened as a stream, which
                // the caller later reads through the Uri.
                val pick = Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*")
                startActivityForResult(pick, REQUEST_CODE_ALBUM)
            }
        }
        return scanner
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the capture base class still gets the result; a cancelled pick or
        // one without data leaves the scanner running.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data?.data != null) {
            // The result holds a data Uri and no scan text, which is how QRCodeScanManager tells
            // an album pick from a camera read.
            setResult(RESULT_OK, Intent().setData(data.data))
            finish()
        }
    }
}
