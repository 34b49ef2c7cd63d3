package com.welnovo.tvshowtracker.data;

/**
 * The medium and original size image URLs of a show or an episode.
 */
public class Image {

    private String medium;
    private String original;

    public String getMedium() {
        return medium;
    }

    public String getOriginal() {
        return original;
    }
}
