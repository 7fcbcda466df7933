/*
 * Keeps collected translations in the translate_collect table and mirrors them in a static map
 * keyed by original text, so status checks avoid a query per lookup. isCollected and saveItems
 * fill that map for a postport through loadCache before using it. setCollected compares the wanted
 * state with isCollected and writes only on a change, while saveItems writes a batch inside a
 * session transaction. readItem and toValues convert between rows and SortableTranslate in
 * opposite directions, and release empties the shared map so the next lookup reloads it.
 */
package com.evrovan.dictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.database.BaseDao;
import com.evrovan.dictionary.database.DatabaseManager;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class CollectDao extends BaseDao {
  /**
   * Shared by every caller because it is static; keyed by original text, so a later put for the
   * same text replaces the earlier item. ConcurrentHashMap matters because saveItems may run its
   * puts on the io scheduler while lookups happen on another thread.
   */
  private static ConcurrentHashMap<String,SortableTranslate> cache=new ConcurrentHashMap<>();
  // The postport whose rows were last loaded into the cache.
  private static String cachePostport;
  /**
   * Single eagerly created instance handed out by getInstance.
   */
  private static CollectDao instance = new CollectDao();

  /**
   * Builds each row through readItem.
   */
  @Override
  protected Object fromCursor(Cursor cursor) {
    return readItem(cursor);
  }

  public static CollectDao getInstance() {
    return instance;
  }


  /***
   * original与postport已存在且status ==1 返回true，否则false
   */
  public boolean isCollected(String sourceText, String postport) {
    if (TextUtils.isEmpty(postport))return false;
    if (TextUtils.isEmpty(sourceText)) return false;
    // The cache is filled while empty or loaded for another postport, from rows of this postport;
    // entries of another postport stay until release() clears them.
    if(cache.size()<=0||!postport.equals(cachePostport)){
      loadCache(postport);
    }
    // An entry counts only when its sessionId equals postport: with the map loaded for "A" and an
    // entry for "hello" left over from "B", isCollected("hello", "A") returns false.
    SortableTranslate sortableTranslate=cache.get(sourceText);
    if(sortableTranslate!=null&&sortableTranslate.sessionId.equals(postport)){
      // The cached item's own isSuccess() is the answer; the row is not read again.
      return sortableTranslate.isSuccess();
    }
    return false;
  }

  private void loadCache(String postport){
    // cachePostport is set before the query runs, so it changes even when the query yields no
    // rows; existing entries are not removed, only overwritten text by text.
    cachePostport = postport;
    query(CollectTable.KEY_TABLE_NAME, null,  CollectTable.KEY_POSTPORT + " = ? ",
            new String[]{postport}, null, null, null, new rx.functions.Action1<SortableTranslate>() {
              @Override
              public void call(SortableTranslate o) {
                // Each received row replaces any entry with the same original text.
                cache.put(o.getOriginalText(), o);
              }
            });
  }
  /***
   * 收藏功能逻辑（加收藏，取消收藏）
   * 状态未变时直接返回true，否则写入数据库并根据数据库结果返回成功或失败
   */
  public boolean setCollected(SortableTranslate collectItem, String postport) {
    // A null item, an empty postport or an empty original text returns false without touching the
    // map or the database.
    if (TextUtils.isEmpty(postport)||null==collectItem) return false;
    String original=collectItem.getOriginalText();
    if(TextUtils.isEmpty(original))return false;
    boolean check = isCollected(collectItem.getOriginalText(), postport);
    boolean collect=collectItem.isSuccess();
    // No write when the state already matches: asking to collect an item that is already collected
    // for this postport returns true at once.
    if (collect == check) return true;
    // The map takes the new item before the database write, so later isCollected calls in this
    // process see the new state.
    cache.put(original,collectItem);
    ContentValues values = toValues(collectItem);
    // Overrides the status that toValues took from getStatus(), so the stored flag follows
    // isSuccess(): 1 when collecting, 0 when uncollecting.
    values.put(CollectTable.KEY_STATUS, (collect ? 1 : 0));
    // Because the text column is UNIQUE, replace swaps out a row with the same text instead of
    // adding one; any result above -1 counts as success.
    return DatabaseManager.getDefaultSession().replace(CollectTable.KEY_TABLE_NAME, null, values) > -1;
  }

  /**
   * Maps columns back to fields: collectionTime to sortTime, createTime to sortIndex, dic to
   * translatedText, postport to sessionId and text to originalText, the same pairs toValues
   * writes.
   */
  protected SortableTranslate readItem(Cursor cursor) {
    SortableTranslate item = new SortableTranslate();
    long sortTime = cursor.getLong(cursor.getColumnIndex(CollectTable.KEY_COLLECTION_TIME));
    long sortIndex = cursor.getLong(cursor.getColumnIndex(CollectTable.KEY_CREATE_TIME));
    String translatedText = cursor.getString(cursor.getColumnIndex(CollectTable.KEY_DIC));
    String sessionId = cursor.getString(cursor.getColumnIndex(CollectTable.KEY_POSTPORT));
    int status = cursor.getInt(cursor.getColumnIndex(CollectTable.KEY_STATUS));
    String originalText = cursor.getString(cursor.getColumnIndex(CollectTable.KEY_TEXT));
    String fromLanguage = cursor.getString(cursor.getColumnIndex(CollectTable.KEY_TRANS_FROM));
    String toLanguage = cursor.getString(cursor.getColumnIndex(CollectTable.KEY_TRANS_TO));
    int type = cursor.getInt(cursor.getColumnIndex(CollectTable.KEY_TYPE));
    item.setSortTime(sortTime);
    item.setSortIndex(sortIndex);
    item.setTranslatedText(translatedText);
    item.setSessionId(sessionId);
    item.setStatus(status);
    item.setOriginalText(originalText);
    item.setFromLanguage(fromLanguage);
    item.setToLanguage(toLanguage);
    item.setType(type);
    return item;
  }

  private ContentValues toValues(SortableTranslate item) {
    // The _id column is left out, so SQLite assigns it on insert.
    ContentValues contentValues = new ContentValues(8);
    contentValues.put(CollectTable.KEY_COLLECTION_TIME, item.sortTime);
    contentValues.put(CollectTable.KEY_CREATE_TIME, item.sortIndex);
    contentValues.put(CollectTable.KEY_DIC, item.getTranslatedText());
    // The postport column takes the item's own sessionId, not the postport argument of
    // setCollected or saveItems.
    contentValues.put(CollectTable.KEY_POSTPORT, item.sessionId);
    contentValues.put(CollectTable.KEY_STATUS, item.getStatus());
    contentValues.put(CollectTable.KEY_TEXT, item.getOriginalText());
    contentValues.put(CollectTable.KEY_TRANS_FROM, item.getFromLanguage());
    contentValues.put(CollectTable.KEY_TRANS_TO, item.getToLanguage());
    // The type column takes getCollectType(), while readItem restores it through setType.
    contentValues.put(CollectTable.KEY_TYPE, item.getCollectType());
    return contentValues;
  }

  public void saveItems(final Collection<SortableTranslate> items, boolean background,
                        final String postport) {
    // An empty postport skips the whole batch; with background false the transaction runs on the
    // calling thread through the immediate scheduler.
    if (TextUtils.isEmpty(postport)) return;
    getSession().transaction("begin save collect item")
            .subscribeOn(background ? rx.schedulers.Schedulers.io() : rx.schedulers.Schedulers.immediate())
            .subscribe(new rx.functions.Action1<SQLiteDatabase>() {
              @Override
              public void call(SQLiteDatabase db) {
                if (items != null && items.size()>0) {
                  // Loading happens before the puts below, so those puts are the last writes to
                  // the map for these texts.
                  if(cache.size()<=0||!postport.equals(cachePostport)){
                    loadCache(postport);
                  }
                  for (SortableTranslate item : items) {
                    // Null items are skipped; CONFLICT_REPLACE replaces any row with the same
                    // UNIQUE text, so if a batch holds the same text twice, the last item wins in
                    // both the table and the map.
                    if(null!=item) {
                      cache.put(item.getOriginalText(),item);
                      db.insertWithOnConflict(CollectTable.KEY_TABLE_NAME, null,
                              toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                  }
                }
              }
            });
  }

  @Override
  public void release() {
    cache.clear();
  }


}
