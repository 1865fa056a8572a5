/*
 * Sends event records to a server over OkHttp and keeps the local SQLite store in step with the
 * result. submitData and submitDataList turn one record or a list into JSON, gzip it and post it
 * asynchronously, attaching the original object as the request tag. The callback reads that tag
 * back. A 2xx reply with a body that parses to code 0 deletes the data from the database. A
 * network error, non-2xx status, missing body, unreadable body or other code stores the data there
 * instead.
 */
package com.jalsania.yunwei.netkite.http;

import android.content.Context;

import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.ResponseBean;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.garvobex.onesdk.common.utils.HttpDataUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp的封装
 */
public class OkhttpUtilForNetKite {
    /**
     * Built lazily with double-checked locking in getInstance; the Context given to the first
     * caller is kept for every later DAO lookup.
     */
    private static OkhttpUtilForNetKite mInstance;
    private OkHttpClient mOkHttpClient;
    private final Gson gson = new Gson();
    private Context context;
    //获取实例
    public static OkhttpUtilForNetKite getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkhttpUtilForNetKite.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtilForNetKite(context);
                }
            }
        }
        return mInstance;
    }


    private OkhttpUtilForNetKite(Context context) {
        mOkHttpClient = new OkHttpClient.Builder()
                .build();
        this.context = context;
    }



    public void submitData(String url, QiniuEventData qiniuEventData) {
        NetkiteLog.v("url:" + url);
        String postJson = new Gson().toJson(qiniuEventData);
        byte[] gzipData = HttpDataUtil.getGzipData(postJson);
        submitDataToQiniuServer(url, qiniuEventData, gzipData);
    }

    /**
     * data is already gzip-compressed JSON, which is why the request declares Content-Encoding
     * gzip. The tag carries qiniuEventData, a single record or a list, to the callbacks, which use
     * it to decide what to save or delete.
     */
    private void submitDataToQiniuServer(String url, final Object qiniuEventData, byte[] data) {
        // gzip 压缩后的数据
        RequestBody requestBody = RequestBody.create(null,data);
        // 构建requestBody
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Content-Encoding", "gzip")
                .header("Content-Type", "application/json")
                .header("User-Agent","NetKite-Okhttp")
                .header("OsPlatform","android")
                .tag(qiniuEventData)
                .build();

        // 构建okhttp
        Call call = mOkHttpClient.newCall(request);
        // 请求加入调度
        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                // Covers connection, timeout and similar IO failures; the data is written to the
                // database so it is kept rather than dropped.
                NetkiteLog.d("onFailure" + " : " + "IOException-" + e.getLocalizedMessage());
                //如果是网络问题，IOException-thrown network code
                saveFailDataToDB(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                boolean successful = response.isSuccessful();
                boolean bodyMissing = response.body() == null;
                // A non-2xx status or missing body counts as failure; the response is closed here
                // because its body is never read on this path.
                if (!successful || bodyMissing) {
                    saveFailDataToDB(call);
                    response.close();
                } else {
                    ResponseBean responseBean;
                    try {
                        // Reading and parsing are both inside the try, so a broken stream or
                        // malformed JSON saves the data instead of throwing out of the callback.
                        String resultString = HttpDataUtil.convertStreamToString(response.body().byteStream());
                        NetkiteLog.d("resultString ： " + resultString);
                        responseBean = gson.fromJson(resultString, ResponseBean.class);
                    } catch (Throwable throwable) {
                        saveFailDataToDB(call);
                        return;
                    }
                    // Only code 0 means the server accepted the data; a null bean, as Gson returns
                    // for an empty body string, or any other code is treated as failure.
                    if (responseBean != null && responseBean.getCode() == 0) {
                        NetkiteLog.d("postData success");
                        deleteSuccessDataFromDB(call);
                    } else {
                        saveFailDataToDB(call);
                    }
                }

            }

        });
    }

    /**
     * 删除已经成功发送的 数据
     * @param call
     */
    private void deleteSuccessDataFromDB(Call call) {
        // The tag's type chooses the DAO call: a single record is deleted by its time, a List is
        // deleted row by row, and any other tag is ignored.
        if (call.request().tag() instanceof QiniuEventData) {
            QiniuEventData eventData = (QiniuEventData) call.request().tag();
            if (eventData != null) {
                QiniuEventDataDao.getInstance(context).delete(eventData);

            }
        } else if (call.request().tag() instanceof List) {
            // The element type is not checked at runtime; submitDataList is the caller that sets a
            // List of records as the tag.
            List<QiniuEventData> qiniuEventDataList = (List<QiniuEventData>) call.request().tag();
            QiniuEventDataDao.getInstance(context).deleteList(qiniuEventDataList);
        }
    }

    /**
     * 失败的数据保存到DB
     * @param call
     */
    private void saveFailDataToDB(Call call) {
        // Mirrors deleteSuccessDataFromDB; since time is the primary key, saving a record whose
        // time is already stored fails that insert and leaves the existing row.
        if (call.request().tag() instanceof QiniuEventData) {
            QiniuEventData failEventData = (QiniuEventData) call.request().tag();
            if (failEventData != null) {
                QiniuEventDataDao.getInstance(context).add(failEventData);

            }
        } else if (call.request().tag() instanceof List) {
            List<QiniuEventData> qiniuEventDataList = (List<QiniuEventData>) call.request().tag();
            QiniuEventDataDao.getInstance(context).addList(qiniuEventDataList);
        }
    }

    /**
     * 每条数据转成 JSON，以换行分隔，gzip 压缩后一次发送
     */
    public void submitDataList(final String url, final List<QiniuEventData> qiniuEventDataList) {
        NetkiteLog.d("submitDataList ");
        // Builds newline-delimited JSON: for records A and B the body is A's JSON, a newline, B's
        // JSON, a newline, compressed as one block. An empty list sends a body built from an empty
        // string.
        StringBuilder dataSb = new StringBuilder();
        for(QiniuEventData qiniuEventData : qiniuEventDataList){
            dataSb.append(new Gson().toJson(qiniuEventData));
            dataSb.append("\n");
        }
        NetkiteLog.d(dataSb.toString());
        byte[] gzipData = HttpDataUtil.getGzipData(dataSb.toString());
        // The whole list is the tag, so a single success or failure deletes or saves every record
        // in it together.
        submitDataToQiniuServer(url, qiniuEventDataList, gzipData);
    }
}
