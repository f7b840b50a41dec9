package com.obrenor.mobile.android.library.transfer;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.obrenor.android.shared.Analytics;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Invite;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Recipient;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.dataservices.TransferService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The accepting side of a ticket transfer: the invite its token names (the event, the order of the
 * tickets sent, who they were sent to) and the cart the checkout service opens for a signed-in
 * member to accept them with. That cart goes through the checkout engine ({@link CheckoutManager2}):
 * its delivery options, the card that lets paperless tickets in with its security code, and the
 * purchase that completes the transfer. Screens follow it as {@link CheckoutListener}s; when a
 * request of it is over it says so with the local broadcast "tmCartTransferMgrIdle".
 */
public final class TransferManager implements CheckoutListener {
    static final String IDLE_ACTION = "tmCartTransferMgrIdle";
    private static TransferManager instance;

    private final List<CheckoutListener> listeners = new CopyOnWriteArrayList<CheckoutListener>();
    private String token;
    private Invite invite;
    private Recipient recipient;
    private String cartId;
    private boolean loadingOptions;
    private ApiRequest pending;

    private TransferManager() {
    }

    public static synchronized TransferManager getInstance() {
        if (instance == null) {
            instance = new TransferManager();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void addListener(CheckoutListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CheckoutListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the invite of the token; listeners hear TRANSFER_ACCEPTED_STARTED. For a signed-in
     * member the cart to accept with is opened next, and its options are asked for.
     */
    public void load() {
        cancel();
        invite = null;
        recipient = null;
        pending = TransferService.getInvite(token, new ApiCallback<Invite>() {
            @Override
            public void onSuccess(Invite loaded) {
                pending = null;
                invite = loaded;
                recipient = loaded.getRecipient();
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.TRANSFER_ACCEPTED_STARTED);
                }
                if (CheckoutManager.isSignedIn(Analytics.getContext())) {
                    openCart();
                } else {
                    idle();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                pending = null;
                failed(error);
            }
        });
    }

    /** Loads everything again (after the member signed in). */
    public void refresh() {
        load();
    }

    private void openCart() {
        final CheckoutManager2 checkout = CheckoutManager2.getInstance();
        checkout.clearCart();
        checkout.setEvent(invite.getEvent());
        pending = TransferService.openAcceptCart(token, new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart cart) {
                pending = null;
                cartId = cart.getId();
                loadingOptions = true;
                checkout.addListener(TransferManager.this);
                checkout.setCart(cart);
                checkout.startCheckout();
            }

            @Override
            public void onFailure(Throwable error) {
                pending = null;
                failed(error);
            }
        });
    }

    private void failed(Throwable error) {
        for (CheckoutListener listener : listeners) {
            listener.notifyCheckoutError(error);
        }
        idle();
    }

    private void idle() {
        LocalBroadcastManager.getInstance(Analytics.getContext()).sendBroadcast(new Intent(IDLE_ACTION));
    }

    private void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /** Whether the checkout engine holds this transfer's cart. */
    private boolean holdsCart() {
        Cart cart = CheckoutManager2.getInstance().getCart();
        return cart != null && cart.getId().equals(cartId);
    }

    /** The cart's delivery and payment options are in. */
    @Override
    public void onCheckoutEvent(CheckoutEvent event) {
        if (CheckoutEvent.GOT_PAYMENT_OPTIONS == event && holdsCart()) {
            loadingOptions = false;
            idle();
        }
    }

    @Override
    public void onCheckoutError(Throwable error) {
        if (loadingOptions) {
            loadingOptions = false;
            idle();
        }
    }

    /** Forgets the transfer and gives its cart back. */
    public void reset() {
        cancel();
        CheckoutManager2 checkout = CheckoutManager2.getInstance();
        checkout.removeListener(this);
        if (holdsCart()) {
            checkout.clearCart();
        }
        token = null;
        invite = null;
        recipient = null;
        cartId = null;
        loadingOptions = false;
    }

    public Event getEvent() {
        return invite == null ? null : invite.getEvent();
    }

    /** The order of the tickets sent, or null before the invite is in. */
    public Order getOrder() {
        Event event = getEvent();
        return event == null || event.getOrders().isEmpty() ? null : (Order) event.getOrders().get(0);
    }

    /** No tickets to accept (no invite, or one whose tickets are gone). */
    public boolean isCartEmpty() {
        return getOrder() == null || !getOrder().hasPurchasedTickets();
    }

    /** Paperless tickets let in with a card the recipient names, instead of going to an address. */
    public boolean isCreditCardRequired() {
        return invite != null && invite.isCreditCardRequired();
    }

    public Recipient getRecipient() {
        return recipient;
    }

    /** Where the tickets go: kept here, and told to the cart when there is one. */
    public void setRecipient(Recipient changed) {
        recipient = changed;
        if (!holdsCart()) {
            return;
        }
        cancel();
        pending = CheckoutApi.updateCart(cartId, "recipient", new Gson().toJsonTree(changed).getAsJsonObject(),
                new ApiCallback<Cart>() {
                    @Override
                    public void onSuccess(Cart cart) {
                        pending = null;
                        idle();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        pending = null;
                        for (CheckoutListener listener : listeners) {
                            listener.notifyProcessingError(error);
                        }
                        idle();
                    }
                });
    }

    public DeliveryOption getDeliveryOption() {
        return holdsCart() ? CheckoutManager2.getInstance().getDeliveryOption() : null;
    }

    public PaymentMethod getPaymentMethod() {
        return holdsCart() ? CheckoutManager2.getInstance().getPaymentMethod() : null;
    }

    /** The security code of the card that names paperless tickets. */
    public void setCin(String cin) {
        CheckoutManager2.getInstance().setCin(cin);
    }

    /**
     * What accepting waits for: 301 while a request runs; for paperless tickets 423 a card and 422
     * its security code; else 424 the address the tickets go to (and the cart to tell it to); 421
     * when the cart can be checked out.
     */
    public int getErrorCode() {
        CheckoutManager2 checkout = CheckoutManager2.getInstance();
        if (pending != null || loadingOptions) {
            return 301;
        }
        if (isCreditCardRequired()) {
            if (getPaymentMethod() == null || !checkout.hasPaymentInfo()) {
                return 423;
            }
            if (checkout.needsCinValidation()) {
                return 422;
            }
        } else if (RecipientUtils.isEmpty(recipient) || !holdsCart()) {
            return 424;
        }
        return 421;
    }

    /** Accepts the tickets: the checkout engine buys the cart, and its listeners hear PURCHASE_COMPLETED. */
    public void submitTransfer() {
        CheckoutManager2.getInstance().startPurchase();
    }
}
