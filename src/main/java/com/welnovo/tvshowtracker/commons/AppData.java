/*
 * Holds the app's saved shows in one process-wide instance, backed by a SQLite table where each
 * row keeps a show id and the show serialized as JSON with Gson. On creation, and whenever
 * makeSavedShowsUpToDateWithDB is called, the in-memory list is reloaded from the table and sorted
 * by name. The save methods upsert a row by id, while delete removes a row without touching the
 * list. updateScheduleAndWatchlistData walks the in-memory shows to build two derived lists:
 * unwatched episodes that have aired, and episodes airing today through six days ahead, ordered by
 * weekday starting at today. Air dates are parsed as year-month-day strings split on hyphens, and
 * weekday names come from string resources.
 */
package com.welnovo.tvshowtracker.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.data.Network;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.database.SavedShowsDbHelper;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Instances come only from getInstance, since the constructor is private; every method works on
 * the shared fields declared further down.
 */
public class AppData {
    /**
     * Application context, so the long-lived instance keeps no reference to an activity; it is
     * also used to read the weekday string resources.
     */
    private Context mContext;
    private SavedShowsDbHelper mDbHelper;

    private AppData(Context context) {
        mContext = context.getApplicationContext();
        mDbHelper = new SavedShowsDbHelper(mContext);

        // A fresh instance always has null fields here, so this branch runs every time and gives
        // the schedule and watch lists empty values; their getters return empty lists, not null,
        // until updateScheduleAndWatchlistData runs.
        if (savedShows == null) {

            savedShows = new ArrayList<>();
            scheduleData = new ArrayList<>();
            watchListData = new ArrayList<>();
        }
        // Replaces the empty list with the stored shows, already sorted by name.
        savedShows = getAllSavedShows();
    }

    /**
     * Discards the in-memory list and reloads it from the table; this is the way to bring it in
     * line after deleteShowFromDB or the save path that leaves the list alone.
     */
    public void makeSavedShowsUpToDateWithDB() {
        savedShows = getAllSavedShows();
    }

    /**
     * Reads every row, decodes each JSON column into a Show and returns a new list sorted by name.
     */
    public ArrayList<Show> getAllSavedShows() {

        ArrayList<Show> allShows = new ArrayList<>();

        // The query has no selection, so every saved row is loaded.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {"showid", "showdata"};
        // The id ordering matters only for ties: the later name sort is stable, so two shows with
        // the same name stay in descending id order.
        String sortOrder = "showid DESC";

        Cursor c = db.query("savedShows", projection, null, null, null, null, sortOrder);

        while (c.moveToNext()) {

            String showData = c.getString(c.getColumnIndex("showdata"));

            // Rows with a null column, JSON Gson cannot parse, or JSON that decodes to null are
            // skipped without error, so one bad row never stops the load.
            if (showData != null) {
                try {
                    Gson gson = new Gson();
                    Show show = gson.fromJson(showData, Show.class);
                    if (show != null) {
                        allShows.add(show);
                    }
                } catch (Exception e) {

                }
            }
        }
        c.close();

        sortSavedShowsByName(allShows);

        return allShows;
    }

