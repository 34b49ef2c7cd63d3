/*
 * Holds three Episode references, for the next episode, the previous one and the episode itself,
 * behind plain getters and setters; nothing here fills, links or checks them, so each may be null.
 */
package com.welnovo.tvshowtracker.data;

public class Link {

    private Episode nextepisode;
    private Episode previousepisode;
    private Episode self;

    public Episode getNextepisode() {
        return nextepisode;
    }

    public void setNextepisode(Episode nextepisode) {
        this.nextepisode = nextepisode;
    }

    public Episode getPreviousepisode() {
        return previousepisode;
    }

    public void setPreviousepisode(Episode previousepisode) {
        this.previousepisode = previousepisode;
    }

    public Episode getSelf() {
        return self;
    }

    public void setSelf(Episode self) {
        this.self = self;
    }
}
