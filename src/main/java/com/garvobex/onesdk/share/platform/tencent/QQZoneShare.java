/*
 * Maps a share request onto Qzone parameters and starts it through BasePlatformShare.doShare. The
 * switch only picks the share type and adds the image for WEB and PIC. The fields set after it go
 * into every accepted share, TEXT included: title, text, the link as both title link and site URL,
 * and the title as site name. Any other type is reported as unsupported and returns before those
 * fields are set.
 */
package com.garvobex.onesdk.share.platform.tencent;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;

import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.platform.BasePlatformShare;
import com.garvobex.sdk.base.util.PackageUtil;

/**
 * Share to Qzone: each share carries the title, the link as title link and site link, and the title as
 * site name; a web page and an image share add the image. Qzone takes no video share.
 */
public class QQZoneShare extends BasePlatformShare {
    private static final QQZoneShare INSTANCE = new QQZoneShare();

    public static QQZoneShare getInstance() {
        return INSTANCE;
    }

    private QQZoneShare() {
    }

    @Override
    protected String getPlatformName() {
        return QZone.NAME;
    }

    @Override
    protected boolean isClientInstalled() {
        return PackageUtil.isQQZoneClientInstalled();
    }

    public void share(Activity activity, String content, String title, String imgPath, String imgUrl, String webUrl,
                      ShareManager.ShareType shareType, PlatformActionListener listener) {
        Platform platform = new QZone();
        Platform.ShareParams params = new Platform.ShareParams();
        switch (shareType) {
            case WEB:
                // The path wins over the URL, so a WEB share given both sends the local image.
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case TEXT:
                params.setShareType(Platform.SHARE_TEXT);
                break;
            case PIC:
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_IMAGE);
                break;
            default:
                unsupported(platform, shareType, listener);
                return;
        }
        // Set after the switch so all three accepted types carry the same fields; moving them into
        // one case would drop them from the others.
        params.setTitle(title);
        params.setText(content);
        params.setTitleUrl(webUrl);
        params.setSite(title);
        params.setSiteUrl(webUrl);
        doShare(activity, platform, params, listener);
    }
}