    /**
     * Sorts the given list in place and also removes every null show and every show without a name
     * from it, so the caller's own list can shrink.
     */
    public void sortSavedShowsByName(ArrayList<Show> shows) {

        Iterator<Show> iterator = shows.iterator();//using Iterator to remove the object that satisfy the condition
        while (iterator.hasNext()) {
            Show show = iterator.next();
            if (show == null || show.getName() == null) {
                iterator.remove();
            }
        }

        if (shows != null && shows.size() > 0) {
            Collections.sort(shows, new Comparator<Show>() {
                public int compare(Show lhs, Show rhs) {

                    // String.compareTo compares character codes, so ordering is case-sensitive: a
                    // show named Zoo sorts before one named apple because uppercase letters come
                    // first.
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
        }
    }

    public static final String GOOGLE_ANALYTICS_TRACKING_ID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AppData mInstance;

    /**
     * In-memory copy of the saved shows; saveToDB appends newly inserted shows to it, while the
     * other save method and delete leave it as it is.
     */
    private ArrayList<Show> savedShows;
    /**
     * Rebuilt by updateScheduleAndWatchlistData: episodes airing today through six days ahead, in
     * weekday order starting at today.
     */
    private ArrayList<AllEpisodesResponse> scheduleData;
    /**
     * Rebuilt by updateScheduleAndWatchlistData: unwatched episodes whose air date is today or
     * earlier.
     */
    private ArrayList<AllEpisodesResponse> watchListData;

    /**
     * The first caller's application context is stored; contexts passed on later calls are
     * ignored.
     */
    public static AppData getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new AppData(context);
        }

        return mInstance;
    }

    /**
     * Tries an update of the row with the show's id and, only when no row changed, inserts a new
     * row and appends the show to the in-memory list. The return value is the update count, so 0
     * means a new row was inserted and a positive value means an existing row was overwritten.
     */
    private int saveToDB(Show show) throws Exception {
        //Update the stored show, or insert it if it isn't there yet
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

// Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        Gson gson = new Gson();
        // The whole show is stored as one JSON string, so every save rewrites the full record.
        String showData = gson.toJson(show);

        values.put("showdata", showData);

// Which row to update, based on the ID
        String selection = "showid=?";
        String[] selectionArgs = {String.valueOf(show.getId())};

        int count = db.update("savedShows", values, selection, selectionArgs);

        if (count <= 0) {

            ContentValues insertValues = new ContentValues();

            insertValues.put("showid", show.getId());
            insertValues.put("showdata", showData);

// Insert the new row
            db.insert("savedShows", null, insertValues);

            // Only a newly inserted show is appended, so saving the same id twice does not put it
            // in the list twice; an update leaves the list entry as it was.
            savedShows.add(show);
        }
        return count;
    }

    /**
     * Same upsert and return value as saveToDB, but the in-memory list is never changed, even on
     * insert; the new show appears there only after the list is reloaded from the table.
     */
    private int saveToDBWithoutChangingPagerData(Show show) throws Exception {
        //Update the stored show, or insert it if it isn't there yet
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

// Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        Gson gson = new Gson();
        String showData = gson.toJson(show);

        values.put("showdata", showData);

// Which row to update, based on the ID
        String selection = "showid=?";
        String[] selectionArgs = {String.valueOf(show.getId())};

        int count = db.update("savedShows", values, selection, selectionArgs);

        if (count <= 0) {

            ContentValues insertValues = new ContentValues();

            insertValues.put("showid", show.getId());
            insertValues.put("showdata", showData);

// Insert the new row
            db.insert("savedShows", null, insertValues);
        }
        return count;
    }


    /**
     * Returns saveToDB's count, or -1 when saveToDB throws, so callers can tell 0 (inserted) from
     * -1 (failed).
     */
    public int addToSavedShowsAndSaveToDB(Show show) {

        int result = -1;

        try {
            result = saveToDB(show);
        } catch (Exception e) {

        }

        return result;

    }

    /**
     * Same result codes as addToSavedShowsAndSaveToDB, without touching the in-memory list.
     */
    public int addToSavedShowsAndSaveToDBWithoutChangingPagerData(Show show) {

        int result = -1;

        try {
            result = saveToDBWithoutChangingPagerData(show);
        } catch (Exception e) {

        }

        return result;

    }

    /**
     * Returns the live list, not a copy, so changes the caller makes to it are what
     * updateScheduleAndWatchlistData later reads.
     */
    public ArrayList<Show> getSavedShows() {

        return savedShows;
    }

    /**
     * Replaces the list reference; later calls to saveToDB append to the list given here.
     */
    public void setSavedShows(ArrayList<Show> savedShows) {
        this.savedShows = savedShows;
    }

    /**
     * Deletes the row for the id and returns the number of rows removed, or -1 when none matched.
     * The in-memory list is left unchanged.
     */
    public int deleteShowFromDB(String id) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = "showid=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {id};
        int result = db.delete("savedShows", selection, selectionArgs);
        if (result <= 0) {
            result = -1;
        }

        return result;
    }

