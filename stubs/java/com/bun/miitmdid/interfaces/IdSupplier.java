// Stand-in for the MSA OAID SDK com.bun.miitmdid.interfaces.IdSupplier: the device's identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
