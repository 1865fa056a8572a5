/*
 * Holds a parsed web URI: the URI itself, with its scheme, host, raw path and decoded query map.
 * Every setter returns this, so a parser can chain the calls. Nothing here checks the parts
 * against the stored URI.
 */
package com.garvobex.onesdk.frame.webview;

import java.net.URI;
import java.util.Map;

/**
 * The parts of a web URI as BtWebUriParser read them (raw path, decoded query parameters).
 */
public class BtWebUriInfo {

    private URI uri;
    private String scheme;
    private String host;
    private String path;
    private Map<String, String> queryParams;

    public BtWebUriInfo setUri(URI uri) {
        this.uri = uri;
        return this;
    }

    public BtWebUriInfo setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public BtWebUriInfo setHost(String host) {
        this.host = host;
        return this;
    }

    public BtWebUriInfo setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * The map is kept by reference, not copied.
     */
    public BtWebUriInfo setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }
}
