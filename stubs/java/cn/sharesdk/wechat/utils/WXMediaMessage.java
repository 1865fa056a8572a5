// Stand-in for ShareSDK (MobTech) cn.sharesdk.wechat.utils.WXMediaMessage: a message that WeChat hands
// to the app (WechatHandlerActivity).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public String messageExt;
    public String messageAction;
    public IMediaObject mediaObject;

    /** The media a message carries. */
    public interface IMediaObject {
    }
}
