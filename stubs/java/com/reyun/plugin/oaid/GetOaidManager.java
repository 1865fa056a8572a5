// Stand-in for Reyun's OAID plugin com.reyun.plugin.oaid.GetOaidManager: holds the OAID that
// SolarEngine attaches to its events.
package com.reyun.plugin.oaid;

public class GetOaidManager {
    private static final GetOaidManager INSTANCE = new GetOaidManager();
    private volatile String oaid;

    public static GetOaidManager getInstance() {
        return INSTANCE;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
