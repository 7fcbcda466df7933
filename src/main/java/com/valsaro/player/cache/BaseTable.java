/*
 * Provides generic row storage on one SQLite table. A subclass supplies the table name, the create
 * and upgrade SQL and the conversions between an object and a row, and the shared query, insert,
 * update and delete methods build on those conversions. Every instance opens its database through
 * the shared VideoDbHelper. Selections are passed as literal SQL with no bind arguments, and
 * failures are caught so that callers get a fallback value instead of an exception.
 */
package com.valsaro.player.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsaro.player.tools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * SQlite数据库表的基类，主要包含增删改查的操作
 */
public abstract class BaseTable<T> {
    protected BaseTable(Context context) {
        this.dbHelper = VideoDbHelper.getInstance(context);
    }

    private VideoDbHelper dbHelper;

    /**
     * 获取当前类该表对应的操作表名
     */
    abstract String getTableName();

    /**
     * 传入对应的对象，返回一个contentValues
     */
    abstract ContentValues toContentValues(T object);

    /**
     * Builds one object from the row the cursor is currently on; query moves the cursor itself, so
     * an implementation should only read it.
     */
    abstract T fromCursor(Cursor c);

    /**
     * 获取创建表的sql
     */
    abstract String getCreateSql();

    /**
     * 获取更新字段的sql
     */
    abstract List<String> getUpgradeSqls(int oldVersion, int newVersion);

    /**
     * 查询该表对应的所有满足条件的数据
     */
    public List<T> query(String[] columns, String selection, String groupBy,
                         String having, String orderBy, String limit) {
        // Rows converted before an exception stay in this list, so a failed read can return a
        // partial result rather than an empty one.
        List<T> list = new ArrayList<T>();
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.query(false, getTableName(), columns, selection, null, groupBy, having,
                    orderBy, limit);
            if (c == null) {
                return list;
            }
            int rowCount = c.getCount();
            c.moveToFirst();
            // With zero rows the loop does not run, so an empty result gives an empty list, not
            // null.
            for (int i = 0; i < rowCount; i++) {
                list.add(fromCursor(c));
                c.moveToNext();
            }
            return list;
        } catch (Throwable e) {
            Logger.error("AbstractTable", "exception error when call find" + e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    public List<T> findAll() {
        return query(null, null, null, null, null, null);
    }

    public T findFirst(String selection) {
        // The limit of "1" keeps at most one row; when nothing matches, this returns null.
        List<T> list = query(null, selection, null, null, null, "1");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 添加到数据库
     *
     * @return 插入到数据库的ID；-2插入到数据库出错
     */
    public long insert(T object) {
        // -2 remains only when an exception is thrown; SQLiteDatabase.insert itself returns -1
        // when the row cannot be written, and the new row id otherwise.
        long id = -2;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = toContentValues(object);
            id = db.insert(getTableName(), null, contentValues);
        } catch (Throwable e) {
            Logger.logThrowable("AbstractTable", "insert to database error", e);
        }
        return id;
    }

    public int deleteAll() {
        return delete(null);
    }

    /**
     * A null selection removes every row; the result is the number of rows deleted, or -2 if the
     * call throws.
     */
    public int delete(String selection) {
        int row = -2;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            row = db.delete(getTableName(), selection, null);
        } catch (Throwable e) {
        }

        return row;
    }

    /**
     * Every column from toContentValues is written to all rows that match the selection; -2 means
     * the call threw.
     */
    public int update(T t, String selection) {
        int row = -2;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = toContentValues(t);
            row = db.update(getTableName(), contentValues, selection, null);
        } catch (Throwable e) {
        }

        return row;
    }
}
