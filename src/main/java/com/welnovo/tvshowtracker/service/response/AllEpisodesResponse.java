package com.welnovo.tvshowtracker.service.response;

import com.welnovo.tvshowtracker.data.Episode;

/**
 * An episode as the app keeps it: the API's episode plus the show it belongs to, the channel and
 * weekday used by the schedule, and whether the user has watched it.
 */
public class AllEpisodesResponse extends Episode {

    private String showName;
    private String showId;
    private String channelName;
    private String day;
    private boolean watched;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setIsWatched(boolean watched) {
        this.watched = watched;
    }
}
