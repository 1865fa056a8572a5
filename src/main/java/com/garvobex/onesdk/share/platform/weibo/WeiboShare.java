/*
 * Builds Weibo share parameters by share type and starts the share through
 * BasePlatformShare.doShare; VIDEO and any other type go to unsupported. Unlike the other platform
 * shares, it keeps one SinaWeibo instance for the singleton's whole life. The platform object that
 * started a share is therefore the same one that later receives onActivityResult.
 */
package com.garvobex.onesdk.share.platform.weibo;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.platform.BasePlatformShare;
import com.garvobex.sdk.base.util.PackageUtil;

/**
 * Share to Weibo: a web page (text, link, title, image), a text, or an image with its text; no video.
 * Weibo answers the share with an activity result, which the host activity hands on through
 * ShareManager.onActivityResult; only then does the listener hear the outcome.
 */
public class WeiboShare extends BasePlatformShare {
    private static final WeiboShare INSTANCE = new WeiboShare();

    /**
     * One instance is used by both share and onActivityResult, so the activity result reaches the
     * platform object the share was started on.
     */
    private final SinaWeibo platform = new SinaWeibo();

    public static WeiboShare getInstance() {
        return INSTANCE;
    }

    private WeiboShare() {
    }

    @Override
    protected String getPlatformName() {
        return SinaWeibo.NAME;
    }

    @Override
    protected boolean isClientInstalled() {
        return PackageUtil.isWeiboClientInstalled();
    }

    public void share(Activity activity, String content, String title, String imgPath, String imgUrl, String webUrl,
                      ShareManager.ShareType shareType, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        switch (shareType) {
            case WEB:
                params.setTitle(title);
                params.setText(content);
                params.setUrl(webUrl);
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case TEXT:
                // TEXT carries only the content; title, link and image are left out.
                params.setText(content);
                params.setShareType(Platform.SHARE_TEXT);
                break;
            case PIC:
                // PIC sends the content as the image's text but no title or link.
                params.setText(content);
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_IMAGE);
                break;
            default:
                // unsupported reads the platform's name for its message, which is why the field is
                // passed even though no share starts.
                unsupported(platform, shareType, listener);
                return;
        }
        doShare(activity, platform, params, listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A false return means Weibo did not take this result. It is only logged, so the host can
        // forward any result here without side effects.
        if (!platform.onActivityResult(requestCode, resultCode, data)) {
            LogUtil.p("WeiboShare onActivityResult requestCode=" + requestCode + " is not a Weibo share");
        }
    }
}
