package com.garvobex.onesdk.common.entity.http;

/**
 * The part every server response may carry: an optional tip to show to the player.
 */
public class BaseHttpRespData {
    public BaseHttpTip tip;
}
