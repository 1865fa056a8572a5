package com.garvobex.onesdk.frame.eneity.base;

/**
 * 扩展参数: free-form values passed alongside a request or answer. In an order answer arg1 is the
 * channel sign and arg2 its sign type.
 */
public class Args {
    public String arg1;
    public String arg2;
}
