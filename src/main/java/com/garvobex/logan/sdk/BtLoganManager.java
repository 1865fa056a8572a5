/*
 * Singleton facade over the Logan logging library. init reads its settings from manifest meta-data
 * or from arguments, starts Logan, picks the server URL and builds the UploadParam that the public
 * setters then adjust. The log methods stamp each message with a time and write it with a type
 * code, but only once the SDK is initialized. upload validates state, throttles by the time of the
 * last successful upload and shows a loading dialog. On one background thread it then lists the
 * log files and hands today's file to LogFileUploadRunnable through Logan.s, whose callback leads
 * to success handling, up to two retries, or failure reporting.
 */
package com.garvobex.logan.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.LanguageUtils;
import com.jalsania.sdk.common.utils.MetaDataUtils;
import com.jalsania.sdk.common.utils.NetworkUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.SPUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.ui.BaseAlertDialog;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.logan.R;
import com.garvobex.logan.sdk.crash.BtLoganExceptionHandler;
import com.garvobex.logan.sdk.entity.UploadParam;
import com.garvobex.logan.sdk.entity.UploadResponseData;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.logan.sdk.listener.OnShellLogcatListener;
import com.garvobex.logan.sdk.task.LogFileUploadRunnable;
import com.garvobex.logan.sdk.task.LoganHttpUtil;
import com.garvobex.logan.sdk.task.LoganInitRunnable;
import com.garvobex.logan.sdk.util.CommandHelper;
import com.garvobex.logan.sdk.util.InitHelper;
import com.garvobex.logan.sdk.util.LogUtil;
import com.garvobex.logan.sdk.util.UploadParamHelper;
import com.dianping.logan.Logan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Logan 服务 对外 API 方法类
 */
public class BtLoganManager {

    /**
     * Read without a lock in getInstance, so it is volatile; that way a thread that sees it
     * non-null also sees a fully built instance.
     */
    private static volatile BtLoganManager instance;

    /**
     * 上传接口相关参数
     */
    private UploadParam uploadParam;
    /**
     * Stored by init and told the result of each upload through uploadCallback; while it is null,
     * results reach only the log and the dialog.
     */
    private BtLoganGlobalListener mListener;
    /**
     * Built again for each upload in handleShellLogcatResult and reused unchanged by every retry
     * through startUploadTask.
     */
    private LogFileUploadRunnable logFileUploadRunnable;
    /**
     * Activity of the latest upload; the asynchronous callbacks use it for strings, preferences
     * and the result dialog.
     */
    private Activity currentActivity;
    private SDKDialog sdkDialog;
    /**
     * Retries made for the current upload; reset to 0 for each upload and capped at 2 by
     * handleRetry.
     */
    private int requestCnt;
    /**
     * Dates handed to Logan.s; it holds only today's date in yyyy-MM-dd form.
     */
    private String[] uploadFileDate;
    /**
     * Only has an effect if set before init, because init reads it once and then passes it to
     * LoganHttpUtil.
     */
    private String mServerUrl;
    /**
     * Minimum minutes between successful uploads; it starts at 2 and is replaced by the server
     * value in the setPrivacyChecked callback.
     */
    private int uploadLimitMin = 2;
    /**
     * Gates writes, queries and uploads; it is set before Logan.init and cleared again by
     * onDestroy.
     */
    private boolean isInited;
    /**
     * Set for each upload and read later on the UI thread by showResultDialog, hence volatile.
     */
    private volatile boolean isShowDialog = true;

    /**
     * Copied during init for setPrivacyChecked; it stays -1 until init runs.
     */
    private int gameId = -1;
    private boolean isRelease = true;

    private BtLoganManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static BtLoganManager getInstance() {
        if (instance == null) {
            synchronized (BtLoganManager.class) {
                if (instance == null) {
                    instance = new BtLoganManager();
                }
            }
        }
        return instance;
    }

    public void setServerUrl(String url) {
        mServerUrl = url;
    }

    /**
     * 获取上传参数
     */
    public UploadParam getUploadParam() {
        return uploadParam;
    }

    /**
     * 生成默认的上传参数
     */
    private void setUploadParam(Context context, int oneId, int gameId, int platformId, String sdkVersion, Boolean isRelease) {
        // Runs once per successful init; until then uploadParam is null and the setters below do
        // nothing.
        uploadParam = UploadParamHelper.getDefaultData(context, oneId, gameId, platformId, sdkVersion, isRelease);
    }