    /**
     * Returns the list built by the last updateScheduleAndWatchlistData call; that call assigns a
     * new list each time, so a reference taken earlier keeps its old contents and must be fetched
     * again.
     */
    public ArrayList<AllEpisodesResponse> getReadyWatchListData() {
        return watchListData;
    }

    /**
     * Same rule as getReadyWatchListData: fetch again after each update.
     */
    public ArrayList<AllEpisodesResponse> getReadyScheduleListData() {
        return scheduleData;
    }

    /**
     * Tells whether an air date of the form year-month-day falls on today or earlier. A null,
     * empty or unparsable date gives false, so such episodes never reach the watch list.
     */
    private boolean episodeAired(String airDate) {

        boolean result = true;

        Calendar tomorrow = Calendar.getInstance();
        // The cutoff is tomorrow at the current time of day.
        tomorrow.add(Calendar.DATE, 1);//tomorrow

        if (airDate != null) {

            try {

                String[] splitted = airDate.split("-");

                if (splitted != null && splitted.length >= 2) {

                    int year = Integer.parseInt(splitted[0]);
                    int month = Integer.parseInt(splitted[1]);
                    int day = Integer.parseInt(splitted[2]);

                    Calendar c = Calendar.getInstance();
                    // Calendar months start at 0, so a month field of 05 becomes 4. Only the date
                    // is set here; the time of day stays that of this later clock reading, so a
                    // date of tomorrow is never before the cutoff while today always is.
                    c.set(year, month - 1, day);

                    if (c.before(tomorrow)) {//the episode airs before tomorrow, which means it really aired.
                        return result;
                    }
                }

            } catch (Exception e) {

                // Any parse error, such as a non-numeric part, gives false.
                return false;
            }

        }

        return false;
    }

