package com.obrenor.app.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** The tickets asked for: a quantity of each ticket type of one event. */
public class Reservation implements Serializable {
    private final String eventId;
    private final Map<String, Integer> quantities = new LinkedHashMap<String, Integer>();

    public Reservation(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    /** Asks for this many tickets of the type; zero or less asks for none. */
    public void addTicket(String ticketId, int quantity) {
        if (quantity > 0) {
            quantities.put(ticketId, quantity);
        } else {
            quantities.remove(ticketId);
        }
    }

    public Map<String, Integer> getQuantities() {
        return quantities;
    }

    public boolean hasTickets() {
        return !quantities.isEmpty();
    }

    /** All tickets asked for, over the types. */
    public int getQuantity() {
        int total = 0;
        for (int quantity : quantities.values()) {
            total += quantity;
        }
        return total;
    }
}
