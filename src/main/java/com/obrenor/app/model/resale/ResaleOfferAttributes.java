/*
 * Holds where a resale offer's seats are and what one ticket costs, with getters only.
 * ResaleOffer.isSpecificSeatsDetermined reads row and seatStart from here to tell exact seats from
 * a section-only offer.
 */
package com.obrenor.app.model.resale;

import java.io.Serializable;

/** Where the seats of a resale offer are, and the price of one ticket. */
public class ResaleOfferAttributes implements Serializable {
    private String section;
    private String row;
    /**
     * If this or row is null, the offer counts as having no specific seats yet.
     */
    private String seatStart;
    private String seatEnd;
    private String seats;
    /**
     * A primitive, so it is false when the service leaves it out.
     */
    private boolean generalAdmission;
    private double price;
    private String currency;
    private String note;

    public String getSection() {
        return section;
    }

    public String getRow() {
        return row;
    }

    public String getSeatStart() {
        return seatStart;
    }

    public String getSeatEnd() {
        return seatEnd;
    }

    public String getSeats() {
        return seats;
    }

    public boolean isGeneralAdmission() {
        return generalAdmission;
    }

    public double getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }

    public String getCurrency() {
        return currency;
    }
}
