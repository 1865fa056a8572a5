/*
 * Decodes a barcode from an image file: the file becomes a bitmap, its ARGB pixels feed a ZXing
 * luminance source and hybrid binarizer, and the decoded text is returned.
 */
package com.jalsania.android.qrcode.scanner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

object QRCodeScanner {
    @JvmStatic
    fun readQRCode(filePath: String): String {
        val bitmap: Bitmap = BitmapFactory.decodeFile(filePath)
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val source: RGBLuminanceSource = RGBLuminanceSource(width, height, pixels)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))

        // MultiFormatReader tries every format it supports, not only QR, and throws when nothing
        // is found.
        val result = MultiFormatReader().decode(binaryBitmap)
        return result.text
    }
}
