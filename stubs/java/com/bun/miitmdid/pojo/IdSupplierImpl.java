// Stand-in for the MSA OAID SDK com.bun.miitmdid.pojo.IdSupplierImpl: the identifiers MdidSdkHelper
// hands to the listener (callers read them by reflection, so the methods are declared here).
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final String oaid;

    public IdSupplierImpl(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public boolean isSupported() {
        return oaid != null;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return true;
    }

    @Override
    public String getOAID() {
        return oaid;
    }
}
