/*
 * Holds one role report from the game, filled in through setters: the report type, the role's
 * identity and server, its progress, guild and free-form extras. Only the role id, name, level,
 * server id, server name and creation time can be read back through getters; every other field is
 * write-only in this class. A field that is never set keeps the Java default: null for strings and
 * the map, 0 for numbers. An unset type is therefore 0, which matches none of the four report
 * kinds.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

import java.util.Map;

/**
 * 游戏角色信息, as the game reports it. type says which report it is: 1 创建角色, 2 进入游戏, 3 角色升级,
 * 4 支付. Values are kept as the game sends them.
 */
public class GameRoleInfo {
    /**
     * The map is stored by reference and not copied, so later changes the caller makes to it show
     * through here.
     */
    private Map<String, String> ext;
    private int type;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * The creation time is a long, the same type as CanaryConfigReqInput.roleCTime, while the
     * login, logout and online times below are kept as strings.
     */
    private long roleCTime;
    private String loginTime;
    private String lastLogoutTime;
    private long registerTime;
    private int vipLevel;
    private String logoutTime;
    private String onlineTime;
    /**
     * roleExp and expGain are separate longs, and nothing here derives one from the other.
     */
    private long roleExp;
    private long expGain;
    private String scene;
    private String lastOperation;
    private long roleLevelMTime;
    private long power;
    private String gameRoleBalance;
    private String guildId;
    private String guildName;
    private int guildLevel;
    private String guildLeader;

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    /**
     * No range check happens here: any int is stored, not only the report kinds 1 to 4.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLastLogoutTime(String lastLogoutTime) {
        this.lastLogoutTime = lastLogoutTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setRoleExp(long roleExp) {
        this.roleExp = roleExp;
    }

    public void setExpGain(long expGain) {
        this.expGain = expGain;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setLastOperation(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    public void setRoleLevelMTime(long roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(int guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }
}
