package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 下单数据: what the game asks to buy, for which account and role.
 */
public class ChargeData {
    public String userId;
    public String roleId;
    public String zoneId;
    public double money;
    public String productName;
    public String goodsId;
    public String outOrderNo;
    public String callBackStr;
}
