package com.jalsania.aqcswdb.aqcssy.bt.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxEntryActivity;

/**
 * WeChat callbacks.
 */
public class WXEntryActivity extends BtWxEntryActivity {
}
