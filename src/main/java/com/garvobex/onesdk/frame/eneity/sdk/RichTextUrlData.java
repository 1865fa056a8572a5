package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * One link of a RichTextData: the shown text and the page it opens.
 */
public class RichTextUrlData {
    public String name;
    public String url;

    @Override
    public String toString() {
        return "RichTextUrlData{name=" + name + ", url=" + url + "}";
    }
}
