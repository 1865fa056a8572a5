/*
 * Builds request URLs for the SDK's back-end services from a host table that is chosen once, when
 * the instance is created. initHostMap picks string-array resource names from EnvUtil's env config
 * and from whether the manifest supplies an appCode. readHostToMap then fills a main map and a
 * backup map from those resources, and currentHostMap points at whichever of the two the URL
 * getters should read. For several services a manifest meta-data URL overrides the table, and
 * hostToBackUp and hostToNormal switch currentHostMap between the two maps at run time. The
 * customer, pay-page, log and canary getters ignore the table and pick string resources by
 * environment instead.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.MetaDataUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.URLUtils;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class HostUtil {
    /**
     * Filled only by initHostMap at construction; keys are service names such as one_server and
     * values are host templates later passed to String.format.
     */
    private Map<String, String> mainHostMap = new HashMap<>();
    /**
     * Backup counterpart of mainHostMap; it stays empty when the env config names no backup
     * resource, which turns hostToBackUp into a no-op.
     */
    private Map<String, String> backupHostMap = new HashMap<>();
    /**
     * Starts as its own empty map and afterwards refers only to mainHostMap or backupHostMap;
     * every switch requires the target map to be non-empty, so with both tables empty it holds no
     * hosts.
     */
    private Map<String, String> currentHostMap = new HashMap<>();

    private final Context context;
    private final String appCode;
    private static final String URL_GAME_ID = "/gameid/";

    private static HostUtil instance;

    /**
     * Captures the context and btAppCode once and loads the tables immediately, so the env config
     * and appCode in effect at the first getInstance call fix the tables for the life of the
     * instance.
     */
    private HostUtil() {
        context = ContextBaseUtil.getInstance().getContext();
        appCode = ManifestUtil.getMetaData(context, "btAppCode");
        initHostMap();
    }


    /**
     * Lazily creates the single instance; later calls return it unchanged, so the tables are never
     * reloaded.
     */
    public static HostUtil getInstance() {
        if (instance == null) {
            instance = new HostUtil();
        }
        return instance;
    }

    private void initHostMap() {
        String hostResourceKey = null;
        String hostResourceBackupKey = null;
        // Env configs 2 and 3 each pick a main and backup pair, using the _appcode variants when
        // btAppCode is set. Config 6 sets only a main name. Any other value leaves both names
        // null, so both maps stay empty.
        switch (EnvUtil.getInstance().getEnvConfig()) {
            case 2:
                if (!TextUtils.isEmpty(appCode)) {
                    hostResourceKey = "debugHostMap_appcode";
                    hostResourceBackupKey = "debugHostMap_appcode_backup";
                } else {
                    hostResourceKey = "debugHostMap";
                    hostResourceBackupKey = "debugHostMap_backup";
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(appCode)) {
                    hostResourceKey = "releaseHostMap_appcode";
                    hostResourceBackupKey = "releaseHostMap_appcode_backup";
                } else {
                    hostResourceKey = "releaseHostMap";
                    hostResourceBackupKey = "releaseHostMap_backup";
                }
                break;
            case 6:
                hostResourceKey = "zcTestMap";
                break;
            default:
                break;

        }
        readHostToMap(mainHostMap, hostResourceKey);
        readHostToMap(backupHostMap, hostResourceBackupKey);
        // An empty main table leaves the initial empty map in place rather than falling back to
        // the backup, which is reached only through hostToBackUp.
        if (mainHostMap.size() > 0) {
            currentHostMap = mainHostMap;
        }
    }

    /**
     * 从资源文件中读取host
     *
     * @param hostMap          需要put的hostMap
     * @param hostResourceName string-array资源名字
     */
    private void readHostToMap(Map hostMap, String hostResourceName) {
        // A null name comes from env configs without a resource for this slot; the map is left
        // untouched.
        if (TextUtils.isEmpty(hostResourceName)) {
            return;
        }
        String[] hostSettings = ResourceUtil.findStringArrayByName(context, hostResourceName);
        if (hostSettings == null || hostSettings.length == 0) {
            return;
        }
        // Entries are read in pairs, entry i as the key and entry i+1 as its host, so {one_server,
        // A, yd_pay, B} yields two mappings; a repeated key keeps the later host.
        for (int i = 0; i < hostSettings.length; i += 2) {
            hostMap.put(hostSettings[i], hostSettings[i + 1]);
        }
    }

    /**
     * 获取BtOne服务的url
     *
     * @param requestName 请求名字
     * @return 返回url
     */
    public String getOneServerUrl(String requestName) {
        Context context = ContextBaseUtil.getInstance().getContext();
        StringBuilder oneSdkServerUrl = new StringBuilder();
        String manifestOneSdkServerUrl = ManifestUtil.getMetaData(context, "bt_one_server_url");
        // A non-empty bt_one_server_url value replaces the host table entirely, and no appCode or
        // game id is added to it.
        if (!TextUtils.isEmpty(manifestOneSdkServerUrl)) {
            oneSdkServerUrl.append(manifestOneSdkServerUrl);
            return getFinalUrl(oneSdkServerUrl.toString(), requestName);
        }
        String ONE_SERVER_KEY = "one_server";
        // The host value is a format template filled with appCode, and String.format ignores
        // surplus arguments, so a template without a placeholder passes through unchanged. With a
        // template ending in %s and appCode abc, the base ends in abc, and getFinalUrl then
        // appends the request name.
        oneSdkServerUrl.append(String.format(currentHostMap.get(ONE_SERVER_KEY), appCode));
        // Without an appCode the service is addressed by game id instead: /gameid/ and BtUtil's
        // game id are appended before the request name.
        if (TextUtils.isEmpty(appCode)) {
            oneSdkServerUrl.append(URL_GAME_ID).append(BtUtil.getInstance().getGameId());
        }
        return getFinalUrl(oneSdkServerUrl.toString(), requestName);
    }

    /**
     * 获取yd账户的url
     *
     * @param requestName 请求名字
     * @return 返回url
     */
    public String getYdAccountUrl(String requestName) {
        StringBuilder ydAccountUrl = new StringBuilder();
        String manifestYdAccountUrl = ManifestUtil.getMetaData(ContextBaseUtil.getInstance().getContext(), "bt_yd_account_url");
        if (!TextUtils.isEmpty(manifestYdAccountUrl)) {
            // Both branches here join the request name directly instead of going through
            // getFinalUrl, so account URLs never carry the ?debug suffix.
            ydAccountUrl.append(manifestYdAccountUrl).append(requestName);
            return ydAccountUrl.toString();
        }
        String YD_ACCOUNT_KEY = "yd_account";
        ydAccountUrl.append(String.format(currentHostMap.get(YD_ACCOUNT_KEY), appCode));
        if (TextUtils.isEmpty(appCode)) {
            ydAccountUrl.append(URL_GAME_ID).append(BtUtil.getInstance().getGameId());
        }
        ydAccountUrl.append(requestName);
        return ydAccountUrl.toString();
    }

    /**
     * 获取yd支付的url
     *
     * @param requestName 请求名字
     * @return 返回url
     */
    public String getYdPayUrl(String requestName) {
        StringBuilder ydPayUrl = new StringBuilder();
        String manifestYdPayUrl = ManifestUtil.getMetaData(ContextBaseUtil.getInstance().getContext(), "bt_yd_pay_url");
        if (!TextUtils.isEmpty(manifestYdPayUrl)) {
            ydPayUrl.append(manifestYdPayUrl);
            return getFinalUrl(ydPayUrl.toString(), requestName);
        }
        String YD_PAY_KEY = "yd_pay";
        // Pay URLs use appCode alone; no /gameid/ segment is added, even when appCode is empty.
        ydPayUrl.append(String.format(currentHostMap.get(YD_PAY_KEY), appCode));
        return getFinalUrl(ydPayUrl.toString(), requestName);
    }

    /**
     * 获取Ai客服的url
     *
     * @param context Context
     * @return 返回url
     */
    public String getAiCustomerWebUrl(Context context) {
        // Uses the caller's context, not the stored one; a non-empty meta-data value is returned
        // without any env lookup.
        String preDefineUrl = MetaDataUtils.getMetaDataInApp(context, "bt_ai_customer_web_url");
        if (!TextUtils.isEmpty(preDefineUrl)) {
            LogUtil.p("getAiCustomerWebUrl Manifest matching url = " + preDefineUrl);
            return preDefineUrl;
        }
        String readStringKey;
        // Env configs 2 and 6 read the debug string; every other value, 3 included, reads the
        // release one.
        switch (EnvUtil.getInstance().getEnvConfig()) {
            case 2:
            case 6:
                readStringKey = "bt_ai_customer_web_url_debug";
                break;
            default:
                readStringKey = "bt_ai_customer_web_url_release";
                break;
        }
        String resultUrl = ResourceUtils.getStringByName(context, readStringKey);
        LogUtil.p("getAiCustomerWebUrl = " + resultUrl);
        return resultUrl;
    }

    /**
     * 拼接最终的URL
     *
     * @param sourceUrl   原始的URL
     * @param requestName 请求名字
     * @return 返回最终的URL
     */
    private String getFinalUrl(String sourceUrl, String requestName) {
        StringBuilder result = new StringBuilder(sourceUrl);
        result.append(requestName);
        // The suffix follows EncodeUtil's code flag at call time: base B and request login give
        // Blogin, or Blogin?debug when the flag is set. Names are appended raw, so any separator
        // must already be in the base or the name.
        if (EncodeUtil.getInstance().isCodeFlag()) {
            result.append("?debug");
        }
        return result.toString();
    }

    /**
     * 切换到备份域名
     */
    public void hostToBackUp() {
        // Only swaps the reference, and only to a non-empty backup table; the switch lasts until
        // hostToNormal is called.
        if (!backupHostMap.isEmpty()) {
            currentHostMap = backupHostMap;
        }
    }

    /**
     * 切换到正常域名
     */
    public void hostToNormal() {
        if (!mainHostMap.isEmpty()) {
            currentHostMap = mainHostMap;
        }
    }

    /**
     * 获取172tt账户的url
     *
     * @param requestName 请求名字
     * @return 返回url
     */
    public String getAccount172ttUrl(String requestName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Chooses by EnvUtil.isEnvRelease rather than by env config, so the backup switch has no
        // effect on this URL.
        if (EnvUtil.getInstance().isEnvRelease()) {
            stringBuilder.append(context.getString(ResourceUtil.getStringId(context, "revision_account_release")));
        } else {
            stringBuilder.append(context.getString(ResourceUtil.getStringId(context, "revision_account_debug")));
        }
        stringBuilder.append(requestName);
        return stringBuilder.toString();
    }

    /**
     * 获取Canary的url
     *
     * @return 返回url
     */
    public String getCanary172ttUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        if (EnvUtil.getInstance().isEnvRelease()) {
            stringBuilder.append(context.getString(ResourceUtil.getStringId(context, "canary_release")));
        } else {
            stringBuilder.append(context.getString(ResourceUtil.getStringId(context, "canary_debug")));
        }
        stringBuilder.append("/canary/sdk");
        return stringBuilder.toString();
    }

    /**
     * 获取H5支付的url
     *
     * @return 返回url
     */
    public String getH5PayUrl() {
        String url;
        if (EnvUtil.getInstance().isEnvRelease()) {
            url = context.getString(ResourceUtil.getStringId(context, "yd_h5_pay_server_url_release"));
        } else {
            url = context.getString(ResourceUtil.getStringId(context, "yd_h5_pay_server_url_test"));
        }
        // The timestamp changes on every call, so two calls yield different URLs; appCode is
        // passed as is, even when empty.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("gameId", String.valueOf(BtUtil.getInstance().getGameId()));
        queryMap.put("appCode", appCode);
        queryMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return URLUtils.buildUrlKeepingSlash(url, queryMap);
    }

    /**
     * 获取Logan日志服务的url
     *
     * @return 返回url
     */
    public String getLoganUrl() {
        String url;
        if (EnvUtil.getInstance().isEnvRelease()) {
            url = context.getString(ResourceUtil.getStringId(context, "bt_logan_server_url_release"));
        } else {
            url = context.getString(ResourceUtil.getStringId(context, "bt_logan_server_url_test"));
        }
        LogUtil.p("getLoganUrl = " + url);
        return url;
    }

    /**
     * V2客服url
     *
     * @return 返回url
     */
    public String getV2CustomerUrl() {
        String preDefineUrl = MetaDataUtils.getMetaDataInApp(context, "bt_web_customer_v2_url");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The timestamp query is added in both branches, including to a manifest-supplied URL.
        if (!TextUtils.isEmpty(preDefineUrl)) {
            String result = URLUtils.buildUrlKeepingSlash(preDefineUrl, queryMap);
            LogUtil.p("getV2CustomerUrl Manifest matching url = " + result);
            return result;
        }
        String url;
        if (EnvUtil.getInstance().isEnvRelease()) {
            url = ResourceUtils.getStringByName(context, "v2_customer_url_release");
        } else {
            url = ResourceUtils.getStringByName(context, "v2_customer_url_test");
        }
        url = URLUtils.buildUrlKeepingSlash(url, queryMap);
        LogUtil.p("getV2CustomerUrl url = " + url);
        return url;
    }
}
