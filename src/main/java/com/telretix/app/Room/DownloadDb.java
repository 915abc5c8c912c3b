/*
 * Process-wide SQLite helper for the single downloads table. It builds its DAO once in the
 * constructor, so every caller shares the same helper and DAO. The table is created on first open.
 * Any version change drops and recreates it, which loses all stored rows.
 */
package com.telretix.app.Room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the video files downloaded for offline playing. One instance per process.
 */
public class DownloadDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "download_db";
    private static final int DB_VERSION = 1;
    static final String TABLE_DOWNLOADS = "downloads";

    /**
     * Created lazily inside the synchronized getter, so concurrent first calls still produce one
     * helper.
     */
    private static DownloadDb db_instance;
    private final DownloadDAO downloadDAO;

    private DownloadDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        downloadDAO = new DownloadDAO(this);
    }

    public static synchronized DownloadDb getDb_instance(Context context) {
        if (db_instance == null) {
            // The application context is kept instead of the caller's, so the long-lived helper
            // never holds an activity.
            db_instance = new DownloadDb(context.getApplicationContext());
        }
        return db_instance;
    }

    public DownloadDAO getDownloadDAO() {
        return downloadDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: the old rows are discarded before the table is built again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
        onCreate(db);
    }
}
