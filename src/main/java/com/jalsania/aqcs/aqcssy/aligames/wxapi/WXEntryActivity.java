/*
 * Declares no members, so all its behavior comes unchanged from BtWxEntryActivity.
 */
package com.jalsania.aqcs.aqcssy.aligames.wxapi;

import com.garvobex.onesdk.manager.activity.BtWxEntryActivity;

public class WXEntryActivity extends BtWxEntryActivity {
}
