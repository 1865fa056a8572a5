package com.garvobex.onesdk.frame.listener;

/**
 * Told when the privacy policy or the user agreement page, opened by showPrivacyView or
 * showProtocolView, has been closed.
 */
public interface OnPrivacyViewListener {

    void closePrivacyView();

    void closeProtocolView();
}
