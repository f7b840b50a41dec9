/*
 * Compares two tickets only by their seat index, lowest first. Integer.compare is used so that
 * large or negative indexes cannot overflow the way a subtraction could.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Ticket;

import java.util.Comparator;

/** Orders tickets by seat within their section and row. */
final class SeatComparator implements Comparator<Ticket> {
    private final AbstractTicketsActivity activity;

    SeatComparator(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Ticket a, Ticket b) {
        return Integer.compare(a.getSeatIndex(), b.getSeatIndex());
    }
}
