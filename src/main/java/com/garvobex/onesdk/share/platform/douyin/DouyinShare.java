/*
 * Turns a Douyin share request into ShareSDK parameters and hands them to
 * BasePlatformShare.doShare, which checks the ShareSDK.xml entry and starts the share. Only PIC
 * and VIDEO pass; any other type reports an error to the listener at once. On Android 7 and later
 * a plain file path is first mapped to a content URI of the app's share FileProvider, and Douyin's
 * package is granted read access to it. The resulting string then fills both the single-path and
 * the array parameters.
 */
package com.garvobex.onesdk.share.platform.douyin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.platform.BasePlatformShare;
import com.garvobex.sdk.base.util.PackageUtil;

import java.io.File;

/**
 * Share an image or a video to Douyin, with the topic as its hashtag. Where a file path may not leave
 * the app, the file goes as a content URI of the share FileProvider, readable by Douyin.
 */
public class DouyinShare extends BasePlatformShare {
    /**
     * The package that gets the read grant on the content URI; the grant only reaches an app with
     * exactly this package name.
     */
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private static final DouyinShare INSTANCE = new DouyinShare();

    public static DouyinShare getInstance() {
        return INSTANCE;
    }

    private DouyinShare() {
    }

    /**
     * From Android 7 on a file:// path may not be handed to another app, so the share goes by content URI.
     */
    public boolean isSupportContentShare() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    protected String getPlatformName() {
        return Douyin.NAME;
    }

    @Override
    protected boolean isClientInstalled() {
        return PackageUtil.isDouyinClientInstalled();
    }

    public void share(Activity activity, String imgPath, String carryTopic, ShareManager.ShareType shareType,
                      PlatformActionListener listener) {
        Platform platform = new Douyin();
        if (shareType != ShareManager.ShareType.PIC && shareType != ShareManager.ShareType.VIDEO) {
            unsupported(platform, shareType, listener);
            return;
        }
        String path = imgPath;
        if (isSupportContentShare() && !TextUtils.isEmpty(path) && !path.startsWith("content://")) {
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // roots configured for that authority; the catch turns this into a listener error
                // and no share starts.
                Uri contentUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ShareManager.BTSHARE_FILE_PROVIDER_SUFFIX, new File(path));
                activity.grantUriPermission(DOUYIN_PACKAGE, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                path = contentUri.toString();
            } catch (IllegalArgumentException e) {
                fail(platform, listener, "Douyin cannot read " + imgPath + ": " + e.getMessage());
                return;
            }
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // A missing topic gives an empty hashtag array rather than one empty tag.
        params.setHashtags(TextUtils.isEmpty(carryTopic) ? new String[]{} : new String[]{carryTopic});
        if (shareType == ShareManager.ShareType.PIC) {
            params.setImagePath(path);
            params.setImageArray(new String[]{path});
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setFilePath(path);
            params.setVideoPathArray(new String[]{path});
            params.setShareType(Douyin.SHARE_VIDEO);
        }
        doShare(activity, platform, params, listener);
    }
}
