package com.welnovo.tvshowtracker.service.response;

import com.welnovo.tvshowtracker.data.Show;

/**
 * One hit of a show search: how well it matched and the show.
 */
public class SearchShowResponse {

    private double score;
    private Show show;

    public Show getShow() {
        return show;
    }
}
