/*
 * Negative codes that loadOaid returns in place of an InitSdk result.
 */
package com.garvobex.onesdk.common.oaid;

public class ErrorCode {

    public static int UNKNOWN_OAID_VERSION = -1;
    public static int HUAWEI_29_SKIP_OAID = -3;
    public static int LOAD_PEM_EMPTY = -2;
    public static int INVOKE_OAID_METHOD_ERROR = -4;
}
