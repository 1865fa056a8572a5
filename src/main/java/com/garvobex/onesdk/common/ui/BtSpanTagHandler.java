package com.garvobex.onesdk.common.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.garvobex.onesdk.common.utils.LogUtil;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.TagHandler for a span tag under another name, e.g. &lt;spanBt style="color:#ff0000;"&gt;.
 * The text inside gets the colour from the tag's style; other style properties are ignored.
 * Nested tags are handled, each closing tag pairing with the latest open one.
 */
public class BtSpanTagHandler implements Html.TagHandler {

    private final String tagName;
    private final Deque<int[]> openTags = new ArrayDeque<>();

    public BtSpanTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Integer color = parseColor(getAttribute(xmlReader, "style"));
            // {start, has colour, colour}
            openTags.push(new int[]{output.length(), color == null ? 0 : 1, color == null ? 0 : color});
            return;
        }
        int[] open = openTags.poll();
        if (open == null || open[1] == 0 || open[0] >= output.length()) {
            return;
        }
        output.setSpan(new ForegroundColorSpan(open[2]), open[0], output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The colour from a style such as "color:#ff0000;font-size:12px", or null without a readable
     * one.
     */
    private static Integer parseColor(String style) {
        if (style == null) {
            return null;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0 || !"color".equalsIgnoreCase(declaration.substring(0, colon).trim())) {
                continue;
            }
            try {
                return Color.parseColor(declaration.substring(colon + 1).trim());
            } catch (IllegalArgumentException e) {
                LogUtil.w("BtSpanTagHandler bad color " + declaration);
            }
        }
        return null;
    }

    /**
     * Html hands the handler no attributes, so they are read from the element that the parser
     * (TagSoup) has just opened. Null when that cannot be read.
     */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            return atts instanceof Attributes ? ((Attributes) atts).getValue(name) : null;
        } catch (Exception e) {
            LogUtil.w("BtSpanTagHandler attributes unreadable " + e);
            return null;
        }
    }
}
