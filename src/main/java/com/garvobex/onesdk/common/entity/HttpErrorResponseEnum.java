/*
 * Network error codes, each paired with a user-facing message; both constants carry the same text
 * and differ only in code.
 */
package com.garvobex.onesdk.common.entity;

public enum  HttpErrorResponseEnum {


    NORMAL( -100,"当前网络不可用，请检查设备网络和应用联网权限，稍后再试"),
    REPEATEDLY( -101,"当前网络不可用，请检查设备网络和应用联网权限，稍后再试");

    public String message;
    public int code;

    HttpErrorResponseEnum( int code,String message) {
        this.message = message;
        this.code =code;
    }
}
