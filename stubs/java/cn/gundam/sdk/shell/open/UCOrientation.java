// Stand-in for the UC game SDK's cn.gundam.sdk.shell.open.UCOrientation (outside code; not the real SDK).
package cn.gundam.sdk.shell.open;

/** Screen orientation of the SDK's own screens. */
public enum UCOrientation {
    PORTRAIT,
    LANDSCAPE
}
