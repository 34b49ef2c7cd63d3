package com.welnovo.tvshowtracker.data;

/**
 * A show's average rating; null when it has none.
 */
public class Rating {

    private Double average;

    public Double getAverage() {
        return average;
    }
}
