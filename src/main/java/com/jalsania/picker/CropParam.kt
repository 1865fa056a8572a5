package com.jalsania.picker

/**
 * How a picked or captured image is cropped when crop is asked: the centre part of ratio
 * aspectX:aspectY, scaled to outputX x outputY pixels.
 */
data class CropParam(val aspectX: Int, val aspectY: Int, val outputX: Int, val outputY: Int)
