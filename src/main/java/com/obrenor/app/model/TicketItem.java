package com.obrenor.app.model;

import java.util.ArrayList;
import java.util.List;

/** A ticket type held in the cart, with the charges that make up its price. */
public class TicketItem extends Ticket {
    private String description;
    private List<Charge> charges = new ArrayList<Charge>();

    public String getDescription() {
        return description;
    }

    public List<Charge> getCharges() {
        return charges;
    }
}
