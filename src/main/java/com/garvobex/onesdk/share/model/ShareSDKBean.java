package com.garvobex.onesdk.share.model;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One platform's entry of assets/ShareSDK.xml: the element name is the platform's name (e.g. "Wechat")
 * and its attributes are the platform's settings (e.g. Enable="true", BypassApproval="false").
 */
public class ShareSDKBean {
    private static final String KEY_ENABLE = "Enable";
    private static final String KEY_BYPASS_APPROVAL = "BypassApproval";

    private final String labelName;
    private final Map<String, String> attributes;

    public ShareSDKBean(String labelName, Map<String, String> attributes) {
        this.labelName = labelName;
        this.attributes = attributes;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getValue(String key) {
        return attributes.get(key);
    }

    /**
     * A platform that has an entry is enabled unless its Enable attribute is "false".
     */
    public boolean isEnable() {
        return labelName != null && !"false".equalsIgnoreCase(getValue(KEY_ENABLE));
    }

    public boolean isBypassApproval() {
        return "true".equalsIgnoreCase(getValue(KEY_BYPASS_APPROVAL));
    }

    /**
     * Every child element of the root element becomes one bean, in document order.
     */
    public static List<ShareSDKBean> parseXml(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        List<ShareSDKBean> beans = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                Map<String, String> attributes = new HashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                beans.add(new ShareSDKBean(parser.getName(), attributes));
            }
        }
        return beans;
    }
}
