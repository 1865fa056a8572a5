/*
 * Receives callbacks from the WeChat app through both ShareSDK's WechatHandlerActivity hooks and
 * the WeChat open SDK's IWXAPIEventHandler. On creation it builds and registers an API object with
 * the app ID read from manifest meta-data, lets the SDK dispatch the incoming intent, and then
 * inspects the intent extras for a login result. A login result reaches WechatLoginController only
 * when the action stored under sp_weixin is LOGIN, and most paths then clear that stored action.
 * Message requests from WeChat relaunch the host app's launcher activity.
 */
package com.garvobex.onesdk.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.WechatLoginController;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * weixin callback run here
 */
public class BtWxEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having
	 * run.
	 */
	private IWXAPI iwxapi;

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			LogUtil.p(new Gson().toJson(msg));
			// Uses the host app's launcher intent, but unlike the handlers below it sets no flags
			// and does not finish this activity.
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject instanceof WXAppExtendObject) {
			LogUtil.p(new Gson().toJson(msg));
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String weixinAppId = ManifestUtil.getMetaData(this, "btWeixinAppId");

		iwxapi = WXAPIFactory.createWXAPI(this, weixinAppId);
		iwxapi.registerApp(weixinAppId);

		// Failures in handleIntent are caught and printed so that onCreate still goes on to read
		// the extras below.
		try {
			iwxapi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent in = getIntent();
		Bundle bundle = in.getExtras();
		// Any extras are treated as a possible login response, and handleWXLoginBundle decides
		// whether they are one.
		if (bundle != null) {
			LogUtil.p(bundle.toString());
			handleWXLoginBundle(bundle);
		} else {
			// With no extras, the stored action is cleared without notifying the controller.
			SharedPreferencesUtil.remove(this, "sp_weixin", "sp_weixin_action");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			// setIntent keeps getIntent() current, but only handleIntent runs here, not the
			// extras-based login handling that onCreate does.
			setIntent(intent);
			iwxapi.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		if (req != null) {
			// Only show-message and get-message requests are handled, and other request types are
			// ignored.
			switch (req.getType()) {
				case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
					handleWXShowMessageReq(req);
					break;
				case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
					handleWXGetMessageReq(req);
					break;
			}
		}

	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			// Responses are only logged; login results are read from the intent extras in onCreate
			// instead.
			LogUtil.p("errorCode=" + resp.errCode + ",errStr=" + resp.errStr + ",transaction=" + resp.transaction + ",openId=" + resp.openId + ",type=" + resp.getType() + ",checkArgs=" + resp.checkArgs());
		}
	}

	private void handleWXGetMessageReq(BaseReq req) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP with SINGLE_TOP brings an existing launcher activity forward and delivers the
		// intent to it instead of stacking a new copy, and finish() then removes this relay
		// activity.
		iLaunchMyself.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(iLaunchMyself);
		finish();
	}

	private void handleWXShowMessageReq(BaseReq req) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (req instanceof ShowMessageFromWX.Req) {
			ShowMessageFromWX.Req r = (ShowMessageFromWX.Req) req;
			// messageExt is passed on under the extra key wxExtInfo only when it is present.
			String messageExt = r.message.messageExt;
			if (messageExt != null) {
				iLaunchMyself.putExtra("wxExtInfo", messageExt);
			}
		}
		iLaunchMyself.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(iLaunchMyself);
		finish();
	}

	private void handleWXLoginBundle(Bundle bundle) {
		String action = SharedPreferencesUtil.getString(this, "sp_weixin", "sp_weixin_action");

		if (!"LOGIN".equals(action)) {
			LogUtil.d("last weixin action is " + action + ", not gonna handle login callback.");
			return;
		}

		// getInt returns 0 when the key is absent, which equals ERR_OK. A user cancel (-2) reports
		// canceled with a null code and returns before the stored action is cleared.
		int errCode = bundle.getInt("_wxapi_baseresp_errcode");
		if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			notifyWeiXinLoginResult(null, true);
			return;
		}

		// Only responses whose state is BtOneSDK are treated as this SDK's login, and other states
		// skip straight to clearing the stored action without notifying anyone.
		if ("BtOneSDK".equals(bundle.getString("_wxapi_sendauth_resp_state"))) {
			String code = bundle.getString("_wxapi_sendauth_resp_token");
			// Success passes the auth code, denial passes null with canceled false, and any other
			// error code sends nothing.
			if (errCode == BaseResp.ErrCode.ERR_OK) {
				notifyWeiXinLoginResult(code, false);
			} else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {// 微信界面拒绝
				notifyWeiXinLoginResult(null, false);
			}
		}

		// Reached on every path except an early return for a non-LOGIN action or a user cancel.
		SharedPreferencesUtil.remove(this, "sp_weixin", "sp_weixin_action");
	}

	private void notifyWeiXinLoginResult(String wxCode, boolean isCanceled) {
		WechatLoginController.getInstance().notifyWeiXinLoginResult(wxCode, isCanceled);
	}
}
