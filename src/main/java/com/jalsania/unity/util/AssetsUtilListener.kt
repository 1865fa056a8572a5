package com.jalsania.unity.util

/**
 * Receives, on the UI thread, the entry names that AssetsUtil.getFilesFromAssets listed under the
 * asked asset path (empty when the path is empty or cannot be listed).
 */
interface AssetsUtilListener {
    fun onFilesFromAssetsResult(files: Array<String>)
}
