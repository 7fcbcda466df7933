/*
 * Wraps the SQLiteDatabase that DatabaseManager opens, so DAOs share one handle. Each query,
 * insert, update, replace and delete first calls ensureOpen, then passes its arguments straight to
 * SQLiteDatabase. ensureOpen asks the manager to reopen the database when it is missing or closed.
 * transaction runs caller work inside a SQLite transaction, delivered through an Observable.
 */
package com.evrovan.dictionary.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import rx.Observable;
import rx.Subscriber;

public class DbSession {

    private SQLiteDatabase database = null;
    private DatabaseManager manager;

    public DbSession(DatabaseManager manager) {
        this.manager = manager;
    }

    public void ensureOpen() {
        try {
            if (database == null || !database.isOpen()) {
                // openDatabase stores the new handle here through setDatabase, and the next line
                // relies on that; any exception is only logged.
                manager.openDatabase();
                database.setLockingEnabled(false);  //禁止写锁
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        ensureOpen();
        return database.rawQuery(sql, selectionArgs);
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void close() {
        database.close();
    }

    public void setDatabase(SQLiteDatabase db) {
        this.database = db;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        ensureOpen();
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        ensureOpen();
        return database.update(table, values, whereClause, whereArgs);
    }

    public long replace(String table, String nullColumnHack,
                        ContentValues values) {
        ensureOpen();
        return database.replace(table, nullColumnHack, values);
    }


    public int delete(String table, String whereClause, String[] whereArgs) {
        ensureOpen();
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * Marks the current transaction as successful, so endTransaction commits instead of rolling
     * back.
     */
    public void commitTransaction() {
        ensureOpen();
        database.setTransactionSuccessful();
    }

    public long insert(String table, String nullColumnHack, ContentValues values){
        ensureOpen();
        return database.insert(table, nullColumnHack, values);
    }

    /**
     * 事务操作
     *
     * @param storeName 操作名
     * @return 在事务中发出数据库的Observable
     */
    public Observable<SQLiteDatabase> transaction(final String storeName) {
        return Observable.create(new Observable.OnSubscribe<SQLiteDatabase>() {
            @Override
            public void call(Subscriber<? super SQLiteDatabase> subscriber) {
                boolean isFinish = false;
                ensureOpen();
                database.beginTransaction();
                try {
                    // The work runs on the subscribing thread at subscribe time; the subscriber
                    // writes through the database it receives in onNext.
                    subscriber.onNext(database);
                    // Reached only if onNext returned normally. Success is marked through the
                    // default session, which is the single session DatabaseManager holds.
                    DatabaseManager.getDefaultSession().commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception from onNext skips the success mark, so endTransaction rolls the
                    // changes back and the subscriber gets onError instead of onCompleted.
                    subscriber.onError(e);
                    isFinish = true;
                } finally {
                    database.endTransaction();
                }

                if (!isFinish) {
                    subscriber.onCompleted();
                }
            }
        });
    }


}
