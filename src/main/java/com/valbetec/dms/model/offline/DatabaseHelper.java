/*
 * Stores one offline-task row per file in a SQLite database kept apart for each user and server.
 * updateTaskStatus() writes a task's whole state, with its preview info serialized by the shared
 * Gson, replacing any earlier row of the same file. getState() reads back only the state, and
 * deleteTask() removes the row.
 */
package com.valbetec.dms.model.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valbetec.dms.model.core.ModelHelper;

/**
 * The offline tasks of one user on one server: a row per file with its preview info, state,
 * progress, and the pages and bytes already downloaded.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "offline_task";

    public DatabaseHelper(Context context, String userId, String baseUrl) {
        // The file name joins the user id and the hex hash of the base URL, such as
        // "offline_42_<hex>.db" for user 42.
        super(context, "offline_" + userId + "_" + Integer.toHexString(baseUrl.hashCode()) + ".db", null, 1);
        // Write-ahead logging lets reads go on while a task is writing its progress.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (file_id TEXT PRIMARY KEY, preview_info TEXT, state TEXT,"
                + " progress INTEGER, pages INTEGER, bytes INTEGER, total_bytes INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized so writers sharing this helper instance take turns.
     */
    public synchronized void updateTaskStatus(OfflineTask task) {
        ContentValues values = new ContentValues();
        values.put("file_id", task.getPreviewInfo().getFileId());
        values.put("preview_info", ModelHelper.GSON.toJson(task.getPreviewInfo()));
        values.put("state", task.getState().name());
        values.put("progress", task.getProgress());
        values.put("pages", task.getPagesDownloaded());
        values.put("bytes", task.getBytesDownloaded());
        values.put("total_bytes", task.getTotalBytes());
        // replace() inserts or overwrites by the file_id primary key, so repeated saves keep a
        // single row per file.
        getWritableDatabase().replace(TABLE, null, values);
    }

    /**
     * @return the stored state of the file's task, or null if it has none
     */
    public OfflineTask.State getState(String fileId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"state"}, "file_id = ?",
                new String[]{fileId}, null, null, null)) {
            // valueOf throws if the stored text no longer names a State constant.
            return cursor.moveToFirst() ? OfflineTask.State.valueOf(cursor.getString(0)) : null;
        }
    }

    public void deleteTask(String fileId) {
        getWritableDatabase().delete(TABLE, "file_id = ?", new String[]{fileId});
    }
}
