/*
 * Creates the four tables of the database on first open, each through its own method that builds a
 * CREATE TABLE statement. Each statement is built with String.format from a type template and a
 * matching list of column names. The tables are download tracks, download albums, play records and
 * radio listen records. onUpgrade does nothing, so raising DATABASE_VERSION changes no existing
 * schema. Every table ends with three reserveText and two reserveInt columns besides its own.
 */
package com.jaltalor.platform.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema of jaltalorTv.db, which every DAO shares by creating its own helper. The table and
 * column names here must match the strings used in those DAO queries.
 */
public class JaltalorTvDatabaseHelper extends SQLiteOpenHelper {

    // 数据库版本号
    public static final int DATABASE_VERSION = 1;

    public JaltalorTvDatabaseHelper(Context context) {
        // The name is used as a file name in the app's database directory. A null cursor factory
        // gives the default cursors.
        super(context, "jaltalorTv.db", null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no schema yet. IF NOT EXISTS
     * keeps each statement harmless if a table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建下载数据表
        createDownloadTrackTable(sqLiteDatabase);
        createDownloadAlbumTable(sqLiteDatabase);
        // 创建播放记录数据表
        createPlayRecordTable(sqLiteDatabase);
        // 创建电台收听记录数据表
        createRadioListenRecordTable(sqLiteDatabase);
    }

    /**
     * Left empty, so a database created at an older version keeps its tables and columns unchanged
     * after a version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * The table has 18 columns. The trailing numbers 0 to 17 pair each placeholder with the name
     * at the same position in the argument list. A new column needs both a placeholder and a name
     * inserted at the same place.
     */
    private void createDownloadTrackTable(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS DownloadTrackTable";
        // Placeholders are filled in order. For example, the first two produce "(_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, downloadId INTEGER". Too few names throws
        // MissingFormatArgumentException, while extra names are silently ignored. Under SQLite
        // affinity rules, VARCHAR becomes TEXT and INT becomes INTEGER.
        sql += String.format("(%s INTEGER PRIMARY KEY AUTOINCREMENT" //0
                        + ", %s INTEGER" //1
                        + ", %s VARCHAR" //2
                        + ", %s VARCHAR" //3
                        + ", %s INT" //4
                        + ", %s INT" //5
                        + ", %s VARCHAR" //6
                        + ", %s VARCHAR" //7
                        + ", %s VARCHAR" // 8
                        + ", %s INT" // 9
                        + ", %s VARCHAR" // 10
                        + ", %s INT" // 11
                        + ", %s INT" // 12
                        + ", %s VARCHAR" // 13
                        + ", %s VARCHAR" // 14
                        + ", %s VARCHAR" // 15
                        + ", %s INT" // 16
                        + ", %s INT" // 17
                        + " )"
                , "_id"
                , "downloadId"
                , "trackId"
                , "title"
                , "duration"
                , "size"
                , "artist"
                , "url"
                , "imgUrl"
                , "albumId"
                , "path"
                , "startAt"
                , "hasDownload"
                , "reserveText1"
                , "reserveText2"
                , "reserveText3"
                , "reserveInt1"
                , "reserveInt2"
        );
        // Running this inside onCreate puts it in the helper's creation transaction, so a failure
        // here leaves no partial schema.
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * The table has 12 columns; albumId is stored as text here.
     */
    private void createDownloadAlbumTable(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS DownloadAlbumTable";
        sql += String.format("(%s INTEGER PRIMARY KEY AUTOINCREMENT" // 0
                        + ", %s VARCHAR" // 1
                        + ", %s VARCHAR" // 2
                        + ", %s VARCHAR" // 3
                        + ", %s VARCHAR" // 4
                        + ", %s INT" // 5
                        + ", %s VARCHAR" // 6
                        + ", %s VARCHAR" // 7
                        + ", %s VARCHAR" // 8
                        + ", %s VARCHAR" // 9
                        + ", %s INT" // 10
                        + ", %s INT" // 11
                        + " )"
                , "_id"
                , "albumId"
                , "title"
                , "imgUrl"
                , "desc"
                , "trackCount"
                , "supplier"
                , "reserveText1"
                , "reserveText2"
                , "reserveText3"
                , "reserveInt1"
                , "reserveInt2"
        );
        // This runs after the track table and before the play-record table, in the order onCreate
        // calls them.
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * The table has 20 columns. PlayRecordManager treats uploadState 0 as pending and 2 as a
     * failed upload.
     */
    private void createPlayRecordTable(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS PlayRecordTable";
        // AUTOINCREMENT ids are increasing and never reused, so ordering by _id follows insertion
        // order. PlayRecordManager relies on this for its _id ranges.
        sql += String.format("(%s INTEGER PRIMARY KEY AUTOINCREMENT" // 0
                        + ", %s VARCHAR" // 1
                        + ", %s VARCHAR" // 2
                        + ", %s INT" // 3
                        + ", %s INT" // 4
                        + ", %s LONG" // 5
                        + ", %s INT" // 6
                        + ", %s INT" // 7
                        + ", %s VARCHAR" // 8
                        + ", %s INT" // 9
                        + ", %s INT" // 10
                        + ", %s VARCHAR" // 11
                        + ", %s VARCHAR" // 12
                        + ", %s VARCHAR" // 13
                        + ", %s VARCHAR" // 14
                        + ", %s VARCHAR" // 15
                        + ", %s VARCHAR" // 16
                        + ", %s VARCHAR" // 17
                        + ", %s INT" // 18
                        + ", %s INT" // 19
                        + " )"
                , "_id"
                , "trackId"
                , "albumId"
                , "duration"
                , "playedSecs"
                , "startedAt"
                , "playType"
                , "uploadState"
                , "title"
                , "trackTotal"
                , "fileSize"
                , "artist"
                , "url"
                , "imgUrl"
                , "albumTitle"
                , "reserveText1"
                , "reserveText2"
                , "reserveText3"
                , "reserveInt1"
                , "reserveInt2"
        );
        // An existing PlayRecordTable is left as is, even if its columns differ from this list.
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * The table has 15 columns. radioId carries no UNIQUE constraint, so RadioListenRecordManager
     * keeps one row per station by checking before it inserts.
     */
    private void createRadioListenRecordTable(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS RadioListenRecordTable";
        // updateTime is declared LONG, which SQLite gives NUMERIC affinity. Whole-number times are
        // therefore stored as integers and sort numerically.
        sql += String.format("(%s INTEGER PRIMARY KEY AUTOINCREMENT" // 0
                        + ", %s INT" // 1
                        + ", %s VARCHAR" // 2
                        + ", %s VARCHAR" // 3
                        + ", %s VARCHAR" // 4
                        + ", %s INT" // 5
                        + ", %s INT" // 6
                        + ", %s VARCHAR" // 7
                        + ", %s VARCHAR" // 8
                        + ", %s LONG" // 9
                        + ", %s VARCHAR" // 10
                        + ", %s VARCHAR" // 11
                        + ", %s VARCHAR" // 12
                        + ", %s INT" // 13
                        + ", %s INT" // 14
                        + " )"
                , "_id"
                , "radioId"
                , "radioImageUrl"
                , "radioName"
                , "radioUrl"
                , "scheduleId"
                , "programId"
                , "programName"
                , "programBackUrl"
                , "updateTime"
                , "reserveText1"
                , "reserveText2"
                , "reserveText3"
                , "reserveInt1"
                , "reserveInt2"
        );
        // This is the last table created by onCreate.
        sqLiteDatabase.execSQL(sql);
    }

}
