package com.obrenor.mobile.android.library.ui.views;

import com.obrenor.app.model.Ticket;

/** The ticket a mobile ticket's view shows and which side of it is up; kept as the view's tag. */
public class TicketView {
    private final Ticket ticket;
    private TicketFace face = TicketFace.FRONT;

    public TicketView(Ticket ticket) {
        this.ticket = ticket;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public TicketFace getFace() {
        return face;
    }

    public void setFace(TicketFace face) {
        this.face = face;
    }
}
