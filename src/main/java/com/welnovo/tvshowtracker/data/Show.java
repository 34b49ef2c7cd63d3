package com.welnovo.tvshowtracker.data;

import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;

/**
 * A TVmaze show. allEpisodes is not part of the API's show; it is filled when the show is saved
 * and stored with it in the database.
 */
public class Show {

    private int id;
    private String name;
    private Network network;
    private WebChannel webChannel;
    private Schedule schedule;
    private Rating rating;
    private Image image;
    private ArrayList<AllEpisodesResponse> allEpisodes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Network getNetwork() {
        return network;
    }

    public WebChannel getWebChannel() {
        return webChannel;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public Rating getRating() {
        return rating;
    }

    public Image getImage() {
        return image;
    }

    public ArrayList<AllEpisodesResponse> getAllEpisodes() {
        return allEpisodes;
    }

    public void setAllEpisodes(ArrayList<AllEpisodesResponse> allEpisodes) {
        this.allEpisodes = allEpisodes;
    }
}
