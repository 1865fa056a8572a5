/*
 * Splits a URI string into its scheme, host, raw path and parsed query parameters, and packs them
 * into a BtWebUriInfo.
 */
package com.garvobex.onesdk.frame.webview;

import com.jalsania.sdk.common.utils.URLUtils;

import java.net.URI;
import java.util.Map;

public class BtWebUriParser {

    public static BtWebUriInfo parse2Info(String uri) {
        URI u = URLUtils.uri(uri);
        // Returns null when URLUtils.uri cannot build a URI, so callers must null-check the
        // result.
        if (u == null) {
            return null;
        }

        // Query and path are taken raw, so percent-escapes are left for doParse or the caller.
        String query = u.getRawQuery();
        String host = u.getHost();
        String path = u.getRawPath();
        String scheme = u.getScheme();

        Map<String, String> queryParams = URLUtils.doParse(query);

        BtWebUriInfo info = new BtWebUriInfo();

        info.setUri(u).setHost(host).setQueryParams(queryParams).setPath(path).setScheme(scheme);

        return info;
    }

}
