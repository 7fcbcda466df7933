/*
 * Builds a CREATE statement for a table from its ordered column map. The statement runs when the
 * database is created, and on upgrade when the table's version allows it.
 */
package com.evrovan.dictionary.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class BaseTable implements TableSchema {
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, getColumns());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //当前代码书写的版本，不小于已创建版本时才建表
        if(this.getVersion() >= oldVersion){
            createTable(db, getColumns());
        }
    }

    /**
     * 建表
     */
    private void createTable(SQLiteDatabase db, LinkedHashMap<String, String> columns) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(");
        Set<String> set = columns.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Map order becomes column order. For example, {_id: INTEGER PRIMARY KEY, word: TEXT}
            // gives "t(_id INTEGER PRIMARY KEY,word TEXT)" once the trailing comma is removed.
            sb.append(key).append(" ").append(columns.get(key));
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        db.execSQL(sb.toString());
    }


    /**
     * 获取列的定义
     */
    protected abstract LinkedHashMap<String, String> getColumns();

    /**
     * 表的版本
     */
    protected abstract int getVersion();
}
