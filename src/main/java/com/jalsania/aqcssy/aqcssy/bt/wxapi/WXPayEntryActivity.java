/*
 * Declares no members, so all its behavior comes unchanged from BtWxPayEntryActivity.
 */
package com.jalsania.aqcssy.aqcssy.bt.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxPayEntryActivity;

public class WXPayEntryActivity extends BtWxPayEntryActivity {

}
