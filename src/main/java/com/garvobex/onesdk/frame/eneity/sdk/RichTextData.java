package com.garvobex.onesdk.frame.eneity.sdk;

import java.util.ArrayList;

/**
 * HTML text and the named links inside it (RichTextUtil.genRichTextWithSpanTag).
 */
public class RichTextData {
    public String htmlText;
    public ArrayList<RichTextUrlData> urls;

    @Override
    public String toString() {
        return "RichTextData{htmlText=" + htmlText + ", urls=" + urls + "}";
    }
}
