package com.garvobex.onesdk.frame.browser;

/**
 * Media that a page's file input picks; contentUri is the MIME type the chooser is opened with.
 */
public enum FileType {
    IMG("image/*"),
    VIDEO("video/*");

    public final String contentUri;

    FileType(String contentUri) {
        this.contentUri = contentUri;
    }
}
