/*
 * Lazily created singleton that sends asynchronous HTTP requests through one shared OkHttpClient
 * and hands results to an OkHttpCallBack on the main thread. Each request method builds a GET,
 * JSON, text or form POST with a Connection: close and a traceid header, then enqueues it. A 2xx
 * body is read to a string, passed to HttpTipUtil.parseJsonData, and parsed with Gson into the
 * caller's resultClass on the main thread. Every failure, including bad input caught before
 * sending, goes through sendFailResultCallback, whose main-thread check may toggle between the
 * normal and backup host or report a repeated failure.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.NetworkUtils;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;
import com.jalsania.yunwei.netkite.util.NetworkListener;
import com.garvobex.onesdk.common.entity.HttpErrorResponseEnum;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * Window for repeated failures, 30 000 ms: a failure within 30 seconds of the previous one
     * while on the backup host is reported as REPEATEDLY.
     */
    private static final long TIME_INTERVAL = 1000 * 30;

    private static volatile OkHttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson gson;
    private Context context;
    /**
     * Time of the last failure handled by httpResponseFailHandler. It starts at 0, so the first
     * failure never falls inside the window.
     */
    private long httpFailTime;
    /**
     * True after hostChange has switched HostUtil to the backup host and false after it switched
     * back; it starts false.
     */
    private boolean isBackupHost;

    private OkHttpUtil() {
        // IDataPoolHandleImpl is given the context, game id and device code here, once, when the
        // singleton is first created through getInstance.
        context = ContextUtil.getInstance().getApplicationContext();
        IDataPoolHandleImpl.getInstance().setContext(context);
        IDataPoolHandleImpl.getInstance().setGameId(BtUtil.getInstance().getGameId() + "");
        IDataPoolHandleImpl.getInstance().setImei(DeviceCodeUtil.getDeviceCode(context));
        mOkHttpClient = new OkHttpClient.Builder()
                .eventListenerFactory(NetworkListener.get())
                .cookieJar(new CookieJar() {
                    // Cookies are keyed by the exact HttpUrl, so a request only gets cookies saved
                    // from a response to the same URL, and each save replaces the earlier list for
                    // that URL.
                    private final Map<HttpUrl, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                }).retryOnConnectionFailure(true)//可能会被颁发任意数量的cookie,支持多次重连,
                .build();
        // Handler on the main looper; every callback is posted through it, so OkHttpCallBack
        // methods run on the UI thread rather than on OkHttp's worker threads.
        mDelivery = new Handler(Looper.getMainLooper());
        GsonBuilder gb = new GsonBuilder();
        // Without this, Gson would write characters such as <, >, = and & as unicode escapes in
        // toJson output.
        gb.disableHtmlEscaping();
        gson = gb.create();
    }

    public static OkHttpUtil getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object sourceClass) {
        // Returns null instead of throwing when Gson cannot serialize the object.
        try {
            return gson.toJson(sourceClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param url         请求地址
     * @param ocb         OkHttpCallBack对象
     * @param resultClass 用于返回的数据类，例如 LoginResult.class
     */
    public void getJsonDataAsyn(String url, final OkHttpCallBack<Object> ocb, @SuppressWarnings("rawtypes") final Class resultClass) {
        // Flow shared by the request methods: build the request and enqueue it. On the worker
        // thread, transport errors, non-2xx codes and a missing body go to sendFailResultCallback,
        // and a readable body goes to sendSuccessResultCallback.
        LogUtil.p("url=" + url);
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // onFailure covers transport errors such as timeouts or no connection; the request
                // description is only logged.
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // isSuccessful means a status code from 200 to 299. Anything else is reported as a
                // failure, and the response is closed first to release its connection.
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    String responseJson = HttpDataUtil.convertStreamToString(response.body().byteStream());
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * OKhttp请求 Post  使用application/json; charset=utf-8  发包
     *
     * @param url
     * @param json
     * @param ocb
     * @param resultClass
     */
    public void postJsonDataAsynNormal(String url, String json, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // RequestBody.create with a String encodes it using the media type's charset, UTF-8 here.
        // There is no empty check in this method, so an empty string is sent as an empty body.
        RequestBody qb = RequestBody.create(JSON, json);
        final Request request = new Request.Builder()
                .url(url)
                .post(qb)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    String responseJson = HttpDataUtil.readJsonData(response.body().byteStream());
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * Post表单提交
     *
     * @param url         url
     * @param params      键值对
     * @param ocb         回调接口
     * @param resultClass clazz
     */
    public void postFormDataAsynNormal(String url, Map<String, String> params, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        // params must not be null, because toString and keySet are called on it directly.
        LogUtil.p("postData=" + params.toString());
        FormBody.Builder builder = new FormBody.Builder();
        // Fields are added in the map's iteration order, and FormBody URL-encodes each name and
        // value as application/x-www-form-urlencoded.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        RequestBody rqb = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(rqb)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    String responseJson = HttpDataUtil.readJsonData(response.body().byteStream());
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * Post  使用text/plain; charset=utf-8 发包
     *
     * @param url
     * @param json
     * @param ocb
     * @param resultClass
     */
    public void postJsonDataAsyn(String url, String json, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);
        MediaType JSON = MediaType.parse("text/plain; charset=utf-8");
        byte[] bytes = HttpDataUtil.getDataBytes(json);
        // An empty or null result stops here. It still passes through sendFailResultCallback and
        // so through httpResponseFailHandler, which can switch hosts even though nothing was sent.
        if (bytes == null || bytes.length == 0) {
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
            return;
        }
        RequestBody qb = RequestBody.create(JSON, bytes);
        final Request request = new Request.Builder()
                .url(url)
                .post(qb)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    String responseJson = HttpDataUtil.readJsonData(response.body().byteStream());
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * Post  使用application/json; charset=utf-8 发包
     *
     * @param url
     * @param json
     * @param ocb
     * @param resultClass
     */
    public void postJsonDataAsynApplicationJson(String url, String json, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Starts empty so that an UnsupportedEncodingException leaves bytes empty and the check
        // below reports it; a null json throws NullPointerException at getBytes.
        byte[] bytes = new byte[0];
        try {
            bytes = json.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
        }
        if (bytes == null || bytes.length == 0) {
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
            return;
        }
        RequestBody qb = RequestBody.create(JSON, bytes);
        final Request request = new Request.Builder()
                .url(url)
                .post(qb)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    String responseJson = HttpDataUtil.convertStreamToString(response.body().byteStream());
                    // Only this method treats an empty body as a failure; the others pass it on to
                    // Gson.
                    if (TextUtils.isEmpty(responseJson)) {
                        sendFailResultCallback(ocb, response.toString(), "responseJson is null");
                        return;
                    }
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * Post  使用text/plain; charset=utf-8 发包
     *
     * @param url
     * @param json
     * @param ocb
     * @param resultClass
     */
    public void postJsonDataAsynSetTimeout(String url, String json,
                                           long connectTimeout, long readTimeout, long writeTimeout,
                                           final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);
        MediaType JSON = MediaType.parse("text/plain; charset=utf-8");
        byte[] bytes = HttpDataUtil.getDataBytes(json);
        if (bytes == null || bytes.length == 0) {
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
            return;
        }
        RequestBody qb = RequestBody.create(JSON, bytes);
        final Request request = new Request.Builder()
                .url(url)
                .post(qb)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        // Timeouts are in seconds, and zero or negative values become 10 s. For example, (0, 5,
        // -1) gives 10 s connect, 5 s read and 10 s write.
        if (connectTimeout <= 0) {
            connectTimeout = 10; //默认为10s
        }
        if (readTimeout <= 0) {
            readTimeout = 10; //默认为10s
        }
        if (writeTimeout <= 0) {
            writeTimeout = 10; //默认为10s
        }
        // A fresh client is built for each call. It has no NetworkListener event listener, does
        // not share mOkHttpClient's cookies, and its HashMap cookie store starts empty every time.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                }).retryOnConnectionFailure(true)//可能会被颁发任意数量的cookie,支持多次重连,
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    String responseJson = HttpDataUtil.readJsonData(response.body().byteStream());
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * Post表单提交
     */
    public void postFormDataAsynUnCode(String url, Map<String, String> params, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + params.toString());
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        RequestBody rqb = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(rqb)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    if(response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        return;
                    }
                    // Same as postFormDataAsynNormal, except that the body is read with
                    // convertStreamToString.
                    String responseJson = HttpDataUtil.convertStreamToString(response.body().byteStream());
                    sendSuccessResultCallback(responseJson, resultClass, ocb);
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    // ---------------------  工具方法 -------------------------------

    private Object getObjectFromJson(String json, @SuppressWarnings("rawtypes") Class resultClass) {
        // Returns null when Gson throws, for example on malformed JSON or a body that does not
        // match resultClass, so the success callback can receive null.
        try {
            return getGson().fromJson(json, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendSuccessResultCallback(String responseJson, @SuppressWarnings("rawtypes") Class resultClass, final OkHttpCallBack<Object> callback) {
        LogUtil.p("response.message()--->" + responseJson);
        // The body is logged before the null-callback check, so calls without a callback still log
        // it.
        if (callback == null) return;

        try {
            // parseJsonData runs on the worker thread before anything is posted. If it throws, the
            // exception is only printed and neither onResponse nor onFailure is called.
            HttpTipUtil.parseJsonData(responseJson);
            // Gson parsing happens inside the posted lambda, so it runs on the main thread, and a
            // parse error arrives as onResponse(null).
            mDelivery.post(() -> callback.onResponse(getObjectFromJson(responseJson, resultClass)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendFailResultCallback(final OkHttpCallBack<Object> callback, String responseMsg, final String reason) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // getNetworkType may return null, which is logged as an empty network name.
        String netWorkName = networkType == null ? "" : networkType.getName();
        LogUtil.p("OkHttp failed, responseMsg=" + responseMsg + ", reason=" + reason + ", network=" + netWorkName);
        if (callback == null) {
            return;
        }
        try {
            // The repeated-failure check runs inside the post, so for these calls httpFailTime and
            // isBackupHost are read and written on the main thread.
            mDelivery.post(() -> {
                //判断是否短时间内重复失败
                if (httpResponseFailHandler() == HttpErrorResponseEnum.NORMAL) {
                    // NORMAL passes the original reason through, while REPEATEDLY replaces it with
                    // the enum's fixed message.
                    callback.onFailure(HttpErrorResponseEnum.NORMAL.code, reason);
                } else {
                    callback.onFailure(HttpErrorResponseEnum.REPEATEDLY.code, HttpErrorResponseEnum.REPEATEDLY.message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpErrorResponseEnum httpResponseFailHandler() {
        long now = System.currentTimeMillis();
        // Example: a failure at t=0 on the normal host switches to backup and returns NORMAL.
        // Another at t=10 s is within 30 s on backup, so it returns REPEATEDLY and the window
        // restarts at 10 s. One at t=45 s is 35 s later, so the host flips back and NORMAL is
        // returned.
        if ((now - httpFailTime < TIME_INTERVAL) && isBackupHost) {
            httpFailTime = now;
            return HttpErrorResponseEnum.REPEATEDLY;
        } else {
            // hostChange may decline to switch when there is no network, yet NORMAL is still
            // returned and the time recorded.
            hostChange();
            httpFailTime = now;
            return HttpErrorResponseEnum.NORMAL;
        }
    }

    public void hostChange() {
        // With no network the host is left as it is, so offline failures on the normal host keep
        // isBackupHost false and are always reported as NORMAL.
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.NETWORK_NO) {
            LogUtil.p("OkHttpUtil getNetworkType = NO don't hostChange");
            return;
        }
        // Each call that gets past the network check flips between HostUtil's normal and backup
        // hosts, and isBackupHost records which one this class last chose.
        if (isBackupHost) {
            isBackupHost = false;
            HostUtil.getInstance().hostToNormal();
        } else {
            isBackupHost = true;
            HostUtil.getInstance().hostToBackUp();
        }
    }
}
