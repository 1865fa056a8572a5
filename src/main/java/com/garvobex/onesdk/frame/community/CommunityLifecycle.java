package com.garvobex.onesdk.frame.community;

/**
 * The game's callback for the community page: called when the page could not be opened.
 */
public interface CommunityLifecycle {

    void openFailed(int statusCode, String statusDesc);
}
