/*
 * Opens one SQLite file through SQLiteOpenHelper with a single table of signed video URLs, and
 * hands out one VideoDAO that runs every query on it; callers reach both through the synchronized
 * getDb_instance.
 */
package com.telretix.app.room_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the signed video URLs. One instance per process.
 */
public class TelreTixRoomDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "telretix_db";
    private static final int DB_VERSION = 1;
    /**
     * Package-private so that VideoDAO builds its queries on the same table name.
     */
    static final String TABLE_VIDEO_KEY_STORE = "video_key_store";

    private static TelreTixRoomDB db_instance;
    private final VideoDAO videoDAO;

    private TelreTixRoomDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        videoDAO = new VideoDAO(this);
    }

    public static synchronized TelreTixRoomDB getDb_instance(Context context) {
        if (db_instance == null) {
            // The application context keeps the process-wide instance from holding on to the first
            // caller's activity.
            db_instance = new TelreTixRoomDB(context.getApplicationContext());
        }
        return db_instance;
    }

    public VideoDAO getvideoDAO() {
        return videoDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on the first open of a new database file; the ids are stored as TEXT, so VideoDAO
        // matches them as strings.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_KEY_STORE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, course_id TEXT,"
                + " topic_id TEXT, update_at TEXT, key_url TEXT, unsigned_file_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards every stored URL instead of migrating the rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_KEY_STORE);
        onCreate(db);
    }
}
