/*
 * Keeps event records in memory through one shared instance. getInstance creates that instance on
 * first use under the class lock. addDataToMemoryCache appends each non-null record to the tail of
 * a linked list, so records stay in arrival order.
 */
package com.jalsania.yunwei.netkite.core.cache;

import android.content.Context;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;

import java.util.LinkedList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * 内存中的事件数据缓存（单例）
 */

public class QiniuMemoryCache {
    public static QiniuMemoryCache instance;
    /**
     * Records in insertion order; addDataToMemoryCache only ever appends to the end, and only
     * non-null records.
     */
    public LinkedList<QiniuEventData> qiniuEventDataLinkedList;

    private QiniuMemoryCache() {
        qiniuEventDataLinkedList = new LinkedList<QiniuEventData>();
        // the executor is created but not kept
        new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));

    }

    public synchronized static QiniuMemoryCache getInstance(Context context) {
        if (null == instance) {
            instance = new QiniuMemoryCache();
        }
        return instance;
    }

    /**
     * A null record is dropped silently rather than stored, and the instance lock serializes
     * appends from several threads.
     */
    public synchronized void addDataToMemoryCache(QiniuEventData qiniuEventData) {
        if (qiniuEventData != null) {
            qiniuEventDataLinkedList.addLast(qiniuEventData);

        }
    }

}
