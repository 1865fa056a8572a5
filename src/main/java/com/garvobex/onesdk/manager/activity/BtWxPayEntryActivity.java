/*
 * Activity that the WeChat open SDK returns to after a payment. It shows a plain white view and
 * hands each incoming intent to the SDK. For pay responses it converts the error code into a
 * PayResult, passes it to BtSdkManager, and then closes itself. Requests from WeChat are ignored.
 */
package com.garvobex.onesdk.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.pay.model.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * weixin pay callback
 */
public class BtWxPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View contentView = getContentView();
		setContentView(contentView);

		String weixinAppId = ManifestUtil.getMetaData(this, "btWeixinAppId");
		api = WXAPIFactory.createWXAPI(this, weixinAppId);

		api.handleIntent(getIntent(), this);
	}

	private View getContentView() {
		LinearLayout contentView = new LinearLayout(this);
		contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		return contentView;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			setIntent(intent);
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp == null) {
			return;
		}

		// Only pay responses finish the activity, so any other response type leaves it open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			notifyPayResult(resp);
			finish();
		}
	}

	private void notifyPayResult(BaseResp resp) {
		LogUtil.p("微信支付结果：" + resp.toString());

		int resultCode;
		boolean result;
		String msg;

		// ERR_OK maps to success with code 0, a user cancel to -35, and every other error to -36;
		// all three pass 3 as the last PayResult argument.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				msg = "微信支付成功";
				resultCode = 0;
				result = true;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				msg = "微信支付取消";
				resultCode = -35;
				result = false;
				break;
			default:
				msg = "微信支付失败";
				resultCode = -36;
				result = false;
				break;
		}

		PayResult payResult = new PayResult(result, msg, resultCode, 3);
		// The result is handed over before finish() in onResp closes the activity.
		BtSdkManager.getInstance().btPayResult(payResult);
	}
}
