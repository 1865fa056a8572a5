package com.garvobex.logan.sdk.listener;

/**
 * Told the result of each log upload (BtLoganManager.upload): code 0 with the server's task id on
 * success, else the failure code, the message shown to the player and a null task id.
 */
public interface BtLoganGlobalListener {
    void onUploadResult(int code, String msg, String taskId);
}
