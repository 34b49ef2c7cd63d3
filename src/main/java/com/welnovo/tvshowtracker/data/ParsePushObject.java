package com.welnovo.tvshowtracker.data;

/**
 * The JSON payload of a push message.
 */
public class ParsePushObject {

    private String alert;

    public String getAlert() {
        return alert;
    }
}
