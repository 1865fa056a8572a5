/*
 * Supplies the titles and web addresses of the channel, privacy and user agreements, each read
 * from a string resource found by name at runtime. The name depends on isPlatformTianti and, for
 * addresses, on whether the environment is release. Addresses then get a query string with the
 * current time, game id and platform id.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 协议工具类 <br/>
 */
public class PolicyUtil {

    /**
     * 获取协议标题，移动为渠道名 <br/>
     */
    public static String getPolicyChannel() {
        Context context = ContextUtil.getInstance().getContext();
        String stringName;
        // The Tianti platform uses the plain resource names; every other platform uses the names
        // ending in "_platform".
        if (BtUtil.getInstance().isPlatformTianti()) {
            stringName = "bt_policy_channel";
        } else {
            stringName = "bt_policy_channel_platform";
        }
        int nameId = ResourceUtil.getStringId(context, stringName);
        return context.getString(nameId);
    }

    /**
     * 获取隐私协议标题 <br/>
     */
    public static String getPrivacyName() {
        Context context = ContextUtil.getInstance().getContext();
        String stringName;
        if (BtUtil.getInstance().isPlatformTianti()) {
            stringName = "bt_policy_privacy";
        } else {
            stringName = "bt_policy_privacy_platform";
        }
        int nameId = ResourceUtil.getStringId(context, stringName);
        return context.getString(nameId);
    }

    /**
     * 获取隐私协议标题url <br/>
     */
    public static String getPrivacyUrl() {
        Context context = ContextUtil.getInstance().getContext();
        String stringName;
        if (BtUtil.getInstance().isPlatformTianti()) {
            // There are four possible resources here: Tianti or another platform, each with a
            // release address and a debug address.
            if (EnvUtil.getInstance().isEnvRelease()) {
                stringName = "bt_policy_privacy_url";
            } else {
                stringName = "bt_policy_privacy_url_debug";
            }

        } else {
            if (EnvUtil.getInstance().isEnvRelease()) {
                stringName = "bt_policy_privacy_url_platform";
            } else {
                stringName = "bt_policy_privacy_url_platform_debug";
            }
        }
        int nameId = ResourceUtil.getStringId(context, stringName);
        String privacyUrl = context.getString(nameId);
        // Only on non-Tianti platforms is an empty address, such as an unset debug one, replaced
        // by the release platform address; an empty Tianti address is kept and still gets the
        // parameters.
        if (TextUtils.isEmpty(privacyUrl) && !BtUtil.getInstance().isPlatformTianti()) {
            nameId = ResourceUtil.getStringId(context, "bt_policy_privacy_url_platform");
            privacyUrl = context.getString(nameId);
            LogUtil.d("渠道隐私协议地址，一律使用正式环境域名：" + privacyUrl);
        }
        // Parameters are appended after the fallback, so the returned address always ends with
        // them, even when the resource is empty.
        privacyUrl = buildUrlWithParams(privacyUrl);
        LogUtil.p("privacyUrl=" + privacyUrl);
        return privacyUrl;
    }

    /**
     * 获取用户协议标题 <br/>
     */
    public static String getProtocolName() {
        Context context = ContextUtil.getInstance().getContext();
        String stringName;
        if (BtUtil.getInstance().isPlatformTianti()) {
            stringName = "bt_policy_protocol";
        } else {
            stringName = "bt_policy_protocol_platform";
        }
        int nameId = ResourceUtil.getStringId(context, stringName);
        return context.getString(nameId);
    }

    /**
     * 获取用户协议标题url <br/>
     */
    public static String getProtocolUrl() {
        Context context = ContextUtil.getInstance().getContext();
        String stringName;
        if (BtUtil.getInstance().isPlatformTianti()) {
            if (EnvUtil.getInstance().isEnvRelease()) {
                stringName = "bt_policy_protocol_url";
            } else {
                stringName = "bt_policy_protocol_url_debug";
            }
        } else {
            if (EnvUtil.getInstance().isEnvRelease()) {
                stringName = "bt_policy_protocol_url_platform";
            } else {
                stringName = "bt_policy_protocol_url_platform_debug";
            }
        }
        int nameId = ResourceUtil.getStringId(context, stringName);
        String protocolUrl = context.getString(nameId);
        // Same fallback as getPrivacyUrl: on non-Tianti platforms an empty address is replaced by
        // the release platform address.
        if (TextUtils.isEmpty(protocolUrl) && !BtUtil.getInstance().isPlatformTianti()) {
            nameId = ResourceUtil.getStringId(context, "bt_policy_protocol_url_platform");
            protocolUrl = context.getString(nameId);
            LogUtil.d("渠道用户协议地址，一律使用正式环境域名：" + protocolUrl);
        }
        protocolUrl = buildUrlWithParams(protocolUrl);
        LogUtil.p("protocolUrl=" + protocolUrl);
        return protocolUrl;
    }

    /**
     * Always adds "?", so the resource must not already contain a query string. Example: base "x",
     * game id 12 and platform id 3 give "x?t=<current millis>&gameId=12&platformId=3"; the time
     * makes each returned address different.
     */
    private static String buildUrlWithParams(String url) {
        url = url + "?t=" + System.currentTimeMillis() + "&gameId=" + BtUtil.getInstance().getGameId() + "&platformId=" + BtUtil.getInstance().getPlatformId();
        return url;
    }
}
