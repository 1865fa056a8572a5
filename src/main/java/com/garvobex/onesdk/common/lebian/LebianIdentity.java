package com.garvobex.onesdk.common.lebian;

/**
 * How the game package runs: as a plain package, inside a micro-client shell, or on the cloud
 * engine. metaDataKey is the manifest meta-data that marks the package; trackDataValue is what
 * tracking reports.
 */
public enum LebianIdentity {
    /** No marker: the plain game package. */
    STANDARD(null, "standard"),
    /** String meta-data naming the shell package; any non-empty value marks a shell. */
    SHELL("lebianShellPackageName", "shell"),
    /** Boolean meta-data, true on the cloud engine package. */
    CLOUD("lebianCloudGame", "cloud");

    public final String metaDataKey;
    public final String trackDataValue;

    LebianIdentity(String metaDataKey, String trackDataValue) {
        this.metaDataKey = metaDataKey;
        this.trackDataValue = trackDataValue;
    }
}
