package com.obrenor.mobile.android.library.dataservices;

import java.util.List;

/** Brings the named tickets up to date at the service, then has the screen show them again. */
public class TicketFetcher {
    private final List<String> ticketNumbers;
    private final RefreshListener listener;

    public TicketFetcher(List<String> ticketNumbers, RefreshListener listener) {
        this.ticketNumbers = ticketNumbers;
        this.listener = listener;
    }

    public void execute() {
        TicketService.refreshTickets(ticketNumbers, new com.obrenor.mobile.android.library.checkout.api.ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                listener.refreshTickets();
            }

            @Override
            public void onFailure(Throwable error) {
                listener.refreshTickets();
            }
        });
    }
}
