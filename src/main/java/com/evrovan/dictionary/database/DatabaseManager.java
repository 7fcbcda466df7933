/*
 * Process-wide owner of the single DbSession, which it opens through DatabaseHelper with the
 * dictionary config. The first getInstance call builds the manager with the application context
 * and opens the database. DbSession calls openDatabase again whenever it finds the database
 * closed.
 */
package com.evrovan.dictionary.database;

import android.content.Context;
import android.database.SQLException;

import com.evrovan.dictionary.MainApplication;

public class DatabaseManager {
    private static DatabaseManager instance;
    protected DbSession session;
    protected Context context;

    private static final Object lock = new Object();

    private DatabaseManager(Context context) {
        this.context = context;
        if (session == null) {
            session = new DbSession(this);
        }

        if (!session.isOpen()) {
            openDatabase();
        }
    }

    public synchronized static DatabaseManager getDefaultInstance() {
        return getInstance(MainApplication.getInstance());
    }

    public synchronized static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton never holds on to an activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }

        return instance;
    }

    public static DbSession getDefaultSession() {
        return getDefaultInstance().getSession();
    }

    public DbSession getSession() {
        return session;
    }

    public void openDatabase() throws SQLException {
        DatabaseHelper helper = DatabaseHelper.getInstance(context, new DictDatabaseConfig());

        // The static lock stops two threads from swapping the session's database at the same time.
        synchronized (lock) {
            try {
                if (session != null && session.isOpen()) {
                    session.close();
                }
                session.setDatabase(helper.getWritableDatabase());
            } catch (Exception e) {
                // On failure, waits 1.5 seconds and tries once more. A second failure is only
                // logged, which leaves the session without an open database.
                try {
                    Thread.sleep(1500);
                    if (session != null && session.isOpen()) {
                        session.close();
                    }
                    session.setDatabase(helper.getWritableDatabase());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }
    }
}
