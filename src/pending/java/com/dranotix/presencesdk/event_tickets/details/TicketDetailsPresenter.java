/*
 * Presenter for the ticket details screen that reads everything from the TicketDetailsParams given
 * at construction.
 */
package com.dranotix.presencesdk.event_tickets.details;

import com.dranotix.presencesdk.base.BasePresenter;

import androidx.annotation.NonNull;

final class TicketDetailsPresenter extends BasePresenter<TmxTicketDetailsContract.View> implements TmxTicketDetailsContract.Presenter {

    private TicketDetailsParams detailsParams;

    TicketDetailsPresenter(@NonNull TicketDetailsParams params) {
        this.detailsParams = params;
    }

    @Override
    public int getColumnCount() {
        return detailsParams.getColumnCount();
    }

    @Override
    public void start() {
        // On start, the view first receives the ticket to display, then the screen-shown analytics
        // call with the id chosen by TicketDetailsParams.
        getView().displayTicketDetails(detailsParams.getTicket());
        getView().sendTicketDetailsScreenShownAnalytics(detailsParams.getAnalyticsEventId());
    }
}
