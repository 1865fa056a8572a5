package com.jalsania.yunwei.netkite.util;

import java.util.regex.Pattern;

public class StringUtil {

    /** http or https, a host (optionally with port), then an optional path/query. */
    private static final Pattern URL_PATTERN = Pattern.compile("^https?://[^\\s/?#:]+(:\\d{1,5})?([/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isUrl(String url) {
        return url != null && URL_PATTERN.matcher(url.trim()).matches();
    }
}
