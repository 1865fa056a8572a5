// Stand-in for the UC game SDK's cn.gundam.sdk.shell.exception.AliLackActivityException (outside code; not the real SDK).
package cn.gundam.sdk.shell.exception;

/** Thrown by UCGameSdk calls that are given no activity. */
public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
