package com.obrenor.app.model.resale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Resale tickets of one seller: the offers and how many tickets they hold together. */
public class TicketListing implements Serializable {
    private int quantity;
    private List<ResaleOffer> offers = new ArrayList<ResaleOffer>();

    public int getQuantity() {
        return quantity;
    }

    public List<ResaleOffer> getOffers() {
        return offers;
    }
}
