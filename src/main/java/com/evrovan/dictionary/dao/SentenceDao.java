/*
 * Stores sentence translations in the translate_sentence table: the class declares the schema for
 * BaseTable and offers static helpers to list, look up, save and delete rows. A static list of
 * source strings, filled lazily by exists through loadSources and queryStrings, lets save choose
 * between updating and inserting without a query per call. save, delete and clearAll each adjust
 * that list alongside the table, so later exists calls stay in step. Reads and writes use
 * DatabaseManager's default session, except the lazy load, which goes through the session of the
 * given Context.
 */
package com.evrovan.dictionary.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.database.BaseTable;
import com.evrovan.dictionary.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SentenceDao extends BaseTable {
    public static final String KEY_TABLE_NAME = "translate_sentence";

    /**
     * null means not loaded yet; once loaded, the list is only cleared, trimmed or appended to,
     * never set back to null.
     */
    private static ArrayList<String> sourceCache = null;

    @Override
    protected int getVersion() {
        return 0;
    }

    @Override
    public String getTableName() {
        return KEY_TABLE_NAME;
    }

    @Override
    protected LinkedHashMap<String, String> getColumns() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(11);
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put("id", "INTEGER default -1");
        map.put("source", "TEXT");
        map.put("from1", "TEXT");
        map.put("to1", "TEXT");
        map.put("text", "TEXT");
        map.put("fr", "TEXT");
        map.put("pid", "TEXT");
        map.put("uuid", "TEXT");
        map.put("isShow", "INTEGER default -1");
        map.put("requestId", "TEXT");
        map.put("timeStamp", "INTEGER");
        return map;
    }


    /**
     * Returns at most limit rows, newest timeStamp first; when there are no rows or the query
     * fails before any row is read, the list is empty, never null.
     */
    public static ArrayList<Sentence> getRecent(int limit) {
        ArrayList<Sentence> histories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getDefaultSession()
                    .rawQuery("select * from " + KEY_TABLE_NAME + " ORDER BY " + "timeStamp" + " desc" + " limit " + limit, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The row count bounds the loop, so moveToNext is called once per counted row.
                int rowCount = cursor.getCount();
                for (int i = 0; i < rowCount; i++) {
                    String result = cursor.getString(cursor.getColumnIndex("source"));
                    String POS = cursor.getString(cursor.getColumnIndex("from1"));
                    String collect = cursor.getString(cursor.getColumnIndex("to1"));
                    String model = cursor.getString(cursor.getColumnIndex("text"));
                    int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
                    long time = cursor.getLong(cursor.getColumnIndex("timeStamp"));
                    // The constructor takes the source, from1, to1 and text columns in that order,
                    // then isShow; the timestamp is set afterwards.
                    Sentence sentence = new Sentence(result, POS, collect, model, isShow);
                    sentence.setTimestamp(time);
                    histories.add(sentence);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // errors leave the list with the rows read so far
        } finally {
            if (cursor != null) cursor.close();
        }
        return histories;
    }

    public static boolean clearAll() {
        // The list stays non-null after clearing, so exists answers from it without a reload;
        // delete returns the number of rows removed, so any count of zero or more means success.
        if (null != sourceCache) sourceCache.clear();
        return DatabaseManager.getDefaultSession().delete(SentenceDao.KEY_TABLE_NAME, null, null) >= 0;
    }

    private static ArrayList<String> loadSources(Context context) {
        // Only the source column is requested, matching what queryStrings reads.
        return queryStrings(context, KEY_TABLE_NAME, new String[]{"source"}, null, null, null, null, null);
    }



    /**
     * Reads the source column of each row, whatever columns are passed; returns null when the
     * query throws or gives no cursor, and an empty list when there are no rows.
     */
    private static ArrayList<String> queryStrings(Context context, String tableName, String[] columns,
                                                  String selection, String[] selectionArgs, String groupBy,
                                                  String having, String orderBy) {
        Cursor cursor = null;
        ArrayList<String> items = null;
        try {
            cursor = DatabaseManager.getInstance(context).getSession().query(tableName, columns, selection,
                    selectionArgs, groupBy, having, orderBy);
            if (null != cursor) {
                items=new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String query=cursor.getString(cursor.getColumnIndex("source"));
                        items.add(query);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) cursor.close();
        }
        return items;
    }
    /**
     * The first call loads all sources; if that load returns null, the field stays null, so the
     * next call tries again. contains is a linear scan over the list.
     */
    public static boolean exists(Context context, String word) {
        if (context == null||TextUtils.isEmpty(word))return false;
        if (null == sourceCache) sourceCache = loadSources(context);
        return null != sourceCache&&sourceCache.contains(word);
    }

    public static void delete(Sentence item) {
        if (item != null) {
            // Removes one matching entry from the list, then deletes every row whose source equals
            // the text.
            if (null != sourceCache && sourceCache.contains(item.getOriginalText())) {
                sourceCache.remove(item.getOriginalText());
            }
            DatabaseManager.getDefaultSession().delete(KEY_TABLE_NAME, "source" + "=?", new String[]{item.getOriginalText()});
        }
    }

    private static void cacheSource(String source){
        // Adds only to a list that is already loaded; while the list is still null, the next
        // exists call reads the whole table anyway.
        if(TextUtils.isEmpty(source)||null==sourceCache)return;
        if(!sourceCache.contains(source)){
            sourceCache.add(source);
        }
    }

    public static boolean save(Context context, Sentence item) {
        if(context == null || item == null)return false;
        // exists runs first, so the list is loaded before cacheSource needs it.
        if(exists(context, item.getOriginalText())){
            ContentValues contentValues  = new ContentValues();
            contentValues.put("timeStamp", item.getTimestamp());
            // An existing sentence only gets a new timeStamp, and the other columns keep their
            // first stored values; true is returned whatever update reports.
            DatabaseManager.getDefaultSession().update(KEY_TABLE_NAME, contentValues, "source" + "=?", new String[]{item.getOriginalText()+ ""});
        }else{
            cacheSource(item.getOriginalText());
            ContentValues contentValues  = new ContentValues();
            contentValues.put("source", item.getOriginalText());
            contentValues.put("from1", item.getFromLanguage());
            contentValues.put("to1", item.getToLanguage());
            contentValues.put("text", item.getTranslatedText());
            contentValues.put("isShow", item.isSuccess());
            contentValues.put("timeStamp", item.getTimestamp());
            // insert returns the new row id, so any result above 0 counts as success.
            return DatabaseManager.getDefaultSession().insert(KEY_TABLE_NAME, null, contentValues)>0;
        }
        return true;
    }
}
