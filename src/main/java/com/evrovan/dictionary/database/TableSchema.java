package com.evrovan.dictionary.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据表定义
 */
public interface TableSchema {
    /**
     * 数据库创建时调用此方法
     */
    void onCreate(SQLiteDatabase db);


    /**
     * 数据库升级时调用此方法
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 获取表名
     */
    String getTableName();
}
