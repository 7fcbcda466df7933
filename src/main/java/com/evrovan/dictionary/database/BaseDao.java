/*
 * Base class for data access objects that turn cursor rows into objects of type T. query runs on
 * the shared default session and reads each row through the subclass's fromCursor. It can also
 * hand each object to a consumer, and it closes the cursor before returning the list.
 */
package com.evrovan.dictionary.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public abstract class BaseDao<T> {
    protected DbSession getSession() {
        return DatabaseManager.getDefaultSession();
    }

    /**
     * 创建对象
     */
    protected abstract T fromCursor(Cursor cursor);

    /**
     * 批量生成列表的辅助方法
     */
    protected List<T> readList(Cursor cursor, Action1<T> consumer) {
        return readListLimit(cursor, cursor.getCount(), consumer);
    }

    /**
     * 批量生成列表的辅助方法， 带条数限制
     */
    protected List<T> readListLimit(Cursor cursor, int limit, Action1<T> consumer) {
        List<T> list = new ArrayList<>();
        cursor.moveToFirst();
        int i = 0;
        // Stops at the end of the cursor or after limit rows. Rows that fromCursor maps to null
        // are dropped but still count toward the limit, so with limit 3 and a null second row the
        // list holds 2 items.
        while (!cursor.isAfterLast() && i < limit) {
            T t = fromCursor(cursor);
            if (t != null) {
                list.add(t);
                if(consumer != null){
                    consumer.call(t);
                }
            }
            cursor.moveToNext();
            i++;
        }
        return list;
    }


    protected List<T> query(final String table, final String[] columns,
                            final String selection, final String[] selectionArgs,
                            String groupBy, String having, String orderBy, Action1<T> consumer) {
        DbSession session = getSession();
        Cursor cursor = session.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        List<T> ret = readList(cursor, consumer);
        if (cursor != null) cursor.close();
        return ret;
    }

    public void release(){

    }

}
