/*
 * A plain mutable record of one crash: each setter stores its argument unchecked and each getter
 * returns it as is, with no validation or derived values. Every field but crashOneId is a String,
 * so times and version codes are kept as text and read null until set.
 */
package com.garvobex.crash.library.entity;

/**
 * One recorded crash, as kept in the crash store (Gson, field names as keys).
 */
public class BtCrashInfo {
    /**
     * Stored keys are these field names, so renaming a field changes its key, and records written
     * before the rename no longer fill it; it reads null.
     */
    private String crashId;
    private String crashTime;
    private String crashLog;
    private String crashPhoneModel;
    private String crashPhoneSysVersion;
    private String crashGameVersionCode;
    private String crashGameVersionName;
    private String crashSdkVersionCode;
    /**
     * A primitive int, so a record stored without this key reads back as 0 rather than null.
     */
    private int crashOneId;

    public String getCrashId() {
        return crashId;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public String getCrashLog() {
        return crashLog;
    }

    public void setCrashLog(String crashLog) {
        this.crashLog = crashLog;
    }

    public String getCrashPhoneModel() {
        return crashPhoneModel;
    }

    public void setCrashPhoneModel(String crashPhoneModel) {
        this.crashPhoneModel = crashPhoneModel;
    }

    public String getCrashPhoneSysVersion() {
        return crashPhoneSysVersion;
    }

    public void setCrashPhoneSysVersion(String crashPhoneSysVersion) {
        this.crashPhoneSysVersion = crashPhoneSysVersion;
    }

    public String getCrashGameVersionCode() {
        return crashGameVersionCode;
    }

    public void setCrashGameVersionCode(String crashGameVersionCode) {
        this.crashGameVersionCode = crashGameVersionCode;
    }

    public String getCrashGameVersionName() {
        return crashGameVersionName;
    }

    public void setCrashGameVersionName(String crashGameVersionName) {
        this.crashGameVersionName = crashGameVersionName;
    }

    public String getCrashSdkVersionCode() {
        return crashSdkVersionCode;
    }

    public void setCrashSdkVersionCode(String crashSdkVersionCode) {
        this.crashSdkVersionCode = crashSdkVersionCode;
    }

    public int getCrashOneId() {
        return crashOneId;
    }

    public void setCrashOneId(int crashOneId) {
        this.crashOneId = crashOneId;
    }
}
