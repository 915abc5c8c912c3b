/*
 * Stores and looks up downloaded file names in the downloads table, using the open helper it is
 * given. insert adds one row per call. The lookup turns each matching row into a DownloadModel.
 * The constructor is package-private, so callers take the shared instance from
 * DownloadDb.getDownloadDAO instead of building their own.
 */
package com.telretix.app.Room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the "downloads" table of {@link DownloadDb}.
 */
public class DownloadDAO {

    /**
     * The helper that owns the connection; each operation asks it for a writable or readable
     * database at call time.
     */
    private final DownloadDb db;

    DownloadDAO(DownloadDb db) {
        this.db = db;
    }

    /** Records a video file saved for offline playing. */
    public void insert(String fileName) {
        ContentValues values = new ContentValues();
        values.put("file_name", fileName);
        // Nothing checks for an existing row, so inserting the same name twice stores two rows and
        // the lookup then returns both.
        db.getWritableDatabase().insert(DownloadDb.TABLE_DOWNLOADS, null, values);
    }

    /**
     * Rows whose file name equals the given name; an empty list when the file was never
     * downloaded.
     */
    public List<DownloadModel> GetModelFromFileName(String fileName) {
        List<DownloadModel> list = new ArrayList<>();
        if (fileName == null) {
            return list;
        }
        SQLiteDatabase database = db.getReadableDatabase();
        // The name is bound as a query argument. Try-with-resources closes the cursor even if
        // reading a row throws. Columns come back in select order, so index 0 is id and index 1 is
        // file_name.
        try (Cursor cursor = database.rawQuery("SELECT id, file_name FROM " + DownloadDb.TABLE_DOWNLOADS + " WHERE file_name = ?", new String[]{fileName})) {
            while (cursor.moveToNext()) {
                list.add(new DownloadModel(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return list;
    }
}
