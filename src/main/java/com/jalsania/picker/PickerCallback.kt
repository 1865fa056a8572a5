package com.jalsania.picker

/**
 * The outcome of a pick or capture that handlePickerResult handled.
 */
interface PickerCallback {
    /** imageFilePath is the saved image, or null when the player cancelled or nothing came back. */
    fun onPickFinish(imageFilePath: String?, extMap: Map<String, String>?)

    /** Reading, converting or saving the image failed. */
    fun onException(e: Exception)
}
