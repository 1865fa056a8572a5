/*
 * Holds one payment request from the game, filled in through setters. The role, callback string,
 * amount, product name, game gold, goods id, order number and zone can be read back; the other
 * fields are write-only here. The readable fields have the same names as the fields of ChargeData,
 * the order body sent to the server. ChargeData's userId has no counterpart in this class.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 支付参数, as the game sends them. money is the cash amount in yuan, callBackStr the game's own
 * data handed back with the payment notice.
 */
public class SDKPaymentInfo {
    private String roleId;
    private String callBackStr;
    /**
     * The amount is a double in yuan, so a value such as 0.1 is not exact in binary, and no
     * rounding happens here.
     */
    private double money;
    private int payType;
    private int moreCharge;
    private String productName;
    private int rate;
    private String gameGold;
    private String goodsId;
    /**
     * The game's own order number is carried exactly as given; duplicates are not detected here.
     */
    private String outOrderNo;
    private int coinsAmount;
    private String sign;
    private String platformGoodsId;
    private String exStr;
    private String zoneId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCallBackStr() {
        return callBackStr;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public double getMoney() {
        return money;
    }

    /**
     * The amount is not checked, so zero or negative values are stored as given.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getGameGold() {
        return gameGold;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setCoinsAmount(int coinsAmount) {
        this.coinsAmount = coinsAmount;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPlatformGoodsId(String platformGoodsId) {
        this.platformGoodsId = platformGoodsId;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
