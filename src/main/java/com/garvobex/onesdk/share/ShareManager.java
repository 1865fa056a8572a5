/*
 * Routes share requests from the host app to ShareSDK, either straight to one platform's handler
 * or through the OnekeyShare grid where the user picks a platform. A lazily created singleton
 * initialises MobSDK, records the privacy grant, parses ShareSDK.xml from assets into a static
 * list of ShareSDKBean and clears the share directory, so getInstance must first run once an
 * application context and a current activity are available. Each public share call first refuses
 * cloud sessions. On the grid path, platforms are then hidden by enablement and share type, and a
 * customize callback fills ShareParams for the chosen platform through the handle*Param helpers.
 * getShareSDKBean reads the parsed list, and onActivityResult forwards only to WeiboShare.
 */
package com.garvobex.onesdk.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.share.model.ShareSDKBean;
import com.garvobex.onesdk.share.platform.douyin.DouyinShare;
import com.garvobex.onesdk.share.platform.tencent.QQShare;
import com.garvobex.onesdk.share.platform.tencent.QQZoneShare;
import com.garvobex.onesdk.share.platform.wechat.WechatFriendShare;
import com.garvobex.onesdk.share.platform.wechat.WechatMomentShare;
import com.garvobex.onesdk.share.platform.weibo.WeiboShare;
import com.garvobex.onesdk.share.utils.ShareUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ToastUtil;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ShareManager {
    /**
     * Appended to the app's package name to form the FileProvider authority used when a local
     * image or video path is turned into a content URI for Douyin.NAME sharing. A provider
     * registered under exactly that authority is needed for FileProvider.getUriForFile to succeed.
     */
    public static final String BTSHARE_FILE_PROVIDER_SUFFIX = ".btshare.fileProvider";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile ShareManager instance;

    /**
     * ShareSDK的配置结果
     */
    private static List<ShareSDKBean> shareSDKBeans;

    /**
     * assets下的ShareSDK.xml资源文件，读取分享平台的配置信息
     */
    private static final String SHARE_XML_FILE_NAME = "ShareSDK.xml";

    /**
     * 分享的平台显示
     */
    public enum SharePlatform {
        /**
         * Each value maps to one handler in the direct-share switch and in isShowShareButton. A
         * new value needs a case in both; otherwise share does nothing for it and
         * isShowShareButton returns true.
         */
        SinaWeibo, WechatFriend, WechatMoment, QQ, QQZone, DouYin;
    }

    /**
     * 各分享类型定义
     */
    public enum ShareType {
        //Web 网页分享、PIC图片分享、Text文字分享、Video视频分享
        WEB, PIC, TEXT, VIDEO
    }

    /**
     * Runs once, on the first getInstance call. MobSDK is initialised with the application context
     * before the policy grant is submitted, and the grant is passed as true unconditionally here.
     */
    private ShareManager() {
        /**
         *
         * 配置SDK交互的启动入口Context-->调用MobSDK.init方法
         */
        MobSDK.init(ContextBaseUtil.getInstance().getApplicationContext(), null, null);

        /**
         * 提交隐私政策中国大陆合规检查
         * params isGranted 隐私政策是否被统一阅读
         * params callback 响应监听
         */
        MobSDK.submitPolicyGrantResult(true, null);

        LogUtil.p("MobSDK submitPolicyGrantResult");

        // Parsing needs a current activity for its assets. Failures are only logged, which leaves
        // shareSDKBeans null, so getShareSDKBean later returns null.
        initShareConstant();

        try {
            // A failure to clear old share files is logged and does not stop construction.
            ShareUtil.cleanShareDir();
        } catch (IOException e) {
            LogUtil.e("ShareManager初始化 cleanShareDir error msg = " + e.getMessage());
        }
    }

    /**
     * 读取ShareSDK配置的xml
     */
    private void initShareConstant() {
        // If no activity is current, this is null and the open below throws. The catch logs it,
        // and shareSDKBeans keeps its previous value, which is null on the first run.
        Activity activity = ContextBaseUtil.getInstance().getActivity();

        InputStream inputStream = null;

        try {
            inputStream = activity.getAssets().open(SHARE_XML_FILE_NAME);

            // Replaces the static list as a whole. Because the field is static, it is not tied to
            // any single instance.
            shareSDKBeans = ShareSDKBean.parseXml(inputStream);

        } catch (Exception e) {
            LogUtil.e("读取" + SHARE_XML_FILE_NAME + "解析错误,msg= " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or not. A close error is logged the
            // same way as a parse error.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.e("读取" + SHARE_XML_FILE_NAME + "解析错误,msg= " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronised check keeps later calls lock-free. The second
     * check inside the lock stops two threads that both saw null from each running the
     * constructor's SDK setup.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void share(
            final Activity activity,
            final String content,
            final String title,
            final String imgPath,
            final String imgUrl,
            final String webUrl,
            final ShareType shareType,
            final SharePlatform sharePlatform,
            final PlatformActionListener listener
    ) {
        // Delegates with a null topic, which only the Douyin.NAME branch reads.
        share(activity, content, title, imgPath, imgUrl, webUrl, null, shareType, sharePlatform, listener);
    }


    /**
     * 分享到指定平台
     */
    public void share(
            final Activity activity,
            final String content,
            final String title,
            final String imgPath,
            final String imgUrl,
            final String webUrl,
            String carryTopic,
            final ShareType shareType,
            final SharePlatform sharePlatform,
            final PlatformActionListener listener
    ) {
        // In a cloud session nothing is shared. A toast is shown and the listener is not called,
        // so a caller waiting on it gets no result.
        if (LebianManager.runningOnYun(activity)) {// 云游戏不显示分享弹窗
            ToastUtil.showMessageForShort("云端不支持分享");
            return;
        }

        LogUtil.p("分享到"
                + "platform=" + sharePlatform.name()
                + ",type=" + shareType.name()
                + ",title=" + title
                + ",content=" + content
                + ",webUrl=" + webUrl
                + ",imgPath=" + imgPath
                + ",imgUrl=" + imgUrl
        );

        // sharePlatform and shareType must be non-null, because the log line above already calls
        // name() on both. Each case hands off to the platform's singleton handler.
        switch (sharePlatform) {
            case WechatFriend:  //微信好友--------------------------
                WechatFriendShare.getInstance().share(activity, content, title, imgPath, imgUrl, webUrl, shareType, listener);
                break;
            case WechatMoment:  //微信朋友圈------------------------
                WechatMomentShare.getInstance().share(activity, content, title, imgPath, imgUrl, webUrl, shareType, listener);
                break;
            case SinaWeibo:  //新浪------------------------------
                WeiboShare.getInstance().share(activity, content, title, imgPath, imgUrl, webUrl, shareType, listener);
                break;
            case QQZone://QQ空间-----------------------------------------
                QQZoneShare.getInstance().share(activity, content, title, imgPath, imgUrl, webUrl, shareType, listener);
                break;
            case QQ://QQ-----------------------------------------
                QQShare.getInstance().share(activity, content, title, imgPath, imgUrl, webUrl, shareType, listener);
                break;
            case DouYin://抖音-----------------------------------------
                // The Douyin handler receives only the local path, the topic and the type;
                // content, title, image URL and web URL are dropped for this platform.
                DouyinShare.getInstance().share(activity, imgPath, carryTopic, shareType, listener);
                break;
        }
    }

    public void share(
            final Activity activity,
            final String content,
            final String title,
            final String imgPath,
            final String imgUrl,
            final String webUrl,
            final ShareType shareType,
            final PlatformActionListener listener
    ) {
        // Same as the grid overload below, with no topic.
        share(activity, content, title, imgPath, imgUrl, webUrl, null, shareType, listener);
    }

    /**
     * 分享，调起九宫格选择平台
     */
    public void share(
            final Activity activity,
            final String content,
            final String title,
            final String imgPath,
            final String imgUrl,
            final String webUrl,
            String carryTopic,
            final ShareType shareType,
            final PlatformActionListener listener
    ) {

        if (LebianManager.runningOnYun(activity)) {// 云游戏不显示分享弹窗
            ToastUtil.showMessageForShort("云端不支持分享");
            return;
        }

        LogUtil.p("调起九宫格原生分享项列表界面，选择平台去分享 "
                + "type=" + shareType.name()
                + ",title=" + title
                + ",content=" + content
                + ",webUrl=" + webUrl
                + ",imgPath=" + imgPath
                + ",imgUrl=" + imgUrl
        );

        // A new OnekeyShare is built on every call, so hidden platforms and callbacks never carry
        // over between shares.
        OnekeyShare oneKeyShare = new OnekeyShare();

        // Mirrors every name passed to addHiddenPlatform. Because it is a set, a platform hidden
        // twice counts once, which the size check below relies on.
        Set<String> hiddenPlatformSet = new HashSet<String>();

        // First pass: hides platforms whose handler reports isEnable false.
        if (!QQShare.getInstance().isEnable()) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, QQ.NAME);
        }
        if (!QQZoneShare.getInstance().isEnable()) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, QZone.NAME);
        }
        if (!WechatFriendShare.getInstance().isEnable()) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, Wechat.NAME);
        }
        if (!WechatMomentShare.getInstance().isEnable()) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, WechatMoments.NAME);
        }
        {
            // 微博直接隐藏
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, SinaWeibo.NAME);
        }
        if (!DouyinShare.getInstance().isEnable()) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, Douyin.NAME);
        }
        // Second pass: hides platforms by share type. WEB removes SinaWeibo.NAME and Douyin.NAME.
        // TEXT always removes QQ.NAME and Douyin.NAME, and removes WechatMoments.NAME only when
        // the bypass-approval flag is set. PIC removes SinaWeibo.NAME only on API 23 without
        // write-storage permission. VIDEO removes every platform except Douyin.NAME.
        if (shareType == ShareManager.ShareType.WEB) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, SinaWeibo.NAME);
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, Douyin.NAME);
        } else if (shareType == ShareManager.ShareType.TEXT) {
            if (WechatMomentShare.getInstance().isWechatMomentsBypassApproval()) {
                hiddenPlatform(oneKeyShare, hiddenPlatformSet, WechatMoments.NAME);
            }
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, QQ.NAME);
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, Douyin.NAME);
        } else if (shareType == ShareManager.ShareType.PIC) {
            // Matches exactly API 23 (Build.VERSION_CODES.M), not 23 and above; every other
            // version skips this permission check.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                boolean hasPermission = PermissionHelperUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!hasPermission) {
                    hiddenPlatform(oneKeyShare, hiddenPlatformSet, SinaWeibo.NAME);
                }
            }
        } else if (shareType == ShareManager.ShareType.VIDEO) {
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, SinaWeibo.NAME);

            hiddenPlatform(oneKeyShare, hiddenPlatformSet, Wechat.NAME);
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, WechatMoments.NAME);

            hiddenPlatform(oneKeyShare, hiddenPlatformSet, QQ.NAME);
            hiddenPlatform(oneKeyShare, hiddenPlatformSet, QZone.NAME);
        }

        // Six is the number of distinct names that can be added: QQ, QZone, Wechat, WechatMoments,
        // SinaWeibo and Douyin. For example, a VIDEO share with Douyin disabled hides all six, so
        // the grid is skipped and the listener, if present, gets onError with code -1 and a null
        // platform.
        if (hiddenPlatformSet.size() == 6) {// 分享按钮全部不支持，不显示
            if (listener != null) {
                listener.onError(null, -1, new Throwable("weibo,qq,weixin,douyin clients an`t installed, can`t show the choose view. please install the app to share."));
            }
            return;
        }

        // 关闭sso授权
        oneKeyShare.disableSSOWhenAuthorize();

        // 自定义各平台的分享内容
        oneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            /**
             * 在该方法中，通过调用ShareParams类的set方法来自定义分享内容
             */
            @Override
            public void onShare(
                    Platform platform,
                    cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                // Runs once the user picks a platform. It reads the captured shareType and strings
                // and picks one helper to fill paramsToShare for that platform.
                if (shareType == ShareManager.ShareType.WEB) {
                    handleWebParam(paramsToShare, platform, content, title, imgPath, imgUrl, webUrl);
                } else if (shareType == ShareManager.ShareType.TEXT) {
                    handleTextParam(paramsToShare, platform, content, title, webUrl);
                } else if (shareType == ShareManager.ShareType.PIC) {
                    handleImageParam(paramsToShare, platform, content, title, imgPath, imgUrl, webUrl, carryTopic);
                } else if (shareType == ShareManager.ShareType.VIDEO) {
                    handleVideoParam(paramsToShare, platform, imgPath, carryTopic);
                }
                LogUtil.p("ShareParams: " + paramsToShare.toString());
            }
        });

        // 结果回调
        if (listener != null) {
            // Without a listener no callback is set, so share results are not reported from here.
            oneKeyShare.setCallback(listener);
        }

        // 执行分享
        oneKeyShare.show(activity);
    }

    /**
     * Only the Douyin.NAME branch sets paths and topics; for any other platform only the share
     * type is set. In the VIDEO grid every other platform is hidden, so in practice this branch is
     * the one taken.
     */
    private void handleVideoParam(cn.sharesdk.framework.Platform.ShareParams paramsToShare, Platform platform, String imgPath, String carryTopic) {
        if (Objects.equals(platform.getName(), Douyin.NAME)) {
            Activity activity = ContextBaseUtil.getInstance().getActivity();
            if (DouyinShare.getInstance().isSupportContentShare()) {
                // When content sharing is supported, the file path is wrapped in a FileProvider
                // content URI and read access is granted to the receiving app's package. The URI
                // string then replaces imgPath for all four setters below. Without that support,
                // the raw file path is passed on.
                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + BTSHARE_FILE_PROVIDER_SUFFIX, new File(imgPath));
                activity.grantUriPermission("com.ss.android.ugc.aweme", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imgPath = contentUri.toString();
            }
            paramsToShare.setActivity(activity);
            // An empty array rather than null is set when there is no topic, so the hashtag field
            // is always present.
            if (TextUtils.isEmpty(carryTopic)) {
                paramsToShare.setHashtags(new String[]{});
            } else {
                //分享的视频携带的话题
                paramsToShare.setHashtags(new String[]{carryTopic});
            }
            // The same path goes into the file, image, image-array and video-array fields, so
            // whichever field the platform reads finds the video.
            paramsToShare.setFilePath(imgPath);
            paramsToShare.setImagePath(imgPath);
            paramsToShare.setImageArray(new String[]{imgPath});
            paramsToShare.setVideoPathArray(new String[]{imgPath});
        }
        // Set outside the Douyin check, so the share type is Douyin.SHARE_VIDEO whichever platform
        // was chosen.
        paramsToShare.setShareType(Douyin.SHARE_VIDEO);
        LogUtil.p("Douyin share videoPath = " + imgPath);
    }

    /**
     * Keeps the grid's hidden list and the caller's counting set in step. Hide platforms only
     * through this method, or the all-hidden count check in share drifts from what the grid shows.
     */
    public void hiddenPlatform(OnekeyShare oneKeyShare, Set<String> hiddenPlatformSet, String name) {
        oneKeyShare.addHiddenPlatform(name);
        hiddenPlatformSet.add(name);
    }

    /**
     * 是否显示分享按钮
     */
    public boolean isShowShareButton(SharePlatform sharePlatform) {
        // A null platform, or a value with no matching case, yields true.
        boolean isShow = true;
        if (sharePlatform == null) {
            return isShow;
        }

        switch (sharePlatform) {
            case WechatFriend:
                isShow = WechatFriendShare.getInstance().isEnable();
                break;
            case WechatMoment:
                isShow = WechatMomentShare.getInstance().isEnable();
                break;
            case SinaWeibo:
                isShow = WeiboShare.getInstance().isEnable();
                break;
            case QQ:
                isShow = QQShare.getInstance().isEnable();
                break;
            case QQZone:
                isShow = QQZoneShare.getInstance().isEnable();
                break;
            case DouYin:
                isShow = DouyinShare.getInstance().isEnable();
                break;
        }

        return isShow;
    }

    /**
     * Link fields differ per platform. QQ.NAME gets a title URL. QZone.NAME gets a title URL plus
     * a site name (the title) and a site URL. Wechat.NAME and WechatMoments.NAME get a plain URL,
     * and SinaWeibo.NAME gets no link at all. Title and text are set for every platform.
     */
    private void handleWebParam(
            cn.sharesdk.framework.Platform.ShareParams paramsToShare,
            Platform platform,
            final String content,
            final String title,
            final String imgPath,
            final String imgUrl,
            final String webUrl
    ) {
        // 连接
        if (!SinaWeibo.NAME.equals(platform.getName())) {
            if (QQ.NAME.equals(platform.getName())) {// QQ好友
                paramsToShare.setTitleUrl(webUrl);
            } else if (QZone.NAME.equals(platform.getName())) {// QZone
                paramsToShare.setTitleUrl(webUrl);
                paramsToShare.setSite(title);
                paramsToShare.setSiteUrl(webUrl);
            } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                paramsToShare.setUrl(webUrl);
            }
        }

        // 标题
        paramsToShare.setTitle(title);

        // 内容
        paramsToShare.setText(content);

        // 图片
        if (!TextUtils.isEmpty(imgPath)) {
            // A local path wins over a remote URL; if both are empty, no image is set.
            paramsToShare.setImagePath(imgPath);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            paramsToShare.setImageUrl(imgUrl);
        }

        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
    }

    /**
     * QZone.NAME receives the title, title URL, site and site URL. Wechat.NAME and
     * WechatMoments.NAME receive just the title. SinaWeibo.NAME, QQ.NAME and any other platform
     * receive only the text set below.
     */
    private void handleTextParam(
            cn.sharesdk.framework.Platform.ShareParams paramsToShare,
            Platform platform,
            final String content,
            final String title,
            final String webUrl
    ) {
        if (SinaWeibo.NAME.equals(platform.getName())) {
            //nothing to do
        } else if (QQ.NAME.equals(platform.getName())) {// QQ好友
            //nothing to do
        } else if (QZone.NAME.equals(platform.getName())) {// QZone

            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(webUrl);
            paramsToShare.setSite(title);
            paramsToShare.setSiteUrl(webUrl);

        } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
        }

        paramsToShare.setText(content);

        paramsToShare.setShareType(Platform.SHARE_TEXT);
    }

    /**
     * imgPath is reassigned for Douyin.NAME (to a content URI) and for QQ.NAME (to a renamed
     * copy), so the image set at the end may differ from the path the caller passed.
     */
    private void handleImageParam(
            cn.sharesdk.framework.Platform.ShareParams paramsToShare,
            Platform platform,
            final String content,
            final String title,
            String imgPath,
            final String imgUrl,
            final String webUrl,
            String carryTopic
    ) {
        if (SinaWeibo.NAME.equals(platform.getName())) {
            // SinaWeibo.NAME gets only its text here; its image comes from the shared step below.
            paramsToShare.setText(content);
        } else if (QQ.NAME.equals(platform.getName())) {// QQ好友
            //nothing to do
        } else if (QZone.NAME.equals(platform.getName())) {// QZone

            paramsToShare.setTitle(title);
            paramsToShare.setText(content);

            paramsToShare.setTitleUrl(webUrl);
            paramsToShare.setSite(title);
            paramsToShare.setSiteUrl(webUrl);

        } else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            paramsToShare.setText(content);
        } else if (Douyin.NAME.equals(platform.getName())) {
            // Same content-URI conversion and topic handling as the video helper, but only the
            // image array is set in this branch. setImagePath further down then receives the
            // converted value.
            Activity activity = ContextBaseUtil.getInstance().getActivity();
            if (DouyinShare.getInstance().isSupportContentShare()) {
                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + BTSHARE_FILE_PROVIDER_SUFFIX, new File(imgPath));
                activity.grantUriPermission("com.ss.android.ugc.aweme", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imgPath = contentUri.toString();
            }
            paramsToShare.setActivity(activity);
            if (TextUtils.isEmpty(carryTopic)) {
                paramsToShare.setHashtags(new String[]{});
            } else {
                //分享的图片携带的话题
                paramsToShare.setHashtags(new String[]{carryTopic});
            }

            paramsToShare.setImageArray(new String[]{imgPath});
        }

        // 图片
        if (!TextUtils.isEmpty(imgPath)) {

            try {
                // For QQ.NAME with the bypass-approval flag set, the image is copied and renamed.
                // If that throws, the error is logged and the unchanged path is used.
                if (Objects.equals(platform.getName(), QQ.NAME)) {
                    if (QQShare.getInstance().isQqBypassApproval()) {
                        imgPath = ShareUtil.copyAndRenameShareFile(imgPath);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("九宫格 copyAndRenameShareFile error msg = " + e.getMessage());
            }

            // A local path wins over imgUrl, as in the web helper.
            paramsToShare.setImagePath(imgPath);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            paramsToShare.setImageUrl(imgUrl);
        }

        paramsToShare.setShareType(Platform.SHARE_IMAGE);
    }

    /**
     * Returns null only when the list is null or empty. The loop has no break, so with duplicate
     * label names the last match wins. With no match, a bean with a null label and an empty map is
     * returned, so callers always get a non-null placeholder.
     */
    public ShareSDKBean getShareSDKBean(String name) {
        if (shareSDKBeans != null && !shareSDKBeans.isEmpty()) {
            ShareSDKBean match = null;
            for (int i = 0; i < shareSDKBeans.size(); i++) {
                ShareSDKBean shareSDKBean = shareSDKBeans.get(i);
                if (Objects.equals(shareSDKBean.getLabelName(), name)) {
                    match = shareSDKBean;
                }
            }
            if (null == match) {
                match = new ShareSDKBean(null, Collections.emptyMap());
            }
            return match;
        }
        return null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only WeiboShare receives activity results; the other handlers get nothing from here.
        WeiboShare.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
