package com.obrenor.app.model.resale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The resale tickets being bought: part of a seller's listing, with its fees and totals. */
public class ResaleCart implements Serializable {
    private String id;
    private int quantity;
    private TicketListing ticketListing;
    private TicketListing fullListing;
    private List<Fee> fees = new ArrayList<Fee>();
    private double ticketTotal;
    private double grandTotal;

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    /** The tickets of the listing in this cart. */
    public TicketListing getTicketListing() {
        return ticketListing;
    }

    /** The seller's whole listing. */
    public TicketListing getFullListing() {
        return fullListing;
    }

    public List<ResaleOffer> getOffers() {
        return ticketListing == null ? new ArrayList<ResaleOffer>() : ticketListing.getOffers();
    }

    public List<Fee> getFees() {
        return fees;
    }

    public double getTicketTotal() {
        return ticketTotal;
    }

    public double getGrandTotal() {
        return grandTotal;
    }
}
