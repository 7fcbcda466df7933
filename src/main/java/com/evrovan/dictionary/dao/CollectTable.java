/*
 * Describes the translate_collect table for BaseTable: its name, schema version and columns, and
 * publishes the column names that CollectDao uses for its reads and writes.
 */
package com.evrovan.dictionary.dao;

import com.evrovan.dictionary.database.BaseTable;

import java.util.LinkedHashMap;

public class CollectTable extends BaseTable {

  /**
   * 子类可以覆盖此方到达修改版本号的目的
   *
   * @return 版本号
   */
  @Override
  protected int getVersion() {
    return 3;
  }

  public static final String KEY_ID = "_id";
  public static final String KEY_CREATE_TIME = "createTime";
  public static final String KEY_TEXT = "text";

  public static final String KEY_POSTPORT = "postport";
  public static final String KEY_TYPE = "type";
  public static final String KEY_DIC = "dic";
  public static final String KEY_TRANS_FROM = "transFrom";
  public static final String KEY_TRANS_TO = "transTo";
  public static final String KEY_STATUS = "status";
  public static final String KEY_TABLE_NAME = "translate_collect";
  public static final String KEY_COLLECTION_TIME = "collectionTime";

  @Override
  public String getTableName() {
    return KEY_TABLE_NAME;
  }

  @Override
  protected LinkedHashMap<String, String> getColumns() {
    // LinkedHashMap keeps the columns in the order they are put; 9 is only the initial capacity,
    // and the map ends up with ten entries.
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(9);
    map.put(KEY_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
    map.put(KEY_COLLECTION_TIME, "LONG");
    map.put(KEY_CREATE_TIME, "LONG");
    map.put(KEY_DIC, "STRING");
    map.put(KEY_POSTPORT, "STRING");
    map.put(KEY_STATUS, "INT");
    // UNIQUE on text allows one row per original text across all postports, which is what lets
    // CollectDao's replace and CONFLICT_REPLACE writes update a row rather than add a second one.
    map.put(KEY_TEXT, "STRING UNIQUE");
    map.put(KEY_TRANS_FROM, "STRING");
    map.put(KEY_TRANS_TO, "STRING");
    map.put(KEY_TYPE, "INT");
    return map;
  }
}
