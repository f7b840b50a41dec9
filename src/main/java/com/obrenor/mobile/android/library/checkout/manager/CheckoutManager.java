package com.obrenor.mobile.android.library.checkout.manager;

import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Reservation;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The resale checkout (a listing bought from another fan) and the member's stored payment
 * methods, which both checkouts pay with. Screens follow it as {@link CheckoutListener}s.
 */
public final class CheckoutManager {
    private static CheckoutManager instance;

    private final List<CheckoutListener> listeners = new CopyOnWriteArrayList<CheckoutListener>();
    private List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
    private ResaleOffer resaleOffer;
    private String resaleKey;
    private Event event;
    private int quantity;

    private CheckoutManager() {
    }

    public static synchronized CheckoutManager getInstance() {
        if (instance == null) {
            instance = new CheckoutManager();
        }
        return instance;
    }

    public void addListener(CheckoutListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CheckoutListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the resale offer and what was chosen for it. */
    public void reset() {
        resaleOffer = null;
        resaleKey = null;
        event = null;
        quantity = 0;
    }

    public void setResaleOffer(ResaleOffer offer) {
        resaleOffer = offer;
    }

    public ResaleOffer getResaleOffer() {
        return resaleOffer;
    }

    public void setResaleKey(String key) {
        resaleKey = key;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** The resale tickets asked for: the quantity of the offer. */
    public Reservation getTicketRequest() {
        Reservation request = new Reservation(event == null ? null : event.getTapId());
        request.addTicket(resaleOffer == null ? null : resaleOffer.getId(), quantity);
        return request;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> methods) {
        paymentMethods = new ArrayList<PaymentMethod>(methods);
    }

    /** The stored method with this id, or null. */
    public PaymentMethod getPaymentMethod(String id) {
        for (PaymentMethod method : paymentMethods) {
            if (id.equals(method.getId())) {
                return method;
            }
        }
        return null;
    }

    public void addPaymentMethod(PaymentMethod method) {
        paymentMethods.add(method);
    }

    /** Puts the edited method in the place of the stored one with this id. */
    public void replacePaymentMethod(PaymentMethod method, String id) {
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (id.equals(paymentMethods.get(i).getId())) {
                paymentMethods.set(i, method);
                return;
            }
        }
        paymentMethods.add(method);
    }

    /**
     * Saves the changes of a stored method on the service; listeners hear whether it worked. With
     * select, the primary checkout pays with it from now on, with this security code.
     */
    public void updatePaymentMethod(final PaymentMethod method, final String cin, final boolean select) {
        CheckoutApi.updatePaymentMethod(method, new ApiCallback<PaymentMethod>() {
            @Override
            public void onSuccess(PaymentMethod saved) {
                if (select && CheckoutManager2.getInstance().selectPaymentMethod(method)) {
                    CheckoutManager2.getInstance().setCin(cin);
                }
                for (CheckoutListener listener : listeners) {
                    listener.notifyPaymentMethod(true, saved, null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyPaymentMethod(false, method, error);
                }
            }
        });
    }

    /** Starts buying the chosen resale offer. */
    public void startCheckout() {
        for (CheckoutListener listener : listeners) {
            listener.notifyProgress(CheckoutEvent.TICKET_RESERVATION_STARTED);
        }
    }

    public void cancelCheckout() {
    }
}
