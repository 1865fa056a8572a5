// Stand-in for com.jszc.sdk.entity.CustomJsInterface (outside code; not the real library).
package com.jszc.sdk.entity;

/** Marks an object added to a WebView as a JavaScript interface. */
public interface CustomJsInterface {
}
