/*
 * Checked exception for log-related failures that carries only a message.
 */
package com.garvobex.onesdk.common.exception;

/**
 * 日志相关异常
 */
public class OneSdkLogException extends Exception {

    public OneSdkLogException(String message) {
        super(message);
    }
}
