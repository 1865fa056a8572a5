// Stand-in for the MSA OAID SDK com.bun.miitmdid.interfaces.IIdentifierListener: receives the
// identifiers after MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
