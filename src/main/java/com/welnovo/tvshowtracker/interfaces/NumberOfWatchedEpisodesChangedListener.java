package com.welnovo.tvshowtracker.interfaces;

/**
 * Told when an episode list changes which episodes are watched.
 */
public interface NumberOfWatchedEpisodesChangedListener {

    void onNumberOfWatchedEpisodesChanged();
}
