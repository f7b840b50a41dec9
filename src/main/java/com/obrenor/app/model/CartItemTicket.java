package com.obrenor.app.model;

import java.util.ArrayList;
import java.util.List;

/** The cart line that holds seats: adds the seat areas and the seat count. */
public class CartItemTicket extends CartItem {
    private List<SeatArea> areas = new ArrayList<SeatArea>();

    public List getAreas() {
        return areas;
    }

    /** The area with this id, or null. */
    public SeatArea getArea(String areaId) {
        for (SeatArea area : areas) {
            if (areaId.equals(area.getId())) {
                return area;
            }
        }
        return null;
    }

    /** Number of seats held, over all ticket types. */
    public int getTotalSeat() {
        int seats = 0;
        for (TicketItem ticket : tickets) {
            seats += ticket.getQuantity();
        }
        return seats;
    }
}
