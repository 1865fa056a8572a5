// Stand-in for the MSA OAID SDK com.bun.miitmdid.interfaces.IPermissionCallbackListener: the answer to
// MdidSdkHelper.requestOAIDPermission.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] grPermission);

    void onDenied(List<String> dePermission);

    void onAskAgain(List<String> asPermission);
}
