/*
 * Fetches the event's whole order and keeps only the tickets of a remembered purchase. It then
 * hands the result to the tickets screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Order;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

import java.util.ArrayList;
import java.util.List;

/** Loads the tickets of the order just bought: those of the event's tickets that carry its number. */
final class RecentPurchaseHelper implements ApiCallback<Order> {
    private final MyTicketsActivity activity;
    private ApiRequest request;
    private Order purchase;

    RecentPurchaseHelper(MyTicketsActivity activity, byte unused) {
        this.activity = activity;
    }

    void load(String eventTapId, Order order) {
        purchase = order;
        // Other helpers read this flag; it stays set until the screen clears it or the fetch
        // fails.
        activity.ticketsLoading = true;
        request = AuthService.fetchTickets(eventTapId, this);
    }

    @Override
    public void onSuccess(Order order) {
        List<Ticket> bought = new ArrayList<Ticket>();
        for (Ticket ticket : order.getPurchasedTickets()) {
            // With no remembered purchase, every ticket is kept. Otherwise a ticket is kept only
            // when its order number equals the purchase id: for purchase id "A1", a ticket
            // numbered "A1" stays and one numbered "B2" is dropped.
            if (purchase == null || purchase.getId().equals(ticket.getOrderNumber())) {
                bought.add(ticket);
            }
        }
        // The purchase is shown with only its own tickets; without one, the fetched order is shown
        // whole.
        if (purchase != null) {
            purchase.setPurchasedTickets(bought);
            activity.setOrder(purchase);
        } else {
            activity.setOrder(order);
        }
        activity.refreshTickets();
    }

    @Override
    public void onFailure(Throwable error) {
        // Clears the loading flag so the resale check can refresh the tickets itself.
        activity.ticketsLoading = false;
        activity.dismissTitleBarDialog();
        AbstractTicketsActivity.getServerUnavailableDialog(activity).show();
    }

    void cancel() {
        // Does nothing if load was never called.
        if (request != null) {
            request.cancel();
        }
    }
}
