/*
 * Holds string keys under which user, ad and open identifiers are cached.
 */
package com.garvobex.onesdk.common.constants;

public class CacheKey {

    public static final String USER_ID = "userId";

    public static final String USER_BT_REG_AD_ID = "btRegAdId";

    public static final String OPEN_ID = "openId";

}
