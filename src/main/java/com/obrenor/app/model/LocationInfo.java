/*
 * A mutable record of a place: its coordinates, city, state and country, a formatted address, and
 * the id and name of the market it lies in. Every field has a plain getter and setter with no
 * checks, so values pass through unchanged and unset ones keep Java defaults.
 */
package com.obrenor.app.model;

import java.io.Serializable;

/** A place the user chose or the device is at, with the market (city area) it belongs to. */
public class LocationInfo implements Serializable {
    /**
     * Both coordinates default to 0 until set, so a place never filled in reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String state;
    private String country;
    /**
     * An int here and 0 until set, while Venue keeps its market id as a String.
     */
    private int marketId;
    private String marketName;
    /**
     * Set as given; nothing here builds it from city, state and country.
     */
    private String formattedAddress;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}
