package com.welnovo.tvshowtracker.data;

/**
 * A TVmaze episode. The air date is "yyyy-MM-dd" and the summary is HTML.
 */
public class Episode {

    private int id;
    private String name;
    private Integer season;
    private Integer number;
    private String airdate;
    private String airtime;
    private String summary;
    private Image image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getAirdate() {
        return airdate;
    }

    public void setAirdate(String airdate) {
        this.airdate = airdate;
    }

    public String getAirtime() {
        return airtime;
    }

    public void setAirtime(String airtime) {
        this.airtime = airtime;
    }

    public String getSummary() {
        return summary;
    }

    public Image getImage() {
        return image;
    }
}
