/*
 * Opens the app's SQLite database and hands schema work to the table classes listed in a
 * DatabaseConfig. An Observable creates each class by reflection through its no-argument
 * constructor and emits it. onCreate asks every table to create itself. onUpgrade asks every table
 * to upgrade, then drops a table that version 1 used.
 */
package com.evrovan.dictionary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context = null;
    private static Map<String, DatabaseHelper> instances = new HashMap<>(1);
    private DatabaseConfig config;

    private DatabaseHelper(Context context, DatabaseConfig config) {
        super(context, config.getName(), null, config.getVersion());
        this.context = context;
        this.config = config;
    }

    /**
     * Helpers are cached by database name, so a later call with the same name returns the first
     * helper and ignores the new context and config.
     */
    public static synchronized DatabaseHelper getInstance(Context context, DatabaseConfig config) {
        DatabaseHelper dbHelper = instances.get(config.getName());
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, config);
            instances.put(config.getName(), dbHelper);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        //create table
        createTableObservable().subscribe(new Action1<TableSchema>() {
            @Override
            public void call(TableSchema table) {
                table.onCreate(db);
            }
        });
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        try {
            //upgrade table
            createTableObservable().subscribe(new Action1<TableSchema>() {
                @Override
                public void call(TableSchema table) {
                    table.onUpgrade(db, oldVersion, newVersion);
                }
            });

            // Runs after the per-table upgrades; only an upgrade from version 1 drops the old
            // table.
            if (newVersion > oldVersion) {
                switch (oldVersion) {
                    case 1:
                        db.execSQL("DROP TABLE IF EXISTS dialy_word");

                        break;
                    default:
                }
            }

        } catch (Exception e) {
            // Any failure here, including one RxJava rethrew from the subscription, is only
            // logged, so SQLiteOpenHelper still records the new version.
            e.printStackTrace();
        }
    }

    private Observable<TableSchema> createTableObservable() {
        return Observable.create(new Observable.OnSubscribe<TableSchema>() {
            @Override
            public void call(Subscriber<? super TableSchema> observer) {

                try {
                    for (Class clazz : config.getTables()) {
                        TableSchema table = (TableSchema) clazz.getConstructor().newInstance();
                        observer.onNext(table);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The first class that cannot be created ends the stream; tables emitted
                    // before it have already been handled.
                    observer.onError(e);
                    return;
                }
                observer.onCompleted();

            }
        });
    }

}
