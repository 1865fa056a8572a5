/*
 * Persists event records in SQLite and reads them back, identifying rows by their time value. The
 * singleton constructor hands a QiniuDbHelper to DbManager. Every public method then brackets its
 * work between DbManager.getInstance().openDatabase() and closeDatabase(), so those two calls must
 * stay paired. All public methods are synchronized on the single instance, so inserts, deletes,
 * the three-day purge and the ordered full read made through this class never interleave.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;

import java.util.ArrayList;
import java.util.List;

public class QiniuEventDataDao {

    /**
     * Created by the first getInstance call; only the Context passed then is used to build the
     * helper, and later Contexts are ignored.
     */
    private static QiniuEventDataDao single = null;

    private QiniuEventDataDao(Context context) {
        QiniuDbHelper dbHelper = new QiniuDbHelper(context);
        // DbManager must be initialized before any openDatabase call; constructing the DAO through
        // getInstance is what does that.
        DbManager.initializeInstance(dbHelper);
    }

    //静态工厂方法
    public synchronized static QiniuEventDataDao getInstance(Context context) {
        if (single == null) {
            single = new QiniuEventDataDao(context);
        }
        return single;
    }

    public synchronized void add(QiniuEventData qiniuEventData) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        insert(qiniuEventData, db);
        DbManager.getInstance().closeDatabase();
    }

    /**
     * Takes an already open db so addList can insert many rows under one open/close pair.
     */
    private synchronized void insert(QiniuEventData qiniuEventData, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("app_version", qiniuEventData.getAppVersion());
        values.put("name", qiniuEventData.getName());
        values.put("qiNiuData", qiniuEventData.getQiNiuData());
        values.put("sdk_imei", qiniuEventData.getSdk_imei());
        values.put("sdk_version", qiniuEventData.getSdkVersion());
        values.put("tag", qiniuEventData.getTag());
        values.put("time", qiniuEventData.getTime());
        values.put("type", qiniuEventData.getType());
        // insert reports failure by returning -1 rather than throwing; a duplicate time value, for
        // example a record saved again after a second failed upload, ends up here.
        long row = db.insert(QiniuDbHelper.TABLE_NAME_EVENT_DATA, null, values);
        NetkiteLog.d("add " + row);
        if (row == -1) {
            NetkiteLog.e("不用管这个报错：SQLiteConstraintException");
        }
        values.clear();
    }

    public synchronized void addList(List<QiniuEventData> qiniuEventDatas) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Each row is inserted on its own, so a duplicate time drops only that row and the loop
        // goes on; an empty list still opens and closes the database.
        for (QiniuEventData qiniuEventData : qiniuEventDatas) {
            insert(qiniuEventData, db);
        }
        DbManager.getInstance().closeDatabase();
    }

    public synchronized void delete(QiniuEventData qiniuEventData) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Rows are matched only by time, so any stored row with that millisecond value is removed
        // whatever its other fields hold.
        int row = db.delete(QiniuDbHelper.TABLE_NAME_EVENT_DATA, "time=?", new String[]{String.valueOf(qiniuEventData.getTime())});
        DbManager.getInstance().closeDatabase();
        NetkiteLog.d("delete " + row);
    }

    public synchronized void deleteList(List<QiniuEventData> qiniuEventDatas) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        int row;
        for (QiniuEventData qiniuEventData : qiniuEventDatas) {
            row = db.delete(QiniuDbHelper.TABLE_NAME_EVENT_DATA, "time=?", new String[]{String.valueOf(qiniuEventData.getTime())});
            NetkiteLog.d("delete " + row);
        }
        DbManager.getInstance().closeDatabase();
    }

    //删除所有 超过 3天（72小时）的数据
    public synchronized void deleteOverTimeData() {
        // 3 days × 24 h × 3600 s × 1000 ms = 259200000 ms.
        long overTime = 259200000L;
        long cutoffTime = System.currentTimeMillis() - overTime;
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // Strict less-than: a row whose time equals the cutoff is kept.
        int row = db.delete(QiniuDbHelper.TABLE_NAME_EVENT_DATA, "time<?", new String[]{String.valueOf(cutoffTime)});
        DbManager.getInstance().closeDatabase();
        NetkiteLog.d("deleteOverTimeData " + row);
    }

    public synchronized List<QiniuEventData> queryForAllByUpdateTime() {
        List<QiniuEventData> list = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        String[] columns = {"app_version", "name", "qiNiuData",
                "sdk_imei", "sdk_version", "tag",
                "time", "type"};
        // Ordered by time ascending, so the list comes back oldest first; the getString/getLong
        // indexes below follow the order of the columns array.
        Cursor c = db.query(QiniuDbHelper.TABLE_NAME_EVENT_DATA, columns, null, null, null, null, "time asc");
        QiniuEventData qiniuEventData;
        // An empty table yields an empty list, not null.
        while (c.moveToNext()) {
            qiniuEventData = new QiniuEventData();
            qiniuEventData.setAppVersion(c.getString(0));
            qiniuEventData.setName(c.getString(1));
            qiniuEventData.setQiNiuData(c.getString(2));
            qiniuEventData.setSdk_imei(c.getString(3));
            qiniuEventData.setSdkVersion(c.getString(4));
            qiniuEventData.setTag(c.getString(5));
            qiniuEventData.setTime(c.getLong(6));
            qiniuEventData.setType(c.getString(7));
            list.add(qiniuEventData);
        }
        // The cursor is closed before the database is released through DbManager.
        c.close();
        DbManager.getInstance().closeDatabase();
        NetkiteLog.d("queryForAllByUpdateTime " + list);
        return list;
    }

}
