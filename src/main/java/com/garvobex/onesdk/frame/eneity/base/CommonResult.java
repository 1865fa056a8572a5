package com.garvobex.onesdk.frame.eneity.base;

/**
 * 服务器通用结果. Code 200 means success. It is sent on its own (user info upload) or under the
 * "result" key of the other answers.
 */
public class CommonResult {
    private int code;
    private String msg;

    public int getResultCode() {
        return code;
    }

    public String getResultMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CommonResult{code=" + code + ", msg=" + msg + "}";
    }
}
