// Stand-in for the UC game SDK's cn.gundam.sdk.shell.even.SDKEventReceiver (outside code; not the real SDK).
package cn.gundam.sdk.shell.even;

/**
 * Base of an event receiver. A subclass registers with UCGameSdk.registerSDKEventReceiver and
 * declares its handlers as methods annotated with {@link Subscribe}; private methods count too.
 */
public abstract class SDKEventReceiver {
}
