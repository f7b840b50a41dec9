/*
 * A member's order: its id, the id shown to people, its date, the owning user and the tickets
 * bought. The ticket list starts empty. The setter copies the list it is given, while the getter
 * hands out the held list itself, so changes through the getter change the order.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A member's order of one event, with the tickets bought in it. */
public class Order implements Serializable {
    private String id;
    private String displayId;
    private long date;
    private String userId;
    private ArrayList<Ticket> purchasedTickets = new ArrayList<Ticket>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<Ticket> getPurchasedTickets() {
        return purchasedTickets;
    }

    /**
     * Copies into a new list, so later changes to the argument do not reach the order; a null
     * argument throws.
     */
    public void setPurchasedTickets(List<Ticket> tickets) {
        purchasedTickets = new ArrayList<Ticket>(tickets);
    }

    /**
     * True once at least one ticket is held.
     */
    public boolean hasPurchasedTickets() {
        return !purchasedTickets.isEmpty();
    }
}
