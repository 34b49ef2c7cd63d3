package com.welnovo.tvshowtracker.data;

/**
 * The TV network a show airs on.
 */
public class Network {

    private String name;

    public String getName() {
        return name;
    }
}
