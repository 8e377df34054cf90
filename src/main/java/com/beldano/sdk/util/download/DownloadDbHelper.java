/*
 * Keeps one row per file name in the SQLite database "aw_download.db", holding the path, the bytes
 * written and the total size. DownloadManager writes a row on every chunk, and
 * findProgressByFileName reads it back so a download can resume from the recorded byte count.
 */
package com.beldano.sdk.util.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldano.sdk.bean.ProgressBean;

/**
 * Download progress by file name.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "download";

    public DownloadDbHelper(Context context) {
        super(context, "aw_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // file_name is the primary key, so save can replace the row for a name in place.
        db.execSQL("CREATE TABLE " + TABLE + " (file_name TEXT PRIMARY KEY, path TEXT, progress INTEGER, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String fileName, ProgressBean bean) {
        ContentValues values = new ContentValues();
        values.put("file_name", fileName);
        values.put("path", bean.getPath());
        values.put("progress", bean.getProgress());
        values.put("size", bean.getSize());
        // CONFLICT_REPLACE overwrites any earlier row for this name, so the table holds only the
        // latest progress.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Null when nothing is recorded. */
    public ProgressBean findProgressByFileName(String fileName) {
        // Try-with-resources closes the cursor. Columns are read by position, 0 progress, 1 size
        // and 2 path, which matches the projection order and the ProgressBean constructor.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"progress", "size", "path"},
                "file_name = ?", new String[]{fileName}, null, null, null)) {
            return c.moveToFirst() ? new ProgressBean(c.getLong(0), c.getLong(1), c.getString(2)) : null;
        }
    }
}
