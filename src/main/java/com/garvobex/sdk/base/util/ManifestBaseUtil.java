/*
 * Reads typed values from the app's manifest meta-data Bundle, fetched again from PackageManager
 * on each call. Every getter returns its default for an empty key, a missing Bundle or any
 * exception, and logs the key with the value it returns at debug level. The two-argument overloads
 * fix the defaults: empty string, false, and -1 for int and long.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ManifestBaseUtil {

	private static Bundle getMetaDataBundle(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			// GET_META_DATA is required, or metaData comes back null.
			appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogBaseUtil.errorOneSDKTag(e.getMessage());
		}

		if (appInfo != null) {
			return appInfo.metaData;
		}

		return null;
	}

	public static String getStringMetaData(Context context, String metaKey, String defaultVal) {
		if (TextUtils.isEmpty(metaKey)) {
			return defaultVal;
		}

		String retVal = defaultVal;
		try {
			Bundle bundle = getMetaDataBundle(context);
			if (bundle != null) {
				retVal = bundle.getString(metaKey, defaultVal);
				// Trimmed, so surrounding spaces are removed. If the stored value is not a string,
				// getString gives the default.
				retVal = retVal.trim();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		LogBaseUtil.debugOneSDKTag("string meta-data key=" + metaKey + ", value=" + retVal);

		return retVal;
	}

	public static String getStringMetaData(Context context, String metaKey) {
		return getStringMetaData(context, metaKey, "");
	}

	public static boolean getBooleanMetaData(Context context, String metaKey, boolean defaultVal) {
		if (TextUtils.isEmpty(metaKey)) {
			return defaultVal;
		}

		boolean retVal = defaultVal;
		try {
			Bundle bundle = getMetaDataBundle(context);
			if (bundle != null) {
				// getBoolean gives the default when the key is missing or holds another type.
				retVal = bundle.getBoolean(metaKey, defaultVal);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		LogBaseUtil.debugOneSDKTag("boolean meta-data key=" + metaKey + ", value=" + retVal);

		return retVal;
	}

	public static boolean getBooleanMetaData(Context context, String metaKey) {
		return getBooleanMetaData(context, metaKey, false);
	}

	public static int getIntMetaData(Context context, String metaKey, int defaultValue) {
		if (TextUtils.isEmpty(metaKey)) {
			return defaultValue;
		}

		int retVal = defaultValue;
		try {
			Bundle bundle = getMetaDataBundle(context);
			if (bundle != null) {
				retVal = bundle.getInt(metaKey, defaultValue);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		LogBaseUtil.debugOneSDKTag("int meta-data key=" + metaKey + ", value=" + retVal);

		return retVal;
	}

	public static int getIntMetaData(Context context, String metaKey) {
		return getIntMetaData(context, metaKey, -1);
	}

	public static long getLongMetaData(Context context, String metaKey, long defaultValue) {
		if (TextUtils.isEmpty(metaKey)) {
			return defaultValue;
		}

		long retVal = defaultValue;
		try {
			Bundle bundle = getMetaDataBundle(context);
			if (bundle != null) {
				Object obj = bundle.get(metaKey);
				// Integer meta-data values come back as Integer, so both boxed types are accepted.
				// Integer 5 widens to 5L, and any other type, such as a String, keeps the default.
				if (obj instanceof Integer) {
					retVal = (int) obj;
				} else if (obj instanceof Long) {
					retVal = (long) obj;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		LogBaseUtil.debugOneSDKTag("long meta-data key=" + metaKey + ", value=" + retVal);

		return retVal;
	}

	public static long getLongMetaData(Context context, String metaKey) {
		return getLongMetaData(context, metaKey, -1);
	}
}