    /**
     * 界面展示dialog
     *
     * @param activity .
     */
    private void showLoadingDialog(Activity activity) {
        // Made again when the upload comes from another activity, so it is never bound to a finished one.
        ThreadUtils.runOnUiThread(() -> {
            // Runs on the UI thread, so creating or reusing the dialog never races with
            // hideLoadingDialog's dismiss.
            if (sdkDialog == null || sdkDialog.getOwnerActivity() != activity) {
                sdkDialog = new SDKDialog(activity);
                sdkDialog.setOwnerActivity(activity);
            }
            sdkDialog.showDialog("");
        });
    }

    private void hideLoadingDialog() {
        // The null check runs on the calling thread while the dismiss is posted to the UI thread,
        // so nothing happens when no dialog was ever made.
        if (sdkDialog != null) {
            ThreadUtils.runOnUiThread(() -> sdkDialog.dismiss());
        }
    }

    /**
     * 注册 Application 崩溃处理
     */
    public void registerApplication() {
        LogUtil.v("registerApplication");
        // Delegates to the crash handler; it does not depend on init having run.
        BtLoganExceptionHandler.getInstance().registerApplication();
    }

    /**
     * 初始化
     */
    public void init(Context context, BtLoganGlobalListener listener) {
        // If any of the three meta-data values is missing or not positive, init returns before
        // Logan starts, so isInited stays false and later uploads fail with the not-initialized
        // message.
        int gameId = MetaDataUtils.getIntMetaDataInApp(context, "btLoganGameId");
        int platformId = MetaDataUtils.getIntMetaDataInApp(context, "btLoganPlatformId");
        String publishSdkVersion = MetaDataUtils.getMetaDataInApp(context, "btLoganPublishSdkVersion");
        if (gameId <= 0 || platformId <= 0 || TextUtils.isEmpty(publishSdkVersion)) {
            LogUtil.e("错误！AndroidManifest.xml 未正确配置 gameId、platformId、sdkVersion，无法正常使用 BtLoganSDK 功能。");
            return;
        }
        // Joins the decimal digits of both ids, so gameId 12 and platformId 3 give "123", which is
        // 123. A joined string beyond the int range makes parseInt throw NumberFormatException.
        int oneId = Integer.parseInt("" + gameId + platformId);
        // Absent keys fall back to true for isRelease and to false for debuggable.
        boolean isRelease = MetaDataUtils.getBoolMetaDataInApp(context, "btLoganEnvRelease", true);
        boolean debuggable = MetaDataUtils.getBoolMetaDataInApp(context, "btLoganDebuggable", false);

        initLoganSdk(context, oneId, gameId, platformId, publishSdkVersion, isRelease, debuggable, listener);
    }

    /**
     * 初始化
     * <p>
     * 不建议使用：推荐将相关参数配置到 AndroidManifest.xml 中
     */
    public void init(Context context, int oneId, int gameId, int platformId, String sdkVersion, Boolean isRelease, boolean debuggable, BtLoganGlobalListener listener) {
        // Skips the manifest checks, so the values are used exactly as given.
        initLoganSdk(context, oneId, gameId, platformId, sdkVersion, isRelease, debuggable, listener);
    }

