package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;

/**
 * ActivateDialog's buttons: the code typed in, with the session that is waiting for it, or the
 * player leaving the dialog.
 */
public interface ActivateDelegate {

    void onActivateCommit(String activateCode, SessionRespData sessionRespData);

    void onActivateCancel();
}
