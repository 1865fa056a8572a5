// Stand-in for ShareSDK (MobTech) cn.sharesdk.onekeyshare.ShareContentCustomizeCallback: fills the
// share of the platform the player picked in the OnekeyShare grid.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
