// Stand-in for ShareSDK (MobTech) cn.sharesdk.onekeyshare.OnekeyShare: shows the platforms that are not
// hidden in a list dialog; the picked platform's share is filled by the customize callback and started,
// and its outcome goes to the callback. Closing the dialog without a pick reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnekeyShare {
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private boolean ssoDisabled;

    public void addHiddenPlatform(String name) {
        hiddenPlatforms.add(name);
    }

    /** Kept as state only: shares go through the platform app and never authorize. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<Platform> shown = new ArrayList<>();
        // This stub always offers these six platforms in this fixed order, while ShareSDK's
        // OnekeyShare lists the platforms the app has registered with ShareSDK.
        for (Platform platform : new Platform[]{new SinaWeibo(), new Wechat(), new WechatMoments(), new QQ(), new QZone(), new Douyin()}) {
            if (!hiddenPlatforms.contains(platform.getName())) {
                shown.add(platform);
            }
        }
        if (shown.isEmpty()) {
            if (callback != null) {
                callback.onError(null, Platform.ACTION_SHARE, new IllegalStateException("every platform is hidden"));
            }
            return;
        }
        String[] names = new String[shown.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shown.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("Share")
                .setItems(names, (dialog, which) -> share(context, shown.get(which)))
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel(null, Platform.ACTION_SHARE);
                    }
                })
                .show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (context instanceof Activity) {
            params.setActivity((Activity) context);
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
