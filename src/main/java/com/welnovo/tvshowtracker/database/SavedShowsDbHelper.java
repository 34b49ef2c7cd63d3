package com.welnovo.tvshowtracker.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnovo.tvshowtracker.database.SavedShowsDBContract.SavedShows;

/**
 * Opens the saved shows database: one row per show, holding its id and its JSON.
 */
public class SavedShowsDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "SavedShows.db";

    private static final String SQL_CREATE_SAVED_SHOWS =
            "CREATE TABLE " + SavedShows.TABLE_NAME_SAVED_SHOWS + " (" +
                    SavedShows._ID + " INTEGER PRIMARY KEY," +
                    SavedShows.COLUMN_NAME_SHOW_ID + " INTEGER," +
                    SavedShows.COLUMN_NAME_SHOW_DATA + " TEXT)";

    public SavedShowsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SAVED_SHOWS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SavedShows.TABLE_NAME_SAVED_SHOWS);
        onCreate(db);
    }
}
