/*
 * Keeps play records in PlayRecordTable as a queue for upload. insertRecord appends a row, and
 * queryRecords returns the oldest rows with uploadState 0 in _id order. After an upload attempt,
 * the caller either deletes that _id range or marks it with uploadState 2, so later queries skip
 * those rows. One shared instance serves the process, and every method is synchronized on it. Each
 * method opens the database and closes it before returning.
 */
package com.jaltalor.platform.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltalor.platform.database.JaltalorTvDatabaseHelper;
import com.jaltalor.platform.database.cache.TrackRecord;
import com.jaltalor.platform.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordManager {
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static PlayRecordManager sInstance;

    private final JaltalorTvDatabaseHelper dbHelper;
    private PlayRecordManager(Context context){
        dbHelper = new JaltalorTvDatabaseHelper(context);
    }

    public static synchronized PlayRecordManager getInstance(Context context){
        if(null == sInstance){
            sInstance = new PlayRecordManager(context);
        }
        return sInstance;
    }

    /**
     * Returns up to count pending rows, oldest first. For example, count 50 gives at most the 50
     * lowest pending _id values. Under SQLite rules, count 0 returns nothing and a negative count
     * removes the limit.
     */
    public synchronized List<TrackRecord> queryRecords(int count){
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String table = "PlayRecordTable";
        String[] columns = new String[] {
                "_id"
                ,"trackId"
                ,"duration"
                ,"playedSecs"
                ,"startedAt"
                ,"playType"
                ,"albumId"
                ,"albumTitle"
                ,"title"
        };

        // 只查询尚未上传的记录
        String selection = "uploadState=0";
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = "_id";
        String limit = String.valueOf(count);

        Cursor cursor = db.query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

        List<TrackRecord> result = new ArrayList<>();
        try {
            if(cursor.moveToFirst()){
                do {
                    TrackRecord record = new TrackRecord();
                    // Indexes follow the columns array above, not the table's column order.
                    record.setRecordId(cursor.getInt(0));
                    record.setTrackId(cursor.getString(1));
                    record.setDuration(cursor.getInt(2));
                    record.setPlayedSecs(cursor.getInt(3));
                    record.setStartedAt(cursor.getLong(4));
                    // Only the low 8 bits of the stored value are kept.
                    record.setPlayType((byte) cursor.getInt(5));
                    record.setAlbumId(cursor.getString(6));
                    record.setAlbumTitle(cursor.getString(7));
                    record.setTitle(cursor.getString(8));
                    result.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            if(null != cursor){
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    public synchronized long insertRecord(TrackRecord record){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long insertId = db.insert("PlayRecordTable", null, TrackRecord.toContentValues(record));
        db.close();
        Logger.v("PlayRecordableImpl", "saveRecordTable() insertId = " + insertId);
        return insertId;
    }

    /**
     * BETWEEN includes both ends, so firstId 5 and lastId 9 delete ids 5 through 9 whatever their
     * uploadState.
     */
    public synchronized void deleteUploadedRange(int firstId, int lastId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "DELETE FROM PlayRecordTable WHERE _id between " + firstId + " and " + lastId;
        Logger.v("PlayRecordableImpl", "updateUploadSuccess() sql = " + sql);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Only rows still at 0 change to 2, so a range query that overlaps earlier failures leaves
     * those rows as they are.
     */
    public synchronized void markUploadFailure(int firstId, int lastId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "UPDATE PlayRecordTable SET uploadState=2 WHERE _id between " + firstId + " and " + lastId
                + " and uploadState=0";
        Logger.v("PlayRecordableImpl", "updateUploadFailure() sql = ", sql);
        db.execSQL(sql);
        db.close();
    }
}
