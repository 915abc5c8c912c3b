/*
 * Stores each downloaded EbookBaseModel as a Gson JSON row keyed by its e-book id, and reads it
 * back. EbookDatabase creates the one instance and hands it out. Every call opens the helper's
 * database, so callers run it off the main thread.
 */
package com.telretix.app.ebook.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.telretix.app.ebook.Model.EbookBaseModel;

/**
 * Reads and writes downloaded e-books in EbookDatabase.
 */
public class EbookDao {

    private final EbookDatabase database;
    private final Gson gson = new Gson();

    /**
     * Package-private: only EbookDatabase builds it, so all callers share one DAO per helper.
     */
    EbookDao(EbookDatabase database) {
        this.database = database;
    }

    /**
     * The stored e-book, or null when it was never downloaded.
     */
    public EbookBaseModel getEbook(Long ebookId) {
        if (ebookId == null) {
            return null;
        }
        SQLiteDatabase db = database.getReadableDatabase();
        // Selects only the JSON column of the row whose key matches; try-with-resources closes the
        // cursor on every path.
        try (Cursor cursor = db.query(EbookDatabase.TABLE_EBOOK, new String[]{EbookDatabase.COLUMN_MODEL},
                EbookDatabase.COLUMN_EBOOK_ID + " = ?", new String[]{String.valueOf(ebookId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                // Deserializes a fresh object on each call, so changes to it are not stored until
                // insertEbook is called again.
                return gson.fromJson(cursor.getString(0), EbookBaseModel.class);
            }
        }
        return null;
    }

    /**
     * Inserts the e-book or replaces the stored one with the same id.
     */
    public void insertEbook(EbookBaseModel ebookBaseModel) {
        // getEbookId falls back to the nested ebook id. With neither id there is no key, so
        // nothing is written.
        if (ebookBaseModel == null || ebookBaseModel.getEbookId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(EbookDatabase.COLUMN_EBOOK_ID, ebookBaseModel.getEbookId());
        values.put(EbookDatabase.COLUMN_MODEL, gson.toJson(ebookBaseModel));
        // ebook_id is the primary key, so CONFLICT_REPLACE turns a second download of the same
        // book into an overwrite instead of a constraint failure.
        database.getWritableDatabase().insertWithOnConflict(EbookDatabase.TABLE_EBOOK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteEbook(Long ebookId) {
        if (ebookId == null) {
            return;
        }
        // A missing row deletes nothing and raises no error.
        database.getWritableDatabase().delete(EbookDatabase.TABLE_EBOOK, EbookDatabase.COLUMN_EBOOK_ID + " = ?", new String[]{String.valueOf(ebookId)});
    }
}
