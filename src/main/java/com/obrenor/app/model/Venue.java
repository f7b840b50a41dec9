/*
 * Where an event takes place: id, name, address parts, coordinates, seating chart link, upcoming
 * concert count and market id. Only the id and the formatted address have setters; the other
 * fields keep whatever values the object was built or read with.
 */
package com.obrenor.app.model;

import java.io.Serializable;

/** Where an event takes place: its name, address and seating chart. */
public class Venue implements Serializable {
    private String id;
    private String venueName;
    private String formattedAddress;
    /**
     * Event.hasSeatingChartURL checks this value with StringUtils.isEmpty to decide whether the
     * venue has a chart.
     */
    private String seatingChartURL;

    private double latitude;
    private double longitude;
    private String street;
    private String formattedCityStateZip;
    private int upcomingConcertCount;
    /**
     * Kept as a String, while LocationInfo holds its market id as an int.
     */
    private String marketId;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getFormattedCityStateZip() {
        return formattedCityStateZip;
    }

    public int getUpcomingConcertCount() {
        return upcomingConcertCount;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getSeatingChartURL() {
        return seatingChartURL;
    }

    /**
     * Shows only the id and name, for example <venue id=12, name=Arena>.
     */
    public String toString() {
        return "<venue id=" + id + ", name=" + venueName + ">";
    }
}
