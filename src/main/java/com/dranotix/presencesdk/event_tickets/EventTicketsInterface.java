package com.dranotix.presencesdk.event_tickets;

import java.util.List;

/**
 * What the tickets screen does for its views: reload the tickets after a resale or a transfer started or
 * was cancelled, and say whether its add-to-phone banner shows.
 */
public interface EventTicketsInterface {
    void refreshTicketsView();

    void onCancelPostingStarted(String postingId);

    void onInitiatePostingStarted(List<TmxEventTicketsResponseBody.EventTicket> resaleTickets, String payoutPrice);

    void onCancelTransferStarted(String transferId);

    void onInitiateTransferStarted(List<TmxEventTicketsResponseBody.EventTicket> transferTickets);

    boolean isAddToPhoneBannerDisplayed();
}
