// Stand-in for ShareSDK (MobTech) cn.sharesdk.wechat.utils.WXAppExtendObject: the app data of a message
// from WeChat.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
