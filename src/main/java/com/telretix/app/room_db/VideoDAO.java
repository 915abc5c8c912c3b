/*
 * Runs the video_key_store queries through the helper that TelreTixRoomDB passes in, opening the
 * database on demand: one call empties the table and the other looks up a stored URL.
 */
package com.telretix.app.room_db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telretix.app.room_model.VideoKeyStore;

/**
 * Queries of the "video_key_store" table of {@link TelreTixRoomDB}.
 */
public class VideoDAO {

    private final TelreTixRoomDB db;

    VideoDAO(TelreTixRoomDB db) {
        this.db = db;
    }

    public void deleteAllFromTable() {
        // A null where clause deletes every row.
        db.getWritableDatabase().delete(TelreTixRoomDB.TABLE_VIDEO_KEY_STORE, null, null);
    }

    /**
     * The stored URL for the file of this course, topic and update time, or null when none is
     * stored.
     */
    public VideoKeyStore getSignedUrl(String unsignedFileName, Integer courseId, Integer topicId, String updatedAt) {
        SQLiteDatabase database = db.getReadableDatabase();
        // String.valueOf turns each argument into the text stored in the TEXT columns, so course
        // 12 matches "12"; a null argument becomes the text "null" and matches only rows that hold
        // that text.
        String[] args = {String.valueOf(unsignedFileName), String.valueOf(courseId), String.valueOf(topicId), String.valueOf(updatedAt)};
        try (Cursor cursor = database.rawQuery("SELECT key_url FROM " + TelreTixRoomDB.TABLE_VIDEO_KEY_STORE
                + " WHERE unsigned_file_name = ? AND course_id = ? AND topic_id = ? AND update_at = ? LIMIT 1", args)) {
            if (cursor.moveToFirst()) {
                // Only key_url comes from the row; the other fields are copied from the arguments,
                // which the WHERE clause has just matched.
                VideoKeyStore videoKeyStore = new VideoKeyStore();
                videoKeyStore.setCourse_id(courseId);
                videoKeyStore.setTopic_id(topicId);
                videoKeyStore.setUpdate_at(updatedAt);
                videoKeyStore.setUnsigned_file_name(unsignedFileName);
                videoKeyStore.setKey_url(cursor.getString(0));
                return videoKeyStore;
            }
        }
        return null;
    }
}
