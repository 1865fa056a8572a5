/*
 * Creates the SQLite file that holds event records, with one table whose columns match the ones
 * the DAO writes and reads. SQLiteOpenHelper calls onCreate the first time the file is opened, and
 * onUpgrade when DB_VERSION is higher than the stored version. The upgrade hook here only logs, so
 * the table keeps its original schema.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsania.yunwei.netkite.util.NetkiteLog;

/**
 * 用于 DB 的创建
 */

class QiniuDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database file.
     */
    private static final int DB_VERSION = 1;

    public static final String DB_NAME = "qiniuEventData.db";

    public static final String TABLE_NAME_EVENT_DATA = "qiniueventdata";

    QiniuDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NetkiteLog.d("DbHelper onCreate");
        // time is the primary key, so two events with the same millisecond timestamp cannot both
        // be stored and the second insert hits a constraint conflict.
        String sql = "CREATE TABLE IF NOT EXISTS `" + TABLE_NAME_EVENT_DATA + "` (`app_version` VARCHAR , `name` VARCHAR , `"
                + "qiNiuData` VARCHAR , `sdk_imei"
                + "` VARCHAR , `sdk_version` VARCHAR , `tag"
                + "` VARCHAR , `time` BIGINT , `type"
                + "` VARCHAR , PRIMARY KEY (`time`) ) ";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NetkiteLog.d("DbHelper onUpgrade");
    }
}
