/*
 * Role registration body: the role's id and name, the account it belongs to, the oneId and device
 * properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 角色登记请求体
 */
public class RoleUploadReqData {
    public DeviceProperties deviceProperties;
    /**
     * oneId is a String here, while the other request bodies carry it as an int.
     */
    public String oneId;
    public String userId;
    public String roleId;
    public String roleName;
}
