package com.jalsania.aqcswdb.aqcssy.bt.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxPayEntryActivity;

/**
 * WeChat callbacks for payment.
 */
public class WXPayEntryActivity extends BtWxPayEntryActivity {
}
