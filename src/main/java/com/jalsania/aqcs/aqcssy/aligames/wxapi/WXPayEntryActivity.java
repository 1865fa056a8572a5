/*
 * Declares no members, so all its behavior comes unchanged from BtWxPayEntryActivity.
 */
package com.jalsania.aqcs.aqcssy.aligames.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxPayEntryActivity;

public class WXPayEntryActivity extends BtWxPayEntryActivity {

}
