/*
 * Names the saved-shows SQLite table and its show id and show data columns; SavedShows also
 * inherits the _ID and _COUNT column names from BaseColumns.
 */
package com.welnovo.tvshowtracker.database;

import android.provider.BaseColumns;

public final class SavedShowsDBContract {

    public SavedShowsDBContract() {}

    // Inner class that defines the table contens
    public static abstract class SavedShows implements BaseColumns {


        public static final String TABLE_NAME_SAVED_SHOWS = "savedShows";
        public static final String COLUMN_NAME_SHOW_ID = "showid";
        public static final String COLUMN_NAME_SHOW_DATA = "showdata";

    }
}
