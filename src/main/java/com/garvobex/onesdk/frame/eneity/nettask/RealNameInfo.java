/*
 * A player's real-name status, adulthood and age, sent with user info uploads.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 实名信息
 */
public class RealNameInfo {
    public boolean realName;
    public boolean adult;
    public int age;
}
