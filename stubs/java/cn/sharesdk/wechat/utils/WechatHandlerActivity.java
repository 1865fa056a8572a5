// Stand-in for ShareSDK (MobTech) cn.sharesdk.wechat.utils.WechatHandlerActivity: the WeChat entry
// activity's base. It reads the request WeChat starts it with (the WeChat open SDK's bundle) and hands a
// "get message" request to onGetMessageFromWXReq and a "show message" request to onShowMessageFromWXReq.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWechatRequest(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleWechatRequest(intent);
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // a plain entry activity does nothing with the request; subclasses open the app
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // a plain entry activity does nothing with the message; subclasses show it
    }

    private void handleWechatRequest(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        int command = extras.getInt(KEY_COMMAND_TYPE, 0);
        if (command == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(new WXMediaMessage());
        } else if (command == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req(extras);
            onShowMessageFromWXReq(convert(req.message));
        }
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage from) {
        if (from == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = from.title;
        msg.description = from.description;
        msg.messageExt = from.messageExt;
        msg.messageAction = from.messageAction;
        if (from.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject src = (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) from.mediaObject;
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = src.extInfo;
            obj.filePath = src.filePath;
            msg.mediaObject = obj;
        }
        return msg;
    }
}
