/*
 * Opens the app's single SQLite database, stored under the files directory instead of the default
 * database location, and creates or upgrades each table listed by getTables. One shared instance
 * is built on first use with schema version 7. SQLiteOpenHelper calls onCreate or onUpgrade when
 * the database is first opened, and each table supplies its own SQL for both.
 */
package com.valsaro.player.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsaro.player.tools.Logger;

import java.io.File;
import java.util.List;

public class VideoDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "ValsaRoDBHelper";

    Context context;

    private final static String DATABASE_NAME = "sohutv.db";

    private static VideoDbHelper instance;

    private Runnable pendingTask = new Runnable() {

        @Override
        public void run() {
        }
    };

    private VideoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        this.context = context;
    }

    public static synchronized VideoDbHelper getInstance(Context context) {
        if (null == instance) {
            // Wrapping the context changes where the database file is placed; only the first
            // caller's context is ever used.
            context = new DatabaseContext(context);

            instance = new VideoDbHelper(context, DATABASE_NAME, null, 7);
        }

        return instance;
    }

    /**
     * Called from onCreate and onUpgrade, after instance is set, so a table constructed here gets
     * this same helper back from getInstance.
     */
    private BaseTable<?>[] getTables() {
        return new BaseTable<?>[] {
                DownloadTable.getInstance(context)
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate()");
        BaseTable<?>[] tables = getTables();
        for (BaseTable<?> table : tables)
            db.execSQL(table.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade(), oldVersion " + oldVersion + " ,newVersion: "
                + newVersion);
        BaseTable<?>[] tables = getTables();
        // A null list stops the loop, so later tables get no upgrade; an empty list runs nothing
        // for that table and moves on.
        for (BaseTable<?> table : tables) {
            List<String> sqls = table.getUpgradeSqls(oldVersion, newVersion);
            if (sqls == null) {
                break;
            } else if (sqls != null && sqls.size() > 0) {
                for (String sql : sqls) {
                    db.execSQL(sql);
                }
            }
        }

    }

    /**
     * 将数据库放到应用files目录下的databases目录中
     */
    private static class DatabaseContext extends ContextWrapper {

        public DatabaseContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            // mkdirs returns false when the directory already exists, so a false result logged
            // after the first open is expected.
            File dir = new File(getFilesDir().getAbsolutePath(), "databases");
            boolean success = dir.mkdirs();
            Logger.debug(TAG, "getDatabasePath(), 数据库目录 = " + dir.getAbsolutePath() + ", 创建是否成功 = " + success);

            File result = new File(dir, name);
            Logger.debug(TAG, "getDatabasePath(), 数据库文件 = " + result.getAbsolutePath());

            return result;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // Mode and factory are ignored; the file always comes from getDatabasePath, so it ends
            // up under files/databases.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                                   DatabaseErrorHandler errorHandler) {
            // Same placement as the overload above, but passes on the given error handler.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), null, errorHandler);
        }
    }

}
