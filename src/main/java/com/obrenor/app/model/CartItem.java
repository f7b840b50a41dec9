/*
 * A serializable cart line. Only quantity has a setter. The other fields are protected so that
 * subclasses such as CartItemTicket can read them, and CartItemTicket sums the per-type quantities
 * in tickets separately from this quantity field.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A line of the cart: held seats of one event, or an add-on such as parking. */
public class CartItem implements Serializable {
    protected String id;
    protected String eventId;
    protected String section;
    protected String row;
    protected String startSeat;
    protected String endSeat;
    protected boolean ga;
    protected int quantity;
    protected CartTotal total;
    protected List<TicketItem> tickets = new ArrayList<TicketItem>();

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getSection() {
        return section;
    }

    public String getRow() {
        return row;
    }

    public String getStartSeat() {
        return startSeat;
    }

    public String getEndSeat() {
        return endSeat;
    }

    /** General admission: no assigned seats. */
    public boolean isGA() {
        return ga;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public CartTotal getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, without its element type, so changes made through it change
     * the line and callers cast the elements to TicketItem.
     */
    public List getTickets() {
        return tickets;
    }

    /**
     * For logs, showing only the id and the quantity.
     */
    public String toString() {
        return "<cartItem id=" + id + ", quantity=" + quantity + ">";
    }
}
