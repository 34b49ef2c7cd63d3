package com.welnovo.tvshowtracker.data;

import java.util.ArrayList;

/**
 * A show's air time ("21:00") and weekdays ("Monday").
 */
public class Schedule {

    private String time;
    private ArrayList<String> days;

    public String getTime() {
        return time;
    }

    public ArrayList<String> getDays() {
        return days;
    }
}
