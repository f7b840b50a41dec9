package com.obrenor.app.model.resale;

import java.io.Serializable;

/** Tickets another fan offers for sale: where the seats are and what they cost. */
public class ResaleOffer implements Serializable {
    private String id;
    private int quantity;
    private ResaleOfferAttributes attributes;

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public ResaleOfferAttributes getAttributes() {
        return attributes;
    }

    /** Seats are known (not just "somewhere in the section") when the row and seats are given. */
    public boolean isSpecificSeatsDetermined() {
        return attributes != null && attributes.getRow() != null && attributes.getSeatStart() != null;
    }
}
