package com.obrenor.app.model;

import java.io.Serializable;
import java.util.Date;

/** The songs an artist played at one show: who, where and when (the songs come with its detail). */
public class SetList implements Serializable {
    private String serverId;
    private Artist artist;
    private String venueName;
    private String venueCityState;
    private long performanceDate;

    public String getServerId() {
        return serverId;
    }

    public Artist getArtist() {
        return artist;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueCityState() {
        return venueCityState;
    }

    public Date getPerformanceDate() {
        return new Date(performanceDate);
    }
}
