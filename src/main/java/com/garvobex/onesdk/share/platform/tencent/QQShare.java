/*
 * Builds QQ share parameters by share type and passes them to BasePlatformShare.doShare, which
 * rejects the share if QQ is not enabled in ShareSDK.xml. WEB fills title link, title, text and
 * image, while PIC fills only the image. TEXT, VIDEO and any other type end at unsupported, which
 * reports to the listener without sharing. isQqBypassApproval reads the same ShareSDK.xml entry
 * and decides whether a local image is copied under a fresh name first.
 */
package com.garvobex.onesdk.share.platform.tencent;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.model.ShareSDKBean;
import com.garvobex.onesdk.share.platform.BasePlatformShare;
import com.garvobex.onesdk.share.utils.ShareUtil;
import com.garvobex.sdk.base.util.PackageUtil;

/**
 * Share to a QQ chat: a web page (title link, title, text, image) or an image. QQ takes no text or video
 * share. Shared without approval (BypassApproval="true"), the image goes as a renamed copy.
 */
public class QQShare extends BasePlatformShare {
    private static final QQShare INSTANCE = new QQShare();

    public static QQShare getInstance() {
        return INSTANCE;
    }

    private QQShare() {
    }

    public boolean isQqBypassApproval() {
        ShareSDKBean bean = getShareSDKBean();
        return bean != null && bean.isBypassApproval();
    }

    @Override
    protected String getPlatformName() {
        return QQ.NAME;
    }

    @Override
    protected boolean isClientInstalled() {
        return PackageUtil.isQQClientInstalled();
    }

    public void share(Activity activity, String content, String title, String imgPath, String imgUrl, String webUrl,
                      ShareManager.ShareType shareType, PlatformActionListener listener) {
        Platform platform = new QQ();
        Platform.ShareParams params = new Platform.ShareParams();
        switch (shareType) {
            case WEB:
                params.setTitleUrl(webUrl);
                params.setTitle(title);
                params.setText(content);
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case PIC:
                // Only a local path is copied; an image given just by URL goes out unchanged. If
                // the copy fails, the error is logged and the original path is shared, so a failed
                // copy never stops the share.
                if (!TextUtils.isEmpty(imgPath) && isQqBypassApproval()) {
                    try {
                        imgPath = ShareUtil.copyAndRenameShareFile(imgPath);
                    } catch (Exception e) {
                        LogUtil.e("QQShare copyAndRenameShareFile error msg = " + e.getMessage());
                    }
                }
                // setImage prefers the path, so after a successful copy the renamed file is sent
                // and imgUrl is ignored.
                setImage(params, imgPath, imgUrl);
                params.setShareType(Platform.SHARE_IMAGE);
                break;
            default:
                // Returns before doShare, so no share is started after the error callback.
                unsupported(platform, shareType, listener);
                return;
        }
        doShare(activity, platform, params, listener);
    }
}
