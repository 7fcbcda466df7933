/*
 * Stores download tasks as rows of one table, converting each DownloadInfo to column values on
 * write and back on read, with a few codes remapped between the object's values and the stored
 * ones. A single instance is shared, and the lookup helpers build selections from numeric ids and
 * pass them to the base class's query, delete and update methods. The task id is the table's
 * integer primary key, so it is the row id returned by insert and the key used by findByTaskId,
 * deleteByTaskId and updateInfo. Create and upgrade SQL is supplied here for VideoDbHelper to run.
 */
package com.valsaro.player.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.util.StringUtils;
import com.valsaro.player.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadTable extends BaseTable<DownloadInfo> {

    private static String tableName = "t_videodownload";

    private static DownloadTable instance;

    private DownloadTable(Context context) {
        super(context);
    }

    /**
     * Lazily creates the one shared table; only the first call's context is used, and contexts
     * passed later are ignored.
     */
    public synchronized static DownloadTable getInstance(Context context) {
        if (null == instance) {
            instance = new DownloadTable(context);
        }

        return instance;
    }

    @Override
    String getTableName() {
        return tableName;
    }

    @Override
    ContentValues toContentValues(DownloadInfo downloadInfo) {
        return buildValues(downloadInfo);
    }

    /**
     * Writes every persisted field; played_time, isclicked and is_tralier are always set to 0 and
     * flag_is_all to 1, so an update overwrites whatever those columns held.
     */
    ContentValues buildValues(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("play_id", info.getVid());
        values.put("vd_titile", info.getTitle());
        values.put("subject_id", info.getAid());
        values.put("subject_title", info.getAlbum_name());
        values.put("category_id", info.getCid());
        values.put("time_length", info.getTotal_duration());
        values.put("played_time", 0);
        int downloadState = info.getDownloadState();
        if (7 == downloadState) {
            downloadState = 21;
        }
        values.put("downing_state", downloadState);
        // is_finished and is_canplay are both derived from isCompleted, as 1 or 0.
        values.put("is_finished", info.isCompleted() ? 1 : 0);
        // The same icon path fills vd_pic_url, pic_url and subject_pic_url.
        values.put("vd_pic_url", info.getVideoIconPath());
        values.put("pic_url", info.getVideoIconPath());
        values.put("download_url", info.getDownloadUrl());
        values.put("save_url", info.getSaveDir());
        values.put("save_filename", info.getSaveFileName());
        values.put("sohu_tv_name", info.getSohuTvName());
        values.put("download_size", info.getDownloadedSize());
        values.put("total_filesize", info.getTotalFileSize());
        values.put("ji", info.getJI());
        values.put("subject_pic_url", info.getVideoIconPath());//好像和视频pic url是一个
        values.put("area_id", info.getArea_id());
        values.put("total_count", info.getTotal_video_count());
        values.put("create_time", info.getCreate_time());
        values.put("flag_is_all", 0x01);
        values.put("download_source", info.getIsP2P());
        values.put("download_interval", info.getDownload_interval());
        values.put("isclicked", 0);
        values.put("is_canplay", info.isCompleted() ? 1 : 0);
        // Progress is kept twice: download_percent truncates progress times 100 to an int, so
        // 0.457 gives 45, while download_progress keeps the float that is read back.
        values.put("download_percent", (int) (info.getDownloadProgress() * 100));
        values.put("download_progress", info.getDownloadProgress());

        // Object definitions 2 to 4 are shifted up to stored codes 3 to 5, and definition 1 is
        // stored as 1 with download type 0 or as 2 with any other type; any other definition is
        // stored as -1.
        switch (info.getDefinition()) {
            case 1:
                if (info.getDownloadType()==0){
                    values.put("definition", 1);
                }else{
                    values.put("definition", 2);
                }
                break;
            case 2:
                values.put("definition", 3);
                break;
            case 3:
                values.put("definition", 4);
                break;
            case 4:
                values.put("definition", 5);
                break;
            default://不知道清晰度定义为-1
                values.put("definition", -1);
                break;
        }
        values.put("quality_vid", info.getVid());
        values.put("cateCode", info.getCateCode());
        values.put("site", info.getSite());
        values.put("is_tralier", 0);
        // crid is stored as text and parsed back to a long with StringUtils.parseLong on read.
        values.put("crid", String.valueOf(info.getCrid()));
        values.put("tv_id", info.getTv_id());
        values.put("area", info.getArea());

        values.put("downloadvideo_type", info.getDownloadType());
        values.put("show_pic",info.getShow_pic());
        return values;
    }

    /**
     * 根据taskId查询下载任务
     */
    public DownloadInfo findByTaskId(long taskId) {
        // The id is concatenated into the selection because the base class passes no bind
        // arguments.
        return findFirst("_id= " + taskId);
    }

    /**
     * 根据vid查询下载任务
     */
    public DownloadInfo findByVid(long vid) {
        return findFirst("play_id= " + vid);
    }

    /**
     * 根据subject id查找下载lis
     */
    public List<DownloadInfo> findBySubjectId(long subjectId) {
        // Returns every task that shares the subject id, in no specified order because no orderBy
        // is given.
        return query(null, "subject_id= " + subjectId, null, null, null, null);
    }

    @Override
    DownloadInfo fromCursor(Cursor c) {
        return toDownloadInfo(c);
    }

    /**
     * Each column is looked up by name and skipped when getColumnIndex returns -1, so a query with
     * a column projection leaves the unrequested fields at their defaults.
     */
    DownloadInfo toDownloadInfo(Cursor c) {
        DownloadInfo info = new DownloadInfo(null);
        int column = -1;
        column = c.getColumnIndex("_id");
        if (column != -1) info.setTaskId(c.getLong(column));
        column = c.getColumnIndex("play_id");
        if (column != -1) info.setVid(c.getLong(column));
        column = c.getColumnIndex("vd_titile");
        if (column != -1) info.setTitle(c.getString(column));
        column = c.getColumnIndex("subject_id");
        if (column != -1) info.setAid(c.getLong(column));
        column = c.getColumnIndex("subject_title");
        if (column != -1) info.setAlbum_name(c.getString(column));
        column = c.getColumnIndex("category_id");
        if (column != -1) info.setCid(c.getLong(column));
        column = c.getColumnIndex("time_length");
        if (column != -1) info.setTotal_duration(c.getDouble(column));
        column = c.getColumnIndex("downing_state");
        if (column != -1) {
            // Reverses the mapping in buildValues: 21 becomes 7, and any other state is kept as
            // stored.
            if (c.getInt(column) == 21) {
                info.setDownloadState(7);
            } else {
                info.setDownloadState(c.getInt(column));
            }
        }
        column = c.getColumnIndex("vd_pic_url");
        if (column != -1) info.setVideoIconPath(c.getString(column));
        column = c.getColumnIndex("pic_url");
        // vd_pic_url, pic_url and subject_pic_url all set the same field, so subject_pic_url,
        // which is read last, decides the value.
        if (column != -1) info.setVideoIconPath(c.getString(column));
        column = c.getColumnIndex("download_url");
        if (column != -1) info.setDownloadUrl(c.getString(column));
        column = c.getColumnIndex("save_url");
        if (column != -1) info.setSaveDir(c.getString(column));
        column = c.getColumnIndex("save_filename");
        if (column != -1) info.setSaveFileName(c.getString(column));
        column = c.getColumnIndex("sohu_tv_name");
        if (column != -1) info.setSohuTvName(c.getString(column));
        column = c.getColumnIndex("download_size");
        if (column != -1) info.setDownloadedSize(c.getLong(column));
        column = c.getColumnIndex("total_filesize");
        if (column != -1) info.setTotalFileSize(c.getLong(column));
        column = c.getColumnIndex("ji");
        if (column != -1) info.setJI(c.getInt(column));
        column = c.getColumnIndex("subject_pic_url");
        if (column != -1) info.setVideoIconPath(c.getString(column));
        column = c.getColumnIndex("area_id");
        if (column != -1) info.setArea_id(c.getLong(column));
        column = c.getColumnIndex("total_count");
        if (column != -1) info.setTotal_video_count(c.getInt(column));
        column = c.getColumnIndex("create_time");
        if (column != -1) info.setCreate_time(c.getLong(column));
        column = c.getColumnIndex("download_interval");
        if (column != -1) info.setDownload_interval(c.getLong(column));
        column = c.getColumnIndex("download_progress");
        if (column != -1) info.setDownloadProgress(c.getFloat(column));
        column = c.getColumnIndex("definition");
        if (column != -1) {
            // Maps stored codes back to object definitions: 1 and 2 both become 1, 3 to 5 become 2
            // to 4, and anything else, including the -1 written for unknown definitions, becomes
            // 0. For example, stored 2 reads back as definition 1, and only downloadvideo_type
            // keeps the type that chose it.
            if (c.getInt(column) == 1 || c.getInt(column) == 2) {
                info.setDefinition(1);
            } else if (c.getInt(column) == 3) {
                info.setDefinition(2);
            } else if (c.getInt(column) == 4) {
                info.setDefinition(3);
            } else if (c.getInt(column) == 5) {
                info.setDefinition(4);
            } else {
                info.setDefinition(0);
            }
        }
        column = c.getColumnIndex("quality_vid");
        // Overwrites the vid taken from play_id, reading this column as an int.
        if (column != -1) info.setVid(c.getInt(column));
        column = c.getColumnIndex("cateCode");
        if (column != -1) info.setCateCode(c.getString(column));
        column = c.getColumnIndex("site");
        if (column != -1) info.setSite(c.getInt(column));
        column = c.getColumnIndex("crid");
        if (column != -1) info.setCrid(StringUtils.parseLong(c.getString(column)));
        column = c.getColumnIndex("tv_id");
        if(column != -1) info.setTv_id(c.getLong(column));
        column = c.getColumnIndex("area");
        if(column != -1) info.setArea(c.getString(column));
        column = c.getColumnIndex("downloadvideo_type");
        if(column != -1) info.setDownloadType(c.getInt(column));
        column = c.getColumnIndex("show_pic");
        if(column != -1) info.setShow_pic(c.getString(column));
        return info;
    }

    public boolean deleteByTaskId(long taskId) {
        // True only when at least one row was removed; the -2 returned after a thrown error also
        // gives false.
        int rows = delete("_id= " + taskId);
        return rows > 0;
    }

    public boolean updateInfo(DownloadInfo info) {
        // Rewrites the whole row that has the info's task id; if no stored row has that id,
        // nothing is updated and the result is false.
        return update(info, "_id= " + info.getTaskId()) > 0;
    }

    @Override
    String getCreateSql() {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS keeps a repeated create from failing when the table is already there.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        // In SQLite an INTEGER PRIMARY KEY is an alias for the row id, so the id that insert
        // returns is this column's value.
        builder.append("_id INTEGER PRIMARY KEY,");
        builder.append("play_id INTEGER,");
        builder.append("vd_titile TEXT,");
        builder.append("subject_id INTEGER,");
        builder.append("subject_title TEXT,");
        builder.append("category_id INTEGER,");
        builder.append("time_length INTEGER,");
        builder.append("played_time INTEGER,");
        builder.append("downing_state INTEGER,");
        builder.append("is_finished INTEGER,");
        builder.append("vd_pic_url TEXT,");
        builder.append("pic_url TEXT,");
        builder.append("download_url TEXT,");
        builder.append("save_url TEXT,");
        builder.append("save_filename TEXT,");
        builder.append("sohu_tv_name TEXT,");
        builder.append("download_beginning INTEGER,");
        builder.append("download_size TEXT,");
        builder.append("total_filesize INTEGER,");
        builder.append("ji INTEGER,");
        builder.append("subject_pic_url TEXT,");
        builder.append("area_id INTEGER,");
        builder.append("total_count INTEGER,");
        builder.append("create_time INTEGER,");
        builder.append("flag_is_all INTEGER,");
        builder.append("download_source INTEGER,");
        builder.append("download_interval INTEGER,");
        builder.append("download_progress FLOAT,");
        builder.append("isclicked INTEGER,");
        builder.append("is_canplay INTEGER,");
        builder.append("download_percent INTEGER,");
        builder.append("definition INTEGER,");
        builder.append("quality_vid INTEGER,");
        builder.append("cateCode TEXT,");
        builder.append("site INTEGER,");
        builder.append("is_tralier TEXT,");
        builder.append("crid TEXT,");
        builder.append("data_type INTEGER,");
        builder.append("tv_id TEXT,");
        builder.append("area TEXT,");
        builder.append("downloadvideo_type INTEGER,");
        builder.append("show_pic TEXT");
        builder.append(")");
        return builder.toString();
    }

    @Override
    List<String> getUpgradeSqls(int oldVersion, int newVersion) {
        List<String> sqlList = new ArrayList<String>();
        switch (oldVersion) {
            case 4:
                StringBuilder build2 = new StringBuilder();
                build2.append("ALTER TABLE ").append(tableName);
                build2.append(" ADD COLUMN ").append("downloadvideo_type");
                build2.append(" INTEGER DEFAULT '1' ");
                Logger.debug("DownloadTable", "getUpdateSQLs(), case 4 sqls add :" + build2.toString());
                sqlList.add(build2.toString());
                break;
            case 5:
                StringBuilder build = new StringBuilder();
                build.append("ALTER TABLE ").append(tableName);
                build.append(" ADD COLUMN ").append("sohu_tv_name");
                build.append(" TEXT ");
                Logger.debug("DownloadTable", "getUpdateSQLs(), case 5 sqls add :" + build.toString());
                sqlList.add(build.toString());
                break;
        }
        return sqlList;
    }
}