    /**
     * Rebuilds both derived lists from the in-memory saved shows, not from the database, so a show
     * saved without changing the in-memory list is left out until that list is reloaded.
     */
    public void updateScheduleAndWatchlistData() {

        ArrayList<AllEpisodesResponse> upcomingEpisodes = new ArrayList<>();
        ArrayList<AllEpisodesResponse> unWatchedEpisodes = new ArrayList<>();

        if (savedShows != null) {

            if (savedShows.size() > 0) {

                for (Show show : savedShows) {

                    if (show != null) {

                        ArrayList<AllEpisodesResponse> episodes = show.getAllEpisodes();

                        if (episodes != null && episodes.size() > 0) {

                            for (AllEpisodesResponse episode : episodes) {

                                if (episode != null) {

                                    // Matching episodes go in as new objects carrying the show's
                                    // name, so the derived lists share no episode objects with the
                                    // saved shows.
                                    if (!episode.isWatched() && episodeAired(episode.getAirdate())) {

                                        AllEpisodesResponse unWatchedEpisode = new AllEpisodesResponse();
                                        unWatchedEpisode.setShowName(show.getName());
                                        unWatchedEpisode.setIsWatched(false);
                                        unWatchedEpisode.setName(episode.getName());
                                        unWatchedEpisode.setSeason(episode.getSeason());
                                        unWatchedEpisode.setNumber(episode.getNumber());
                                        unWatchedEpisode.setAirdate(episode.getAirdate());
                                        unWatchedEpisode.setShowId(episode.getShowId());
                                        unWatchedEpisode.setId(episode.getId());

                                        unWatchedEpisodes.add(unWatchedEpisode);
                                    }

                                    // Checked independently of the watch-list test, so an
                                    // unwatched episode dated today appears in both lists.
                                    if (episodeAirsInUpcomingWeek(episode)) {

                                        AllEpisodesResponse upcomingEpisode = new AllEpisodesResponse();

                                        upcomingEpisode.setShowName(show.getName());
                                        upcomingEpisode.setIsWatched(false);
                                        upcomingEpisode.setName(episode.getName());
                                        upcomingEpisode.setSeason(episode.getSeason());
                                        upcomingEpisode.setNumber(episode.getNumber());
                                        upcomingEpisode.setAirdate(episode.getAirdate());
                                        upcomingEpisode.setAirtime(episode.getAirtime());
                                        Network network = show.getNetwork();
                                        if (network != null) {
                                            upcomingEpisode.setChannelName(network.getName());
                                        }
                                        // The weekday is derived from the air date; when none can
                                        // be derived the episode is left out of the schedule.
                                        String day = getEpisodeDay(upcomingEpisode);

                                        if (day != null) {
                                            upcomingEpisode.setDay(day);

                                            upcomingEpisodes.add(upcomingEpisode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs only when there is at least one saved show; otherwise both lists end up
                // empty.
                upcomingEpisodes = sortByDay(upcomingEpisodes);
            }
        }
        watchListData = unWatchedEpisodes;
        scheduleData = upcomingEpisodes;
    }

    /**
     * Groups the episodes by their localized day name and rebuilds the list starting from today's
     * weekday, wrapping round. On a Thursday the order is Thursday, Friday, Saturday, Sunday,
     * Monday, Tuesday, Wednesday; since the schedule holds only today through six days ahead, each
     * weekday stands for one date, so this gives chronological order.
     */
    private ArrayList<AllEpisodesResponse> sortByDay(ArrayList<AllEpisodesResponse> upcomingEpisodes) {

        ArrayList<AllEpisodesResponse> monday = new ArrayList<>();
        ArrayList<AllEpisodesResponse> tuesday = new ArrayList<>();
        ArrayList<AllEpisodesResponse> wednesday = new ArrayList<>();
        ArrayList<AllEpisodesResponse> thursday = new ArrayList<>();
        ArrayList<AllEpisodesResponse> friday = new ArrayList<>();
        ArrayList<AllEpisodesResponse> saturday = new ArrayList<>();
        ArrayList<AllEpisodesResponse> sunday = new ArrayList<>();

        for (AllEpisodesResponse episode : upcomingEpisodes) {

            // Within one day episodes keep their incoming order, by show and then by each show's
            // episode order. Names are matched against the same resources getDayName uses, so
            // every name it produces finds a bucket; a day matching none would be dropped.
            if (episode != null && episode.getDay() != null) {
                if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.monday))) {
                    monday.add(episode);
                } else if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.tuesday))) {
                    tuesday.add(episode);
                } else if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.wednesday))) {
                    wednesday.add(episode);
                } else if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.thursday))) {
                    thursday.add(episode);
                } else if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.friday))) {
                    friday.add(episode);
                } else if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.saturday))) {
                    saturday.add(episode);
                } else if (episode.getDay().equalsIgnoreCase(mContext.getResources().getString(R.string.sunday))) {
                    sunday.add(episode);
                }

            }
        }

        // The incoming list is cleared and refilled, so the list object passed in is the one
        // returned.
        upcomingEpisodes.clear();

        // The weekday of the current moment decides which bucket comes first.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        if (day == Calendar.SUNDAY) {
            upcomingEpisodes.addAll(sunday);
            upcomingEpisodes.addAll(monday);
            upcomingEpisodes.addAll(tuesday);
            upcomingEpisodes.addAll(wednesday);
            upcomingEpisodes.addAll(thursday);
            upcomingEpisodes.addAll(friday);
            upcomingEpisodes.addAll(saturday);
        } else if (day == Calendar.MONDAY) {
            upcomingEpisodes.addAll(monday);
            upcomingEpisodes.addAll(tuesday);
            upcomingEpisodes.addAll(wednesday);
            upcomingEpisodes.addAll(thursday);
            upcomingEpisodes.addAll(friday);
            upcomingEpisodes.addAll(saturday);
            upcomingEpisodes.addAll(sunday);
        } else if (day == Calendar.TUESDAY) {
            upcomingEpisodes.addAll(tuesday);
            upcomingEpisodes.addAll(wednesday);
            upcomingEpisodes.addAll(thursday);
            upcomingEpisodes.addAll(friday);
            upcomingEpisodes.addAll(saturday);
            upcomingEpisodes.addAll(sunday);
            upcomingEpisodes.addAll(monday);
        } else if (day == Calendar.WEDNESDAY) {
            upcomingEpisodes.addAll(wednesday);
            upcomingEpisodes.addAll(thursday);
            upcomingEpisodes.addAll(friday);
            upcomingEpisodes.addAll(saturday);
            upcomingEpisodes.addAll(sunday);
            upcomingEpisodes.addAll(monday);
            upcomingEpisodes.addAll(tuesday);
        } else if (day == Calendar.THURSDAY) {
            upcomingEpisodes.addAll(thursday);
            upcomingEpisodes.addAll(friday);
            upcomingEpisodes.addAll(saturday);
            upcomingEpisodes.addAll(sunday);
            upcomingEpisodes.addAll(monday);
            upcomingEpisodes.addAll(tuesday);
            upcomingEpisodes.addAll(wednesday);
        } else if (day == Calendar.FRIDAY) {
            upcomingEpisodes.addAll(friday);
            upcomingEpisodes.addAll(saturday);
            upcomingEpisodes.addAll(sunday);
            upcomingEpisodes.addAll(monday);
            upcomingEpisodes.addAll(tuesday);
            upcomingEpisodes.addAll(wednesday);
            upcomingEpisodes.addAll(thursday);
        } else if (day == Calendar.SATURDAY) {
            upcomingEpisodes.addAll(saturday);
            upcomingEpisodes.addAll(sunday);
            upcomingEpisodes.addAll(monday);
            upcomingEpisodes.addAll(tuesday);
            upcomingEpisodes.addAll(wednesday);
            upcomingEpisodes.addAll(thursday);
            upcomingEpisodes.addAll(friday);
        }
        return upcomingEpisodes;
    }

    private void addFakeData(ArrayList<AllEpisodesResponse> upcomingEpisodes) {

        AllEpisodesResponse upcomingEpisode1 = new AllEpisodesResponse();

        upcomingEpisode1.setShowName("SHOWNAME");
        upcomingEpisode1.setIsWatched(false);
        upcomingEpisode1.setName("EPISODENAME");
        upcomingEpisode1.setSeason(2);
        upcomingEpisode1.setNumber(4);
        upcomingEpisode1.setAirdate("2015-11-17");
        upcomingEpisode1.setAirtime("04:00");
        upcomingEpisode1.setName("EPISODENAME");
        upcomingEpisode1.setChannelName("AMC");

        String day1 = "Tuesday";

        upcomingEpisode1.setDay(day1);

        upcomingEpisodes.add(upcomingEpisode1);

        AllEpisodesResponse upcomingEpisode2 = new AllEpisodesResponse();

        upcomingEpisode2.setShowName("SHOWNAME");
        upcomingEpisode2.setIsWatched(false);
        upcomingEpisode2.setName("EPISODENAME");
        upcomingEpisode2.setSeason(2);
        upcomingEpisode2.setNumber(4);
        upcomingEpisode2.setAirdate("2015-11-17");
        upcomingEpisode2.setAirtime("04:00");
        upcomingEpisode2.setName("EPISODENAME");
        upcomingEpisode2.setChannelName("AMC");

        String day2 = "Wednesday";

        upcomingEpisode2.setDay(day2);

        upcomingEpisodes.add(upcomingEpisode2);

        AllEpisodesResponse upcomingEpisode3 = new AllEpisodesResponse();

        upcomingEpisode3.setShowName("SHOWNAME");
        upcomingEpisode3.setIsWatched(false);
        upcomingEpisode3.setName("EPISODENAME");
        upcomingEpisode3.setSeason(2);
        upcomingEpisode3.setNumber(4);
        upcomingEpisode3.setAirdate("2015-11-17");
        upcomingEpisode3.setAirtime("04:00");
        upcomingEpisode3.setName("EPISODENAME");
        upcomingEpisode3.setChannelName("AMC");

        String day3 = "Thursday";

        upcomingEpisode3.setDay(day3);

        upcomingEpisodes.add(upcomingEpisode3);

        AllEpisodesResponse upcomingEpisode4 = new AllEpisodesResponse();

        upcomingEpisode4.setShowName("SHOWNAME");
        upcomingEpisode4.setIsWatched(false);
        upcomingEpisode4.setName("EPISODENAME");
        upcomingEpisode4.setSeason(2);
        upcomingEpisode4.setNumber(4);
        upcomingEpisode4.setAirdate("2015-11-17");
        upcomingEpisode4.setAirtime("04:00");
        upcomingEpisode4.setName("EPISODENAME");
        upcomingEpisode4.setChannelName("AMC");

        String day4 = "Friday";

        upcomingEpisode4.setDay(day4);

        upcomingEpisodes.add(upcomingEpisode4);

        AllEpisodesResponse upcomingEpisode5 = new AllEpisodesResponse();

        upcomingEpisode5.setShowName("SHOWNAME");
        upcomingEpisode5.setIsWatched(false);
        upcomingEpisode5.setName("EPISODENAME");
        upcomingEpisode5.setSeason(2);
        upcomingEpisode5.setNumber(4);
        upcomingEpisode5.setAirdate("2015-11-17");
        upcomingEpisode5.setAirtime("04:00");
        upcomingEpisode5.setName("EPISODENAME");
        upcomingEpisode5.setChannelName("AMC");

        String day5 = "Saturday";

        upcomingEpisode5.setDay(day5);

        upcomingEpisodes.add(upcomingEpisode5);
    }

    /**
     * Returns the localized weekday name of the episode's air date, or null when the date is
     * missing or cannot be parsed as year-month-day.
     */
    private String getEpisodeDay(AllEpisodesResponse episode) {

        String dayName = null;
        String airDate = episode.getAirdate();

        if (airDate != null) {

            try {

                String[] splitted = airDate.split("-");

                if (splitted != null && splitted.length >= 2) {

                    int year = Integer.parseInt(splitted[0]);
                    int month = Integer.parseInt(splitted[1]);
                    int day = Integer.parseInt(splitted[2]);

                    Calendar c = Calendar.getInstance();
                    c.set(year, month - 1, day);

                    dayName = getDayName(c.get(Calendar.DAY_OF_WEEK));

                } else {
                    return null;
                }

            } catch (Exception e) {
                return null;
            }

        } else {
            return null;
        }

        return dayName;
    }

    /**
     * Maps a Calendar day-of-week constant to its string resource; any other value gives null.
     */
    private String getDayName(int day) {

        String result = null;

        if (day == Calendar.MONDAY) {
            result = mContext.getResources().getString(R.string.monday);
        } else if (day == Calendar.TUESDAY) {
            result = mContext.getResources().getString(R.string.tuesday);
        } else if (day == Calendar.WEDNESDAY) {
            result = mContext.getResources().getString(R.string.wednesday);
        } else if (day == Calendar.THURSDAY) {
            result = mContext.getResources().getString(R.string.thursday);
        } else if (day == Calendar.FRIDAY) {
            result = mContext.getResources().getString(R.string.friday);
        } else if (day == Calendar.SATURDAY) {
            result = mContext.getResources().getString(R.string.saturday);
        } else if (day == Calendar.SUNDAY) {
            result = mContext.getResources().getString(R.string.sunday);
        }
        return result;
    }

    /**
     * Tells whether the air date falls today or within the next six days; a null or unparsable
     * date gives false, as in episodeAired.
     */
    private boolean episodeAirsInUpcomingWeek(AllEpisodesResponse episode) {

        boolean result = true;

        String airDate = episode.getAirdate();

        Calendar now = Calendar.getInstance();

        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);//yesterday

        Calendar nextWeekToday = (Calendar) now.clone();
        nextWeekToday.add(Calendar.DATE, 7);//next week

        if (airDate != null) {

            try {

                String[] splitted = airDate.split("-");

                if (splitted != null && splitted.length >= 2) {

                    int year = Integer.parseInt(splitted[0]);
                    int month = Integer.parseInt(splitted[1]);
                    int day = Integer.parseInt(splitted[2]);

                    Calendar c = (Calendar) now.clone();
                    c.set(year, month - 1, day);

                    // All three calendars come from one clock reading, so they share the time of
                    // day. The window runs strictly between yesterday and seven days ahead, so
                    // both of those dates fall outside it, and today through six days ahead inside.
                    if (c.after(yesterday) && c.before(nextWeekToday)) {//the episode airs after yesterday & before next week, which means it would be in upcoming week.
                        return result;
                    }
                }

            } catch (Exception e) {

                return false;
            }

        }

        return false;
    }

}
