// Stand-in for the UC game SDK's cn.gundam.sdk.shell.exception.AliNotInitException (outside code; not the real SDK).
package cn.gundam.sdk.shell.exception;

/** Thrown by UCGameSdk calls made before initSdk has accepted its parameters. */
public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("SDK is not initialized");
    }
}
