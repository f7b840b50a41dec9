package com.obrenor.app.model.resale;

import com.obrenor.app.model.AreaDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Tickets another fan offers for sale: where the seats are and what they cost. */
public class ResaleOffer implements Serializable {
    private String id;
    private int quantity;
    private ResaleOfferAttributes attributes;
    private List<AreaDetail> areaDetails = new ArrayList<AreaDetail>();
    private List<Fee> fees = new ArrayList<Fee>();

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public ResaleOfferAttributes getAttributes() {
        return attributes;
    }

    public List<AreaDetail> getAreaDetails() {
        return areaDetails;
    }

    public List<Fee> getFees() {
        return fees;
    }

    /** Seats are known (not just "somewhere in the section") when the row and seats are given. */
    public boolean isSpecificSeatsDetermined() {
        return attributes != null && attributes.getRow() != null && attributes.getSeatStart() != null;
    }
}
