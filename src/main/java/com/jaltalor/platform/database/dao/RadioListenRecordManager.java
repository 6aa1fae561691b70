/*
 * Keeps one listening record per radio station in RadioListenRecordTable. saveRadio checks for a
 * row with the record's radioId, then updates it or inserts a new one. queryRadioRecords lists
 * stations newest first by updateTime. One shared instance, built from the application context,
 * serves the process. Its methods are synchronized and close the database before returning.
 */
package com.jaltalor.platform.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltalor.platform.database.JaltalorTvDatabaseHelper;
import com.jaltalor.platform.database.cache.RadioRecord;

import java.util.ArrayList;
import java.util.List;

public class RadioListenRecordManager {

    private static RadioListenRecordManager sInstance;

    private final JaltalorTvDatabaseHelper dbHelper;

    private RadioListenRecordManager(Context context) {
        // The application context is used so the long-lived instance does not hold on to a
        // shorter-lived context passed by a caller.
        Context appContext = context.getApplicationContext();
        dbHelper = new JaltalorTvDatabaseHelper(appContext);
    }

    public static synchronized RadioListenRecordManager getInstance(Context context){
        if (null == sInstance) {
            sInstance = new RadioListenRecordManager(context);
        }
        return sInstance;
    }

    /**
     * Returns true when the update changed at least one row, or when the insert returned a
     * positive row id. A failed insert returns -1, which gives false.
     */
    public synchronized boolean saveRadio(RadioRecord radioRecord) {
        // This normally returns the same writable database as getWritableDatabase, which the
        // update and insert below need. It is read-only only when a problem, such as a full disk,
        // forces that.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String table = "RadioListenRecordTable";
        //判断之前是否已有该电台的记录
        String[] columns = new String[]{
                "radioId", // 0
        };

        String selection = "radioId = ?";
        // The id is bound as text; for example, radioId 42 becomes "42".
        String whereValue = radioRecord.getRadioId() + "";
        String[] selectionArgs = new String[]{whereValue};
        String groupBy = null;
        String having = null;
        String orderBy = null;


        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        ContentValues values = RadioRecord.toContentValues(radioRecord);

        long insertId;
        try {
            if (cursor.moveToFirst()) {
                // Every row with this radioId is updated, and the call returns how many rows
                // changed.
                insertId = db.update(table, values, selection, selectionArgs);
            } else {
                // The row id is returned here, so the variable holds a row count on the update
                // path.
                insertId = db.insert(table, null, values);
            }
        }finally {
            if (null != cursor) {
                cursor.close();
            }
            db.close();
        }
        return insertId > 0;
    }

    /**
     * Returns up to count stations; under SQLite rules, 0 yields none and a negative count removes
     * the limit.
     */
    public synchronized List<RadioRecord> queryRadioRecords(int count) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String table = "RadioListenRecordTable";
        String[] columns = {
                "_id", // 0
                "radioId", // 1
                "radioImageUrl", // 2
                "radioName", // 3
                "radioUrl", // 4
                "scheduleId", // 5
                "programId", // 6
                "programName", // 7
                "programBackUrl", // 8
                "updateTime", // 9
        };

        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        // The most recently updated stations first, up to count rows.
        String orderBy = "updateTime DESC";
        String limit = String.valueOf(count);

        Cursor cursor = db.query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

        List<RadioRecord> result = new ArrayList<>();
        try {
            if(cursor.moveToFirst()){
                do {
                    RadioRecord record = new RadioRecord();
                    // Indexes follow the columns array, not the table's column order, so both must
                    // change together.
                    record.setRowId(cursor.getInt(0));
                    record.setRadioId(cursor.getInt(1));
                    record.setRadioImageUrl(cursor.getString(2));
                    record.setRadioName(cursor.getString(3));
                    record.setRadioUrl(cursor.getString(4));
                    record.setScheduleId(cursor.getInt(5));
                    record.setProgramId(cursor.getInt(6));
                    record.setProgramName(cursor.getString(7));
                    record.setProgramBackUrl(cursor.getString(8));
                    // The value is read back as a long, matching the LONG declaration of
                    // updateTime.
                    record.setUpdateTime(cursor.getLong(9));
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
}
