package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 获取防沉迷信息返回, the class OneSdkServerTask.getRealNameInfo parses the answer into. Nothing in
 * the SDK asks for this information, so no field of the answer is read.
 */
public class RealNameInfoRespData {
}
