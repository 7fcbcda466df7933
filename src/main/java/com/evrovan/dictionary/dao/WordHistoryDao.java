/*
 * Keeps the word lookup history in the word_history table; the class declares the schema for
 * BaseTable and offers static helpers over it. A lazily loaded static list of source strings backs
 * exists, which save uses to choose between rewriting an existing row and inserting a new one.
 * delete and clearAll trim the list together with the rows, and cacheSource appends to it on
 * insert, so later exists calls match the table without reading it again. getRecent reads the
 * newest rows back as TranslateRecord objects.
 */
package com.evrovan.dictionary.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.dictionary.bean.TranslateRecord;
import com.evrovan.dictionary.database.BaseTable;
import com.evrovan.dictionary.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WordHistoryDao extends BaseTable {
    public static final String KEY_TABLE_NAME = "word_history";

    /**
     * null means not loaded yet; once loaded, the list is only cleared, trimmed or appended to.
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
        map.put("timeStamp", "INTEGER");
        map.put("pid", "TEXT");
        map.put("uuid", "TEXT");
        map.put("isShow", "INTEGER default -1");
        map.put("requestId", "TEXT");
        return map;
    }

    /**
     * Returns null, not an empty list, when the query gives no rows; otherwise at most limit
     * records, newest first.
     */
    public static ArrayList<TranslateRecord> getRecent(int limit) {
        ArrayList<TranslateRecord> histories = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getDefaultSession()
                    .rawQuery("select * from " + KEY_TABLE_NAME + " ORDER BY " + "timeStamp" + " DESC limit " + limit, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The row count bounds the loop, so moveToNext is called once per counted row.
                int rowCount = cursor.getCount();
                histories = new ArrayList<>();
                for (int i = 0; i < rowCount; i++) {
                    String source = cursor.getString(cursor.getColumnIndex("source"));
                    String fromLang = cursor.getString(cursor.getColumnIndex("from1"));
                    String toLang = cursor.getString(cursor.getColumnIndex("to1"));
                    String trans = cursor.getString(cursor.getColumnIndex("text"));
                    int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
                    long time = cursor.getLong(cursor.getColumnIndex("timeStamp"));
                    // The constructor takes the source, from1, to1 and text columns in that order,
                    // then isShow.
                    TranslateRecord item = new TranslateRecord(source, fromLang, toLang, trans, isShow);
                    item.setTimestamp(time);
                    // The cursor is in descending time order, so for rows with
                    // times 1, 2 and 3 the list holds 3, 2, 1.
                    histories.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are printed, and the list keeps the records read so far, or stays null if the
            // failure came before the first row.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return histories;
    }


    public static void delete(TranslateRecord item) {
        if (item != null) {
            // Removes one matching entry from the list, then deletes every row whose source equals
            // the text.
            if (null != sourceCache && sourceCache.contains(item.getOriginalText())) {
                sourceCache.remove(item.getOriginalText());
            }
            DatabaseManager.getDefaultSession().delete(KEY_TABLE_NAME, "source" + "=?", new String[]{item.getOriginalText()});
        }
    }


    public static boolean clearAll() {
        // The list stays non-null after clearing, so exists answers false without a reload; a
        // delete count of zero or more counts as success.
        if (null != sourceCache) sourceCache.clear();
        return DatabaseManager.getDefaultSession().delete(WordHistoryDao.KEY_TABLE_NAME, null, null) >= 0;
    }


    private static ArrayList<String> loadSources(Context context) {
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
                        items.add(cursor.getString(cursor.getColumnIndex("source")));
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
     * The first call loads all sources; if that load returns null, the field stays null and the
     * next call tries again. contains scans the list linearly.
     */
    public static boolean exists(Context context, String word) {
        if (context == null||TextUtils.isEmpty(word))return false;
        if (null == sourceCache) sourceCache = loadSources(context);
        return null != sourceCache&&sourceCache.contains(word);
    }

    private static void cacheSource(String source){
        // Adds only to a list that is already loaded and skips duplicates, so each text appears at
        // most once through this path.
        if(TextUtils.isEmpty(source)||null==sourceCache)return;
        if(!sourceCache.contains(source)){
            sourceCache.add(source);
        }
    }

    public static boolean save(Context context, TranslateRecord item) {
        if(context == null || item == null)return false;
        // An existing word has every data column rewritten from the item, including timeStamp, so
        // a repeated lookup moves to the top of getRecent; true is returned whatever update
        // reports.
        if(exists(context, item.getOriginalText())){
            ContentValues contentValues  = new ContentValues();
            contentValues.put("source", item.getOriginalText());
            contentValues.put("from1", item.getFromLanguage());
            contentValues.put("to1", item.getToLanguage());
            contentValues.put("text", item.getTranslatedText());
            // isShow takes the boolean from isSuccess(); the column's default of -1 applies only
            // to rows written without it.
            contentValues.put("isShow", item.isSuccess());
            contentValues.put("timeStamp", item.getTimestamp());
            DatabaseManager.getDefaultSession().update(KEY_TABLE_NAME, contentValues, "source" + "=?", new String[]{item.getOriginalText() + ""});
        }else{
            // exists has already loaded the list, so the new text is added to it before the
            // insert.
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
