/*
 * Fetches canary configuration from a server and keeps the last good result in SharedPreferences.
 * The singleton builds one request template from device properties when it is created. Each public
 * overload stamps a moment code ("1", "2" or "3") and user or role fields on that template, then
 * hands a copy to a single background thread. That thread posts the copy with the canary id list
 * and sends one tracking event per id. A response with code 0 and a non-empty list is tagged with
 * result "0", saved and passed to parseCanaryConfigList; any other outcome falls back to the saved
 * list, or to one default entry, tagged "-1".
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfig;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfigReqData;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfigReqInput;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfigRespData;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CanaryConfigController {
    /**
     * Preferences file and key holding, as JSON, the list from the last successful response; it is
     * read back only when a request fails.
     */
    private static final String SP_FILE_CANARY_CONFIG = "sp_file_canary_config";
    private static final String SP_KEY_CANARY_CONFIG = "sp_key_canary_config";
    /**
     * Moment codes sent in the request and copied onto every returned config item, so tracking can
     * tell which call produced the item.
     */
    private static final String MOMENT_INIT = "1";
    private static final String MOMENT_LOGIN = "2";
    private static final String MOMENT_ENTER = "3";

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile CanaryConfigController instance;
    private final Context context;

    private DeviceProperties deviceProperties;
    /**
     * Mutable template shared by the three overloads; requests never send it directly, only a copy
     * made from it.
     */
    private CanaryConfigReqInput input;

    /**
     * The first call builds the instance and, through the constructor, reads the application
     * context and device properties, so ContextUtil and DeviceProperties must be ready before it.
     */
    public static CanaryConfigController getInstance() {
        if (instance == null) {
            synchronized (CanaryConfigController.class) {
                if (instance == null) {
                    instance = new CanaryConfigController();
                }
            }
        }
        return instance;
    }

    private CanaryConfigController() {
        this.context = ContextUtil.getInstance().getContext();
        initCanaryConfig();
    }

    /**
     * Runs once per process, so values such as imei or firstLaunchTime are fixed at the time of
     * the first getInstance call. Numeric platform and game ids become strings through + "".
     */
    private void initCanaryConfig() {
        deviceProperties = DeviceProperties.getInstance();
        input = new CanaryConfigReqInput();
        input.imei = deviceProperties.imei;
        input.cochannelId = deviceProperties.cochannelId;
        input.platformId = BtUtil.getInstance().getPlatformId() + "";
        input.channelId = deviceProperties.channelId;
        input.gameId = BtUtil.getInstance().getGameId() + "";
        input.sdkType = deviceProperties.sdkType;
        input.sysVersion = deviceProperties.sysVersion;

        // The first launch time is read from the sp_file_first_launcher preferences; this class
        // never writes that key.
        input.firstLaunchTime = SharedPreferencesUtil.getLong(context, "sp_file_first_launcher", "sp_key_first_launcher");

    }

    public void getCanaryConfig() {
        // All three overloads change the same shared input. Fields set by an earlier call stay
        // set, so a request from the enter-game overload still carries the userId from login.
        // Each request gets its own copy, so a later call does not change one still queued.
        input.moment = MOMENT_INIT;
        getCanaryConfigAsyn(new Gson().fromJson(new Gson().toJson(input), CanaryConfigReqInput.class));
    }

    public void getCanaryConfig(String userId) {
        input.moment = MOMENT_LOGIN;  //用户登录成功调用
        input.userId = userId;
        getCanaryConfigAsyn(new Gson().fromJson(new Gson().toJson(input), CanaryConfigReqInput.class));
    }

    public void getCanaryConfig(String roleId, long roleCTime) {
        input.moment = MOMENT_ENTER;  //进入游戏前调用
        input.roleId = roleId;
        input.roleCTime = roleCTime;
        getCanaryConfigAsyn(new Gson().fromJson(new Gson().toJson(input), CanaryConfigReqInput.class));
    }

    /**
     * The callback and the task both capture the same copied input, so the moment used on failure
     * or stored on success belongs to the request that produced the answer, even if another
     * overload runs meanwhile.
     */
    private void getCanaryConfigAsyn(final CanaryConfigReqInput inputData) {
        OkHttpCallBack canaryConfigCallBack = new OkHttpCallBack<CanaryConfigRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                handleCanaryConfigTaskFailed(failCode, failMsg, inputData.moment);
            }

            @Override
            public void onResponse(CanaryConfigRespData data) {
                handleCanaryConfigTaskResponse(inputData, data);
            }
        };
        Runnable canaryConfigRunnable = new Runnable() {
            @Override
            public void run() {
                startGetCanaryConfigTask(inputData, canaryConfigCallBack);
            }
        };
        ThreadUtils.runOnSingleThread(canaryConfigRunnable);
    }

    /**
     * With an empty CANARY_ID_ARRAY nothing is sent and no callback runs, so neither the success
     * path nor the fallback path happens for that call.
     */
    private void startGetCanaryConfigTask(CanaryConfigReqInput inputData, OkHttpCallBack callBack) {
        String[] canaryIds = CanaryConstant.CANARY_ID_ARRAY;
        if (canaryIds.length > 0) {
            CanaryConfigReqData data = new CanaryConfigReqData();
            data.canaryIds = canaryIds;
            // The body has three parts: the canary ids, the copied inputs and the whole
            // DeviceProperties object.
            data.inputs = inputData;
            data.device = deviceProperties;

            String url = HostUtil.getInstance().getCanary172ttUrl();
            String postData = new Gson().toJson(data);
            OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, postData, callBack, CanaryConfigRespData.class);
            //统计灰度配置任务
            for (String canaryId : data.canaryIds) {
                // One tracking event per canary id is sent right after the request is handed to
                // OkHttpUtil, whatever its later outcome.
                CanaryTrackUtil.requestTask(canaryId, inputData.moment);
            }

        }
    }

    /**
     * A null response is turned into code -99 with a message, so it takes the same fallback path
     * as a server error. Success needs code 0 and at least one item; a code-0 reply with an empty
     * or missing list still falls back.
     */
    private void handleCanaryConfigTaskResponse(CanaryConfigReqInput inputData, CanaryConfigRespData data) {
        int code;
        String message;
        ArrayList<CanaryConfig> canaryConfigs;
        if (data != null) {
            code = data.code;
            message = data.message;
            canaryConfigs = data.data;
        } else {
            code = -99;
            message = "CanaryConfigRespData is null";
            canaryConfigs = null;
        }
        if (code == 0 && canaryConfigs != null && canaryConfigs.size() > 0) {
            for (CanaryConfig item : canaryConfigs) {
                // Items are tagged before saving, so the stored JSON carries the moment and the
                // "0" result of the last success; the fallback path retags them anyway.
                item.moment = inputData.moment;
                item.requestResult = "0";
            }
            saveCanaryConfigs2Sp(canaryConfigs);
            parseCanaryConfigList(canaryConfigs);
        } else {
            handleCanaryConfigTaskFailed(code, message, inputData.moment);
        }

    }

    /**
     * 获取配置失败后，如果sp里面有配置直接用sp里面的，如果sp也没有，直接使用默认配置
     */
    private void handleCanaryConfigTaskFailed(int failCode, String failMsg, String moment) {
        // Reached both from transport failures reported by OkHttpUtil and from unusable responses
        // passed on by handleCanaryConfigTaskResponse.
        LogUtil.p("getGrayConfig onFailure, failCode=" + failCode + ", failMsg=" + failMsg);
        ArrayList<CanaryConfig> cacheConfigs = getCanaryConfigsFromSp();
        //使用默认的参数
        if (cacheConfigs == null || cacheConfigs.size() == 0) {
            LogUtil.p("getGrayConfigTask failed, getCanaryConfigsFromSp empty, build default config");
            CanaryConfig revisionLoginDefaultConfig = new CanaryConfig();
            revisionLoginDefaultConfig.canaryId = "sdk.login2205";
            cacheConfigs = new ArrayList<>();
            cacheConfigs.add(revisionLoginDefaultConfig);
        }
        // Every item, cached or default, is marked "-1" and given the moment of the failed
        // request, replacing the tags it was stored with.
        for (CanaryConfig item : cacheConfigs) {
            item.moment = moment;
            item.requestResult = "-1";
        }
        parseCanaryConfigList(cacheConfigs);

    }

    /**
     * Returns null, not an empty list, when the stored string is absent or empty or when Gson
     * throws; the exception is logged with the raw JSON.
     */
    private ArrayList<CanaryConfig> getCanaryConfigsFromSp() {
        ArrayList<CanaryConfig> canaryConfigs = null;
        String json = SharedPreferencesUtil.getString(context, SP_FILE_CANARY_CONFIG, SP_KEY_CANARY_CONFIG);
        if (!TextUtils.isEmpty(json)) {
            try {
                canaryConfigs = new Gson().fromJson(json, new TypeToken<List<CanaryConfig>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("exception:" + e.getMessage() + ", json=" + json);
            }
        }
        LogUtil.p("getCanaryConfigsFromSp " + canaryConfigs);
        return canaryConfigs;
    }

    /**
     * Each success replaces the whole stored list; items from an earlier response that are missing
     * from the new one are not kept.
     */
    private void saveCanaryConfigs2Sp(ArrayList<CanaryConfig> canaryConfigs) {
        SharedPreferencesUtil.setString(context, SP_FILE_CANARY_CONFIG, SP_KEY_CANARY_CONFIG, new Gson().toJson(canaryConfigs));
    }

    /**
     * 可在此方法中解析灰度配置，以决定轮询或是其他功能的使用
     *
     * @param canaryConfigs 灰度Canary配置表
     */
    private void parseCanaryConfigList(ArrayList<CanaryConfig> canaryConfigs) {

    }
}
