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

    public URI getUri() {
        return uri;
    }

    public BtWebUriInfo setUri(URI uri) {
        this.uri = uri;
        return this;
    }

    public String getScheme() {
        return scheme;
    }

    public BtWebUriInfo setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public String getHost() {
        return host;
    }

    public BtWebUriInfo setHost(String host) {
        this.host = host;
        return this;
    }

    public String getPath() {
        return path;
    }

    public BtWebUriInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public BtWebUriInfo setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }
}
