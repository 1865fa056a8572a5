package com.jalsania.sdk.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The first locale of the context's configuration, i.e. the language its resources use.
     */
    public static Locale getContextLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /**
     * Joins the codes as an Accept-Language tag: ("zh", "CN") gives "zh-CN", ("en", "") gives
     * "en".
     */
    public static String convertStandard(String language, String country) {
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return language + "-" + country;
    }
}
