package com.welnovo.tvshowtracker.data;

/**
 * The web channel a show streams on, used when it has no network.
 */
public class WebChannel {

    private String name;

    public String getName() {
        return name;
    }
}
