/*
 * SQLiteOpenHelper singleton for the downloaded e-book table; it owns the single EbookDao. The
 * helper creates or upgrades the table on the first getReadableDatabase or getWritableDatabase
 * call.
 */
package com.telretix.app.ebook.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the downloaded e-books (one row per e-book id, the model kept as JSON).
 * Call it off the main thread, e.g. on AppExecutors.diskIO().
 */
public class EbookDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ebook_db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_EBOOK = "ebook";
    static final String COLUMN_EBOOK_ID = "ebook_id";
    static final String COLUMN_MODEL = "model";

    private static EbookDatabase sInstance;
    private final EbookDao ebookDao;

    private EbookDatabase(Context context) {
        // Holding the application context keeps the process-wide singleton from retaining an
        // activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        ebookDao = new EbookDao(this);
    }

    public static synchronized EbookDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EbookDatabase(context);
        }
        return sInstance;
    }

    public EbookDao ebookDao() {
        return ebookDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY on ebook_id allows one row per e-book, and EbookDao's
        // replace-on-conflict relies on it.
        db.execSQL("CREATE TABLE " + TABLE_EBOOK + " (" + COLUMN_EBOOK_ID + " INTEGER PRIMARY KEY, " + COLUMN_MODEL + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops every stored row and recreates an empty table; the
        // downloaded files themselves are not touched here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EBOOK);
        onCreate(db);
    }
}