    /**
     * 初始化逻辑
     */
    private synchronized void initLoganSdk(Context context, int oneId, int gameId, int platformId, String sdkVersion, Boolean isRelease, boolean debuggable, BtLoganGlobalListener listener) {
        // Stored before the switch and duplicate checks, so a later init call still overwrites
        // these two values even though it returns early.
        this.gameId = gameId;
        this.isRelease = isRelease;
        boolean loganSwitch = MetaDataUtils.getBoolMetaDataInApp(context, "loganSwitch", true);
        // With the switch off, isInited never becomes true, so every log write is dropped and
        // every upload is refused.
        if (!loganSwitch) {
            LogUtil.v("loganSwitch = false 关闭logan");
            return;
        }

        /*
         * 防止重复初始化
         */
        if (isInited) {
            LogUtil.v("重复调用 init");
            return;
        }

        /*
         * 必须先赋值，否则初始化过程中写入的日志会被忽略
         */
        isInited = true;

        //========= 开始初始化 =============================================
        try {
            // An exception from Logan setup is only printed; isInited stays true and the rest of
            // init still runs.
            Logan.init(InitHelper.buildInitConfig(context, oneId));
            Logan.setDebug(debuggable);
            // 本地action处理结果
            Logan.setOnLoganProtocolStatus((cmd, code) -> LogUtil.v("loganProtocolStatus: cmd=" + cmd + ",code=" + code));
            logCommon("initLoganSdk success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first init that gets past the duplicate check stores a listener; listeners
        // passed to later calls are ignored.
        mListener = listener;

        //========= 初始化 Server URL 设置 =============================================
        String url = mServerUrl;

        //优先取方法设置值，其次再取 AndroidManifest.xml中 meta-data 信息
        if (TextUtils.isEmpty(url)) {
            url = MetaDataUtils.getMetaDataInApp(context, "btLoganServerUrl");
        }

        if (!TextUtils.isEmpty(url)) {
            LogUtil.v("setServerUrl = " + url);
            // If neither the setter nor the meta-data gives a URL, LoganHttpUtil is left with its
            // own setting.
            LoganHttpUtil.setServerUrl(url);
        }
        //========= 初始化上报数据相关 =============================================
        setUploadParam(context, oneId, gameId, platformId, sdkVersion, isRelease);
    }

    /**
     * 已完成当前渠道所有隐私组件授权后，可以执行此方法获取初始化配置
     * 避免在未获得授权情况下获取API对应的配置
     */
    public void setPrivacyChecked() {
        // On the single background thread it builds LoganInitRunnable with the gameId and
        // isRelease saved by init, which are -1 and true if init never ran. Its result callback
        // replaces uploadLimitMin with the server's time limit.
        ThreadUtils.runOnSingleThread(() -> new LoganInitRunnable(gameId, isRelease, initRespResultData -> {
            //上报时间间隔限制
            uploadLimitMin = initRespResultData.getUploadTimeLimit();
        }));
    }

    /**
     * 写入业务层面的常规日志（打印，上报等）,会发送后台
     *
     */
    public void logCommon(String msg) {
        // Type 1010 marks common logs; 1020 marks crash logs and 1030 marks Unity logs, both
        // below.
        write2Log(msg, 1010);
    }

    /**
     * 写入业务层面的Unity日志（特定格式写入），会发送后台
     *
     */
    public void logUnity(String msg) {
        write2Log(msg, 1030);
    }

    /**
     * 写入业务层面的Crash日志，会发送后台
     *
     */
    public void logCrash(String msg) {
        write2Log(msg, 1020);
    }

    /**
     * 写入日志，会发送后台
     *
     */
    private void write2Log(String msg, int type) {
        // Before init or after onDestroy, messages are dropped without notice.
        if (!isInited) {
            return;
        }

        try {
            // Logan exceptions are caught here, so logging never throws into the caller.
            Logan.w(buildFormatLog(msg), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造日志输出格式
     *
     */
    private String buildFormatLog(String msg) {
        long currentTimestamp = System.currentTimeMillis();
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // messages can come from any thread; a full-width colon separates the time from the text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String dateStr = sdf.format(new Date(currentTimestamp));

        return dateStr + "：  " + msg;
    }

    /**
     * 设置数据收集是否是release环境
     *
     */
    public void setRunningEnv(Boolean isRelease) {
        // These setters change the shared uploadParam in place, so they affect every later upload
        // but do nothing before init.
        if (uploadParam != null) {
            uploadParam.isRelease = isRelease;
        }
    }

    /**
     * 设置 debug 上报的 URL
     *
     */
    public void setDebugUrl(String debugUrl) {
        if (uploadParam != null) {
            uploadParam.debugUrl = debugUrl;
        }
    }

    /**
     * 设置扩展参数 ext，替换原有扩展参数
     *
     */
    public void setUploadExt(HashMap<String, String> ext) {
        if (uploadParam != null) {
            // The given map replaces the current one by reference; nothing is merged.
            uploadParam.ext = ext;
        }
    }

    /**
     * 单独设置设备标识
     *
     */
    public void setDeviceCode(String deviceCode) {
        if (uploadParam != null) {
            // The device code is stored in the imei field.
            uploadParam.imei = deviceCode;
        }
    }

    /**
     * 对外提供的 Logan 日志上传服务【推荐使用】
     * <p>
     * 使用前，请确保 BtLoganManager.getInstance().init 方法执行过
     */
    public void upload(Activity activity, String userId, boolean isShowResultDialog) {
        // Returns at once; the result arrives later through the listener and, if requested, a
        // dialog.
        handleUpload(activity, userId, isShowResultDialog);
    }

    public void upload(Activity activity, String userId) {
        // By default the result dialog is shown.
        upload(activity, userId, true);
    }

    /**
     * 管理当前Activity
     */
    private void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    private void handleUpload(Activity activity, String userId, boolean isShowResultDialog) {
        //check init
        if (!isInited) {
            // showResultDialog also checks isInited, so this path shows no dialog; only a listener
            // stored by an earlier init hears code -1.
            String msg = activity.getString(R.string.bt_logan_upload_fail_sdk_not_init);
            handleUploadCallbackFailed(-1, msg, msg);
            return;
        }

        //init
        setCurrentActivity(activity);

        //设置是否展示结果框
        isShowDialog = isShowResultDialog;

        //判空
        if (TextUtils.isEmpty(userId)) {
            // A missing userId is sent as "unknown".
            uploadParam.userId = "unknown";
        } else {
            uploadParam.userId = userId;
        }

        //网络类型
        uploadParam.networkInfo = NetworkUtils.getNetworkTypeStr(activity);

        //拦截n分钟1次上报
        long before = SPUtils.getInstance(activity).getLong("sp_key_last_upload_time");
        long now = System.currentTimeMillis();
        // Minutes left in the throttle window, counted in whole minutes. With a limit of 2 and the
        // last success 90 s ago, 90/60 = 1 and minutesLeft = 1, so the upload is rejected. At
        // 120 s, minutesLeft = 0 and it goes ahead.
        int minutesLeft = uploadLimitMin - (int) ((now - before) / 1000L / 60L);
        // The window starts only when an upload succeeds, since the time is saved only in
        // handleUploadCallbackSuccess, so a failed upload can be retried at once; the message
        // gives the limit in minutes.
        if (minutesLeft > 0) {
            String msg = String.format(activity.getString(R.string.bt_logan_upload_fail_time_limit), uploadLimitMin);
            handleUploadCallbackFailed(-1, msg, msg);
            return;
        }

        //check params
        if (uploadParam == null || !uploadParam.isValid()) {
            // The full parameter dump goes only to LogUtil output; the listener and dialog get the
            // localized showMsg.
            String msg = "upload failed, uploadParam unValid, " + (uploadParam != null ? uploadParam.toString() : "null");
            String showMsg = activity.getString(R.string.bt_logan_upload_fail_upload_param_error);
            handleUploadCallbackFailed(-1, msg, showMsg);
            return;
        }

        //标准化可识别系统语言
        convertSupportLanguage(activity, uploadParam);

        //show loadingUI
        showLoadingDialog(activity);

        //查询日志文件并上传
        ThreadUtils.runOnSingleThread(() -> {
            //查询sdk-logan目录任务记录
            queryLoganFile();
            handleShellLogcatResult();
        });
    }


    /**
     * 标准化支持的语言字段
     */
    private void convertSupportLanguage(Activity activity, UploadParam uploadParam) {
        Locale locale = LanguageUtils.getContextLanguage(activity);
        String languageCommon = locale.getLanguage();
        String countryCommon = locale.getCountry();
        // Supported languages come from a string-array resource; each entry is checked by
        // substring.
        String[] list = ResourceUtils.getStringArrayById(activity, R.array.bt_logan_support_language);
        boolean needConvert = false;
        for (String str : list) {
            // Matches on a substring of either code; an empty country code matches none.
            if (str.contains(languageCommon) || (!TextUtils.isEmpty(countryCommon) && str.contains(countryCommon))) {
                needConvert = true;
                break;
            }
        }

        //can convert ,is valid
        if (needConvert) {
            // With no match, acceptLanguage keeps the value UploadParamHelper gave it; for
            // example, locale zh_CN matches any entry that contains "zh" or "CN".
            uploadParam.acceptLanguage = LanguageUtils.convertStandard(languageCommon, countryCommon);
        }
    }

    /**
     * 查询 sdk 内部日志文件相关信息
     */
    public String queryLoganFile() {
        // Returns "" before init and also when Logan reports no file information.
        if (!isInited) {
            return "";
        }
        String result = "";
        Map<String, Long> fileInfo = Logan.getAllFilesInfo();
        if (fileInfo != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, Long> entry : fileInfo.entrySet()) {
                // One line per file, with Logan's date key and the size in bytes.
                stringBuilder.append("queryLoganFile fileDate = ").append(entry.getKey()).append(", size = ").append(entry.getValue()).append(" bytes").append("\n");
            }
            result = stringBuilder.toString();

            // The listing goes to the Logan log as a common entry and to logcat.
            logCommon(result);
            LogUtil.v(result);
        }
        return result;
    }

    private boolean isIgnoredWrite2LogFile(String lineStr, List<String> ignoreList) {
        boolean ignore = false;
        // Substring match against each entry; the first hit ends the scan.
        for (String ignoreStr : ignoreList) {
            if (lineStr.contains(ignoreStr)) {
                ignore = true;
                break;
            }
        }
        return ignore;
    }

    @Deprecated
    private void shellLogcatWithTag2Logan(OnShellLogcatListener listener) {
        LogUtil.v("shellLogcatWithTag2Logan");

        // When uploadParam holds a list, that same list is used, so the "LoganThread" entry added
        // below also ends up in uploadParam.ignoreList.
        List<String> ignoreList = uploadParam.ignoreList;
        if (ignoreList == null) {
            ignoreList = new ArrayList<>();
        }
        //忽略写日志线程日志状态
        ignoreList.add("LoganThread");

        Process process;
        BufferedReader bufferedReader = null;
        long start = System.currentTimeMillis();
        int lineCnt = 0;

        try {
            // 执行 logcat 命令获取日志进行保存
            ProcessBuilder builder = new ProcessBuilder(CommandHelper.getDefaultLogcatCommand());
            process = builder.start();
            //读取日志信息
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String lineStr;
            while ((lineStr = bufferedReader.readLine()) != null) {
                //忽略写日志线程的日志，避免递归写入
                if (isIgnoredWrite2LogFile(lineStr, ignoreList)) {
                    continue;
                }

                lineCnt++;

                // Lines with the Unity marker have it removed and are written as type 1030; every
                // other kept line is written as type 1010.
                if (lineStr.contains("#@#GAME_UNITY#@#")) {
                    //游戏Unity 特定日志标识
                    String unityLog = lineStr.replace("#@#GAME_UNITY#@#", "");
                    write2Log(unityLog, 1030);
                } else {
                    //打印保存
                    logCommon(lineStr);
                }
            }
        } catch (Exception e) {
            // A failure's message is also written to the log, and the lines read before it stay
            // written.
            logCommon(e.getMessage());
            e.printStackTrace();
        } finally {
            // Only the reader is closed here.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long end = System.currentTimeMillis();
        long sum = end - start;
        // Time taken and count of kept lines go to both the Logan log and logcat.
        String total = "shellLogcatWithTag2Logan cost " + sum + " ms, total " + lineCnt + " lines";
        logCommon(total);
        LogUtil.v(total);

        //callback
        if (listener != null) {
            // Called once reading ends, whether it finished normally or failed.
            listener.onFinal();
        }
    }

    /**
     * 上传日志文件，结果回调
     */
    private void handleShellLogcatResult() {
        //1.construct logFile upload runnable with parameters
        logFileUploadRunnable = new LogFileUploadRunnable(uploadParam, (isSuccess, statusCode, data) -> {
            // The success flag chooses the branch; the failure branch may start a retry instead of
            // reporting.
            if (isSuccess) {
                handleUploadCallbackSuccess(data);
            } else {
                handleUploadFailedResponse(statusCode, data);
            }
        });

        //2.仅上报当日日志
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileDate = sdf.format(new Date(System.currentTimeMillis()));
        uploadFileDate = new String[]{fileDate};
        LogUtil.v("handleShellLogcatResult fileDateArray=" + Arrays.toString(uploadFileDate));
        // Reset for each upload so that each one gets its own two retries.
        requestCnt = 0;
        startUploadTask();
    }

    private void startUploadTask() {
        try {
            // An exception thrown here, on the first try or on a retry, is reported at once as a
            // common failure with code -1.
            Logan.s(uploadFileDate, logFileUploadRunnable);
        } catch (Exception e) {
            LogUtil.e("startUploadTask exception: " + e.getMessage());
            String msg = currentActivity.getString(R.string.bt_logan_upload_fail_common);
            handleUploadCallbackFailed(-1, msg, msg);
        }
    }

    /**
     * 处理上报服务端返回数据成功处理
     * <p>
     * 1.关闭加载UI
     * 2.弹出上报成功消息确认框
     */
    private void handleUploadCallbackSuccess(UploadResponseData data) {
        LogUtil.v("upload success");
        // Falls back to a default success text when the server gives none.
        if (TextUtils.isEmpty(data.showMsg)) {
            data.showMsg = currentActivity.getString(R.string.bt_logan_upload_success_common);
        }

        // On the UI thread the dialog is hidden, the listener hears code 0 with the task id, and
        // then the dialog shows the message, the id and the advice text.
        ThreadUtils.runOnUiThread(() -> {
            hideLoadingDialog();
            uploadCallback(0, data.msg, data.data);
            showResultDialog(data.showMsg + "，ID：" + data.data + currentActivity.getString(R.string.bt_logan_dialog_show_msg_advice));
        });

        //日志上报成功-记录时间信息
        SPUtils.getInstance(currentActivity).put("sp_key_last_upload_time", System.currentTimeMillis());
    }

    /**
     * 处理上报服务端返回数据错误处理
     * <p>
     * 1.关闭加载UI
     * 2.弹出上报失败消息确认框
     */
    private void handleUploadFailedResponse(int statusCode, UploadResponseData data) {
        //是否需要重试
        if (handleRetry()) {
            return;
        }

        //执行失败回调
        int code = statusCode;
        // Defaults apply when data is null; when data exists, its code always replaces statusCode
        // and its non-empty texts replace the defaults.
        String defaultFailMsg = currentActivity.getString(R.string.bt_logan_upload_fail_common);
        String msg = defaultFailMsg;
        String showMsg = defaultFailMsg;
        if (data != null) {
            code = data.code;
            if (!TextUtils.isEmpty(data.msg)) {
                msg = data.msg;
            }
            if (!TextUtils.isEmpty(data.showMsg)) {
                showMsg = data.showMsg;
            }
        }

        handleUploadCallbackFailed(code, msg, showMsg);
    }

    private void handleUploadCallbackFailed(int code, String msg, String showMsg) {
        // The detailed msg reaches only the log; the listener and the dialog get showMsg.
        LogUtil.v("upload failed code=" + code + ", msg=" + msg + ", showMsg=" + showMsg);

        ThreadUtils.runOnUiThread(() -> {
            hideLoadingDialog();
            uploadCallback(code, showMsg, null);
            // The dialog shows the code in parentheses, such as "(-1)".
            showResultDialog(showMsg + "(" + code + ")");
        });

    }

    /**
     * 上报之后弹窗提示结果
     */
    private void showResultDialog(String showMessage) {
        // The dialog appears only when the upload asked for one and the SDK is still initialized.
        if (isShowDialog && isInited) {
            String title = currentActivity.getString(R.string.bt_logan_dialog_title);
            String btn = currentActivity.getString(R.string.bt_logan_dialog_close);
            BaseAlertDialog.showDialog(currentActivity, title, showMessage, null, btn, null,
                    null, v -> BaseAlertDialog.hideDialog(), null, false,
                    false, null);
        }
    }

    /**
     * 上报回调
     */
    private void uploadCallback(int code, String msg, String taskId) {
        // Without a listener the result is not delivered anywhere else.
        if (mListener != null) {
            mListener.onUploadResult(code, msg, taskId);
        }
    }

    /**
     * 网络请求错误-最多重试2次
     */
    private boolean handleRetry() {
        // The first failure raises requestCnt to 1 and retries, the second raises it to 2 and
        // retries, and the third returns false, so there are at most three attempts. The increment
        // sits inside the log text, so removing that line would stop the counting.
        if (requestCnt == 2) {
            return false;
        }
        LogUtil.v("第" + ++requestCnt + "次重试上报请求");

        //post again
        startUploadTask();
        return true;
    }

    /**
     * 用于资源释放
     */
    public void onDestroy() {
        // Only the flag is cleared; the listener, uploadParam and activity are kept, and a new
        // init can run because the duplicate check passes again.
        isInited = false;
    }
}
