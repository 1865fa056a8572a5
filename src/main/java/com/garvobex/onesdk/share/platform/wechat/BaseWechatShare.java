package com.garvobex.onesdk.share.platform.wechat;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.platform.BasePlatformShare;
import com.garvobex.sdk.base.util.PackageUtil;

/**
 * WeChat chats and Moments share alike: a web page with its link, title, text and image; a text with its
 * title; an image with its title and text. WeChat takes no video share here.
 */
abstract class BaseWechatShare extends BasePlatformShare {

    protected abstract Platform newPlatform();

    /** Whether a TEXT share can go to this WeChat target. */
    protected abstract boolean supportsText();

    @Override
    protected boolean isClientInstalled() {
        return PackageUtil.isWeixinClientInstalled();
    }

    public void share(Activity activity, String content, String title, String imgPath, String imgUrl, String webUrl,
                      ShareManager.ShareType shareType, PlatformActionListener listener) {
        Platform platform = newPlatform();
        Platform.ShareParams params = new Platform.ShareParams();
        switch (shareType) {
            case WEB:
                params.setUrl(webUrl);
                params.setTitle(title);
                params.setText(content);
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case TEXT:
                if (!supportsText()) {
                    unsupported(platform, shareType, listener);
                    return;
                }
                params.setTitle(title);
                params.setText(content);
                params.setShareType(Platform.SHARE_TEXT);
                break;
            case PIC:
                params.setTitle(title);
                params.setText(content);
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_IMAGE);
                break;
            default:
                unsupported(platform, shareType, listener);
                return;
        }
        doShare(activity, platform, params, listener);
    }
}
