/*
 * Resolves SDK settings, mostly by first asking V2SignerUtil for a value stored in the signing
 * block ("签名空间") and falling back to AndroidManifest meta-data read through ManifestUtil. Each
 * lookup logs the value and its source through LogUtil.p. For the boolean switches, only a true
 * from the signing block wins, so a false there always defers to the manifest. Numeric ids fall
 * back when the signing value is zero or negative. Some settings, such as the app code, cbt
 * version and H5 pay switch, are read from the manifest alone.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.lebian.LebianIdentity;

public class BtParamUtil {

    /**
     * Read only from the manifest, with no signing-block lookup.
     */
    public static String getAppCode(Context mContext) {
        String appCode = ManifestUtil.getMetaData(mContext, "btAppCode");
        LogUtil.p("btAppCode = " + appCode + ", 取自AndroidManifest.xml");
        return appCode;
    }

    public static long getBtChannelId(Context mContext) {
        // The -1L passed here makes an absent signing value land in the non-positive branch, which
        // then reads "btchannelId" from the manifest with 1L as the last argument.
        long btChannelId = V2SignerUtil.getChannelInfoId(mContext, -1L);
        StringBuilder sb = new StringBuilder("BtChannelId=");
        if (btChannelId <= 0) {
            btChannelId = ManifestUtil.getLongMetaData(mContext, "btchannelId", 1L);
            sb.append(btChannelId).append(", 取自AndroidManifest.xml");
        } else {
            sb.append(btChannelId).append(", 取自签名空间");
        }
        LogUtil.p(sb.toString());
        return btChannelId;
    }


    /**
     * The id is stored as a string. An empty value, an unparsable one such as "abc" (stack trace
     * printed) or "0" all leave a non-positive id, which sends the lookup to the manifest key
     * "cochannelId" with 2L as the last argument.
     */
    public static long getCoChannelId(Context mContext) {
        long btCochannelId = -1;
        String coChannelIdStr = V2SignerUtil.getParam2String(mContext, "cochannelId");
        if (!TextUtils.isEmpty(coChannelIdStr)) {
            try {
                btCochannelId = Long.parseLong(coChannelIdStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder("cochannelId=");
        if (btCochannelId <= 0) {
            btCochannelId = ManifestUtil.getLongMetaData(mContext, "cochannelId", 2L);
            sb.append(btCochannelId).append(", 取自AndroidManifest.xml");
        } else {
            sb.append(btCochannelId).append(", 取自签名空间");
        }
        LogUtil.p(sb.toString());
        return btCochannelId;
    }

    /**
     * Same pattern as the other switches: a true from the signing block is returned as is;
     * otherwise the manifest key "isOpenReyunDebug" decides.
     */
    public static boolean isSupportReyunSDK(Context mContext) {
        StringBuilder sb = new StringBuilder("热云SDK开关=");
        boolean isOpenReyun = V2SignerUtil.isOpenReyun(mContext);
        if (isOpenReyun) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isOpenReyun = ManifestUtil.getBooleanMetaData(mContext, "isOpenReyunDebug");
            sb.append(isOpenReyun).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenReyun;
    }

    public static boolean isSupportToutiaoSDK(Context mContext) {
        StringBuilder sb = new StringBuilder("头条SDK开关=");
        boolean isOpenToutiao = V2SignerUtil.isOpenToutiao(mContext);
        if (isOpenToutiao) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isOpenToutiao = ManifestUtil.getBooleanMetaData(mContext, "isOpenToutiaoDebug");
            sb.append(isOpenToutiao).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenToutiao;
    }

    public static boolean isSupportKuaishouSDK(Context mContext) {
        StringBuilder sb = new StringBuilder("快手SDK开关=");
        boolean isOpenKuaishou = V2SignerUtil.isOpenKuaishou(mContext);
        if (isOpenKuaishou) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isOpenKuaishou = ManifestUtil.getBooleanMetaData(mContext, "isOpenKuaishouDebug");
            sb.append(isOpenKuaishou).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenKuaishou;
    }

    public static boolean isSupportGdtSDK(Context mContext) {
        StringBuilder sb = new StringBuilder("广点通SDK开关=");
        boolean isOpenGdt = V2SignerUtil.isOpenGdt(mContext);
        if (isOpenGdt) {
            sb.append("true").append(", 取自签名空间");
        } else {
            // The manifest key for this switch is "tencentAdDebug", unlike the "isOpen…Debug"
            // names used by the other switches.
            isOpenGdt = ManifestUtil.getBooleanMetaData(mContext, "tencentAdDebug");
            sb.append(isOpenGdt).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenGdt;
    }

    public static boolean isSupportTaptapSDK(Context mContext) {
        StringBuilder sb = new StringBuilder("TapTapSDK开关=");
        boolean isOpenTaptapSDK = V2SignerUtil.isOpenTaptap(mContext);
        if (isOpenTaptapSDK) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isOpenTaptapSDK = ManifestUtil.getBooleanMetaData(mContext, "isOpenTaptapDebug");
            sb.append(isOpenTaptapSDK).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenTaptapSDK;
    }

    /**
     * All four switches are read before the OR, so each one logs its own line; the TapTap switch
     * is not part of this check.
     */
    public static boolean isSupportDelivery(Context mContext) {
        boolean isOpenGdt = isSupportGdtSDK(mContext);
        boolean isOpenReyun = isSupportReyunSDK(mContext);
        boolean isOpenKuaishou = isSupportKuaishouSDK(mContext);
        boolean isOpenToutiao = isSupportToutiaoSDK(mContext);
        LogUtil.p("isSupportDelivery supportGdtSDK = " + isOpenGdt
                + ", supportReyunSDK = " + isOpenReyun
                + ", supportKuaishouSDK = " + isOpenKuaishou
                + ", supportToutiaoSDK = " + isOpenToutiao);

        return isOpenGdt || isOpenReyun || isOpenKuaishou || isOpenToutiao;
    }

    public static boolean isQQLoginEnable(Context mContext) {
        StringBuilder sb = new StringBuilder("QQ Login开关=");
        boolean isOpenQQLogin = V2SignerUtil.isQQLoginEnable(mContext);

        if (isOpenQQLogin) {
            sb.append("true").append(", 取自签名空间");
        } else {
            // Unlike the ad switches, the login switches pass true as a third argument to the
            // manifest lookup.
            isOpenQQLogin = ManifestUtil.getBooleanMetaData(mContext, "btQQLoginEnable", true);
            sb.append(isOpenQQLogin).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenQQLogin;
    }

    public static boolean isWxLoginEnable(Context mContext) {
        StringBuilder sb = new StringBuilder("Wx Login开关=");
        boolean isOpenWxLogin = V2SignerUtil.isWxLoginEnable(mContext);

        if (isOpenWxLogin) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isOpenWxLogin = ManifestUtil.getBooleanMetaData(mContext, "btWeixinLoginEnable", true);
            sb.append(isOpenWxLogin).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenWxLogin;
    }

    public static boolean isWbLoginEnable(Context mContext) {
        StringBuilder sb = new StringBuilder("Wb Login开关=");
        boolean isOpenWbLogin = V2SignerUtil.isWbLoginEnable(mContext);

        if (isOpenWbLogin) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isOpenWbLogin = ManifestUtil.getBooleanMetaData(mContext, "btWeiboLoginEnable", true);
            sb.append(isOpenWbLogin).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());
        return isOpenWbLogin;
    }

    public static boolean isTaptapInTest(Context mContext) {
        StringBuilder sb = new StringBuilder("TapTap是否处于测试阶段=");
        boolean isTaptapInTest = V2SignerUtil.isOpenTaptapInTest(mContext);

        if (isTaptapInTest) {
            sb.append("true").append(", 取自签名空间");
        } else {
            isTaptapInTest = ManifestUtil.getBooleanMetaData(mContext, "isTaptapTest");
            sb.append(isTaptapInTest).append(", 取自AndroidManifest.xml");
        }

        LogUtil.p(sb.toString());

        return isTaptapInTest;
    }

    public static int getPermissionMode(Context mContext) {
        StringBuilder sb = new StringBuilder("PermissionMode权限模式=");
        // Both -1 and 0 from the signing block count as unset; any other value, negative ones
        // included, is returned from the signing block.
        int mode = V2SignerUtil.getParam2Int(mContext, "btPermissionMode");
        if (mode != -1 && mode != 0) {
            sb.append("取自签名空间, ").append(mode);
            return mode;
        } else {
            mode = ManifestUtil.getIntMetaData(mContext, "btPermissionMode", 0);
            sb.append("取自Manifest, ").append(mode);
            return mode;
        }
    }

    /**
     * Checks run in a fixed order: a non-empty shell meta-data value gives SHELL, otherwise a true
     * cloud flag gives CLOUD, otherwise STANDARD. Nothing is logged here.
     */
    public static String getLebianIdentity(Context mContext) {
        String shellPackageName = ManifestUtil.getMetaData(mContext, LebianIdentity.SHELL.metaDataKey);
        if (!TextUtils.isEmpty(shellPackageName)) {
            return LebianIdentity.SHELL.trackDataValue;
        } else {
            boolean isRunningYun = ManifestUtil.getBooleanMetaData(mContext, LebianIdentity.CLOUD.metaDataKey);
            if (isRunningYun) {
                return LebianIdentity.CLOUD.trackDataValue;
            }
        }
        return LebianIdentity.STANDARD.trackDataValue;
    }

    public static int getCbtVersion(Context mContext) {
        int cbtVersion = ManifestUtil.getIntMetaData(mContext, "cbtVersion", 0);
        LogUtil.p("getCbtVersion = " + cbtVersion + ", 取自AndroidManifest.xml");
        return cbtVersion;
    }

    public static boolean h5PayEnable(Context mContext) {
        // Read only from the manifest, with false as the last argument of the lookup.
        boolean enable = ManifestUtil.getBooleanMetaData(mContext, "webH5PayEnable", false);
        LogUtil.p("h5PayEnable = " + enable + ", 取自AndroidManifest.xml");
        return enable;
    }
}
