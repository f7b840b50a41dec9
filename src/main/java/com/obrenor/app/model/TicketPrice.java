/*
 * A Price that also holds a list of areas and orders prices by amount.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.List;

public class TicketPrice extends Price implements Serializable, Comparable<TicketPrice> {

    private List areas;

    public void setAreas(List areas) {
        this.areas = areas;
    }

    public List getAreas(List list) {
        return areas;
    }

    @Override
    public int compareTo(TicketPrice price) {
        // Ascending by amount: 2.0 compared with 3.5 gives -1, and equal amounts give 0.
        return getAmount() == price.getAmount() ? 0 : getAmount() < price.getAmount() ? -1 : 1;
    }

}
