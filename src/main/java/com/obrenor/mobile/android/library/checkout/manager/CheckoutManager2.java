/*
 * Keeps one ticket hold (cart) on the checkout service for one event and takes it through to a
 * purchase, reporting each step to every registered listener. startCart asks for a new cart and
 * either waits for a captcha answer (sendCaptcha) or schedules pollCart, which asks again every
 * POLL_INTERVAL until the service reports RESERVED, NO_TICKETS or CAPTCHA. RESERVED starts a
 * per-second countdown on the main-thread handler and, once startCheckout has set checkingOut,
 * chains delivery options into payment methods. startPurchase may stop for an insurance answer
 * that restarts the purchase. The cart, the latest pending request and the checkingOut flag are
 * shared by all these steps, and clearCart, resetCheckout and cancelCheckout each undo part of
 * that state.
 */
package com.obrenor.mobile.android.library.checkout.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.CartItem;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Reservation;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.Upsell;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.model.PurchaseResult;
import com.obrenor.mobile.android.library.checkout.timer.TimerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The primary checkout: holds tickets of one event in a cart on the checkout service, waits until
 * the service has found them, gets the delivery and payment options, takes the add-ons, and buys.
 * While tickets are held it runs the hold timer. Screens follow it as {@link CheckoutListener}s.
 */
public final class CheckoutManager2 {
    private static final Logger logger = LoggerFactory.getLogger(CheckoutManager2.class);
    /** Milliseconds between two questions to the service while it is still looking for tickets. */
    static final long POLL_INTERVAL = 1000;
    /**
     * Lazily created by getInstance and never replaced, so every caller shares one cart and one
     * set of listeners.
     */
    private static CheckoutManager2 instance;

    /**
     * Copy-on-write lists let a listener or callback remove itself while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<CheckoutListener> listeners = new CopyOnWriteArrayList<CheckoutListener>();
    private final List<TimerCallback> timerCallbacks = new CopyOnWriteArrayList<TimerCallback>();
    /**
     * Bound to the main looper, so the poll and tick runnables, and the notifications they send,
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Event event;
    /**
     * The reservation to hold; while it is null, startCart does nothing.
     */
    private Reservation ticketRequest;
    private Cart cart;
    private List<DeliveryOption> deliveryOptions = new ArrayList<DeliveryOption>();
    private DeliveryOption deliveryOption;
    private PaymentMethod paymentMethod;
    /**
     * The card's security code sent with the purchase; it is cleared on a new payment choice, on a
     * failed purchase and on every reset.
     */
    private String cin;
    private PurchaseResult purchaseResult;
    /**
     * Used only by getTicketQuantity, when there is neither a cart ticket item nor a reservation.
     */
    private int quantity;
    private boolean active;
    private boolean pollingEnabled = true;
    /**
     * Set by startCheckout so that a poll reaching RESERVED goes on to load options. It is cleared
     * on NO_TICKETS, on checkout errors, once payment options arrive, and by cancelCheckout.
     */
    private boolean checkingOut;
    private int secondsLeft;
    /**
     * Each new request overwrites this field, so cancelPending reaches only the most recently
     * started request.
     */
    private ApiRequest pending;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollCart();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decremented before display; startTimer adds one, so the first tick shows the full
            // hold time. For example, a hold of 90 gives 91 here, then 90 and "1:30".
            secondsLeft--;
            if (secondsLeft > 0) {
                // Minutes and zero-padded seconds, for example 65 seconds gives "1:05".
                String time = String.format(Locale.US, "%d:%02d", secondsLeft / 60, secondsLeft % 60);
                for (CheckoutListener listener : listeners) {
                    listener.notifyTimer(time);
                }
                for (TimerCallback callback : timerCallbacks) {
                    callback.updateTimer(time);
                }
                // Re-posts itself every second while time remains. At zero the expiry is reported
                // once and nothing is re-posted, so a hold time of 0 expires on the first tick.
                handler.postDelayed(this, 1000);
            } else {
                for (CheckoutListener listener : listeners) {
                    listener.notifyExpired();
                }
                for (TimerCallback callback : timerCallbacks) {
                    callback.onTimerExpired();
                }
            }
        }
    };

    private CheckoutManager2() {
    }

    public static synchronized CheckoutManager2 getInstance() {
        if (instance == null) {
            instance = new CheckoutManager2();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so each listener hears each notification once.
     */
    public void addListener(CheckoutListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CheckoutListener listener) {
        listeners.remove(listener);
    }

    public void addTimerCallback(TimerCallback callback) {
        if (!timerCallbacks.contains(callback)) {
            timerCallbacks.add(callback);
        }
    }

    public void removeTimerCallback(TimerCallback callback) {
        timerCallbacks.remove(callback);
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setReservation(Reservation reservation) {
        ticketRequest = reservation;
    }

    /** The tickets asked for. */
    public Reservation getTicketRequest() {
        return ticketRequest;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** Tickets held in the cart, else the quantity asked for. */
    public int getTicketQuantity() {
        // A held cart counts its ticket item's seats, which take precedence over what was asked
        // for.
        if (cart != null && cart.getCartItemTicket() != null) {
            return cart.getCartItemTicket().getTotalSeat();
        }
        // With no cart item, a reservation of 4 gives 4; with no reservation either, the value
        // from setQuantity is used.
        return ticketRequest != null ? ticketRequest.getQuantity() : quantity;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setPollingEnabled(boolean enabled) {
        pollingEnabled = enabled;
        // Disabling drops any queued poll. Enabling queues nothing by itself; the next
        // schedulePoll or startCheckout does.
        if (!enabled) {
            handler.removeCallbacks(poll);
        }
    }

    public Cart getCart() {
        return cart;
    }

    /** A cart of this event is held; one whose tickets the service is still looking for (as after its captcha) goes on to the listings. */
    public boolean hasCartFor(Event forEvent) {
        return cart != null && forEvent != null && forEvent.getTapId() != null && forEvent.getTapId().equals(cart.getEventId())
                && !"RESERVING".equals(cart.getStatus());
    }

    public int getCartCount() {
        // Only one cart is ever held, so the count is 0 or 1.
        return cart == null ? 0 : 1;
    }

    /** The cart's id, the order it will become. */
    public String getOrder() {
        return cart == null ? null : cart.getId();
    }

    public Map<String, String> getCartMetrics() {
        // Keys are cart, tickets and total. The map is empty without a cart, and total is left out
        // when the cart has no total.
        Map<String, String> metrics = new HashMap<String, String>();
        if (cart != null) {
            metrics.put("cart", cart.getId());
            metrics.put("tickets", String.valueOf(getTicketQuantity()));
            if (cart.getCartTotal() != null) {
                metrics.put("total", String.valueOf(cart.getCartTotal().getGrandTotal()));
            }
        }
        return metrics;
    }

    /** Lowest ticket price of the event. */
    public double getLowPrice() {
        // MAX_VALUE is a sentinel: with no event or no tickets it stays untouched and 0 is
        // returned. Prices 20 and 35 give 20.
        double low = Double.MAX_VALUE;
        for (Ticket ticket : event == null ? new ArrayList<Ticket>() : event.getTickets()) {
            low = Math.min(low, ticket.getPrice());
        }
        return low == Double.MAX_VALUE ? 0 : low;
    }

    public double getHighPrice() {
        // Starts at 0, so no event or no tickets also gives 0.
        double high = 0;
        for (Ticket ticket : event == null ? new ArrayList<Ticket>() : event.getTickets()) {
            high = Math.max(high, ticket.getPrice());
        }
        return high;
    }

    /** Asks the service to hold the tickets of the ticket request; with none chosen yet (a plain sign-in), nothing is held. */
    public void startCart(boolean newCart) {
        if (ticketRequest == null) {
            return;
        }
        // Any earlier request and countdown are stopped, and an earlier cart is released and
        // forgotten, before the new cart is asked for, so at most one hold exists.
        cancelPending();
        stopTimer();
        if (cart != null) {
            CheckoutApi.releaseCart(cart.getId());
            cart = null;
        }
        pending = CheckoutApi.createCart(ticketRequest, new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart created) {
                cart = created;
                for (CheckoutListener listener : listeners) {
                    // Sent on every successful create, before it is known whether a captcha is
                    // needed.
                    listener.notifyProgress(CheckoutEvent.TICKET_RESERVATION_STARTED);
                }
                // A captcha cart schedules no poll; polling resumes only after sendCaptcha
                // succeeds.
                if ("CAPTCHA".equals(created.getStatus())) {
                    for (CheckoutListener listener : listeners) {
                        listener.notifyCaptcha(created);
                    }
                } else {
                    for (CheckoutListener listener : listeners) {
                        listener.notifyReservationReady();
                    }
                    schedulePoll();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                processingError(error);
            }
        });
    }

    /** Starts the reservation again, with a new captcha when the service asks for one. */
    public void startTicketReservation(boolean newCart) {
        startCart(newCart);
    }

    public void sendCaptcha(Cart captcha) {
        // Success replaces the cart and resumes polling. Failure reports false with the error and
        // schedules nothing, so the screen must send another answer.
        pending = CheckoutApi.sendCaptcha(captcha, new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart answered) {
                cart = answered;
                for (CheckoutListener listener : listeners) {
                    listener.notifyCaptchaResult(true, null);
                }
                schedulePoll();
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyCaptchaResult(false, error);
                }
            }
        });
    }

    private void schedulePoll() {
        // Removing first keeps at most one poll queued. Nothing is posted once polling is off or
        // the cart was cleared.
        handler.removeCallbacks(poll);
        if (pollingEnabled && cart != null) {
            handler.postDelayed(poll, POLL_INTERVAL);
        }
    }

    /** While the service looks for the tickets, asks again; then reports what it found. */
    void pollCart() {
        // A cart cleared between scheduling and running stops the loop here.
        if (cart == null) {
            return;
        }
        pending = CheckoutApi.getCart(cart.getId(), new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart polled) {
                cart = polled;
                String status = polled.getStatus();
                if ("RESERVED".equals(status)) {
                    // The countdown starts from the service's hold time, and no further poll is
                    // scheduled.
                    startTimer(polled.getHoldTime());
                    for (CheckoutListener listener : listeners) {
                        listener.notifyProgress(CheckoutEvent.TICKETS_RESERVED);
                    }
                    // Without a started checkout, the cart just stays reserved until startCheckout
                    // loads options directly.
                    if (checkingOut) {
                        loadDeliveryOptions();
                    }
                } else if ("NO_TICKETS".equals(status)) {
                    checkingOut = false;
                    for (CheckoutListener listener : listeners) {
                        listener.notifyNoTickets();
                    }
                } else if ("CAPTCHA".equals(status)) {
                    for (CheckoutListener listener : listeners) {
                        listener.notifyCaptcha(polled);
                    }
                } else {
                    for (CheckoutListener listener : listeners) {
                        listener.notifyPolling();
                    }
                    schedulePoll();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures during a checkout go to the checkout-error path, which also clears
                // checkingOut; other failures are plain processing errors.
                if (checkingOut) {
                    checkoutError(error);
                } else {
                    processingError(error);
                }
            }
        });
    }

    /** Gets the delivery and payment options of the held tickets, once the service holds them. */
    public void startCheckout() {
        // The flag is set first so that a poll started below, on reaching RESERVED, continues into
        // delivery options.
        checkingOut = true;
        setPollingEnabled(true);
        if (cart != null && "RESERVED".equals(cart.getStatus())) {
            // Otherwise pollCart runs at once rather than after an interval; if no cart exists it
            // returns and nothing happens.
            loadDeliveryOptions();
        } else {
            pollCart();
        }
    }

    /** Goes on with the checkout after an interruption (a captcha, or a retry after an error). */
    public void continueCheckout(boolean retry) {
        startCheckout();
    }

    public void cancelCheckout() {
        // The cart and its countdown stay; only the checkout step and any polling stop.
        checkingOut = false;
        cancelPending();
        handler.removeCallbacks(poll);
    }

    private void loadDeliveryOptions() {
        // Expects a cart; it is reached only after the cart reported RESERVED.
        pending = CheckoutApi.getDeliveryOptions(cart.getId(), new ApiCallback<List<DeliveryOption>>() {
            @Override
            public void onSuccess(List<DeliveryOption> options) {
                deliveryOptions = options;
                // An earlier choice is kept. Otherwise the first option becomes the default, and
                // an empty list leaves it null.
                if (deliveryOption == null && !options.isEmpty()) {
                    deliveryOption = options.get(0);
                }
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.GOT_DELIVERY_OPTIONS);
                }
                // Payment methods are asked for only after delivery options succeed, so
                // GOT_PAYMENT_OPTIONS always follows GOT_DELIVERY_OPTIONS.
                loadPaymentOptions();
            }

            @Override
            public void onFailure(Throwable error) {
                checkoutError(error);
            }
        });
    }

    private void loadPaymentOptions() {
        pending = CheckoutApi.getPaymentMethods(new ApiCallback<List<PaymentMethod>>() {
            @Override
            public void onSuccess(List<PaymentMethod> methods) {
                // The list is stored on the other manager, and getPaymentMethods reads it back
                // from there.
                CheckoutManager.getInstance().setPaymentMethods(methods);
                // With no earlier choice, the first enabled, unexpired card is taken; if there is
                // none, the method stays null.
                if (paymentMethod == null) {
                    for (PaymentMethod method : methods) {
                        if (isPaymentMethodValid(method) && !isPaymentMethodExpired(method)) {
                            paymentMethod = method;
                            break;
                        }
                    }
                }
                // The checkout step ends here, so later polls of a RESERVED cart do not reload
                // options.
                checkingOut = false;
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.GOT_PAYMENT_OPTIONS);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                checkoutError(error);
            }
        });
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public DeliveryOption getDeliveryOption() {
        return deliveryOption;
    }

    public DeliveryOption getSelectedDeliveryOption() {
        return deliveryOption;
    }

    /** Delivers the tickets this way; the payment options are asked again, as they may depend on it. */
    public void setDeliveryOption(final DeliveryOption option) {
        // Expects a held cart. The option is stored only after the service accepts it, so a
        // failure keeps the previous one.
        JsonObject body = new JsonObject();
        body.addProperty("deliveryOptionId", option.getId());
        pending = CheckoutApi.updateCart(cart.getId(), "delivery", body, new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart updated) {
                cart = updated;
                deliveryOption = option;
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.DELIVERY_OPTION_SELECTED);
                }
                loadPaymentOptions();
            }

            @Override
            public void onFailure(Throwable error) {
                processingError(error);
            }
        });
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return paymentMethod;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return CheckoutManager.getInstance().getPaymentMethods();
    }

    /** No card and no stored id: a placeholder, not a payment method. */
    public static boolean isEmpty(PaymentMethod method) {
        // Expects a non-null method; hasPaymentInfo checks for null before calling it.
        return method.getId() == null && method.getPaymentCard() == null;
    }

    public boolean hasPaymentInfo() {
        return paymentMethod != null && !isEmpty(paymentMethod);
    }

    /** A card pays only with its security code, typed for each purchase. */
    public boolean needsCinValidation() {
        // True for a card until setCin gives a code; a method without a card never asks for one.
        return hasPaymentInfo() && paymentMethod.getPaymentCard() != null && cin == null;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public boolean isPaymentMethodExpired(PaymentMethod method) {
        PaymentCard card = method.getPaymentCard();
        // A method without a card is never counted as expired.
        return card != null && !StringUtils.isValidExpiration(card.getExpirationMonth(), card.getExpirationYear());
    }

    public boolean isPaymentMethodValid(PaymentMethod method) {
        // Only an enabled card counts, so methods without a card are always rejected by
        // selectPaymentMethod.
        return method != null && method.getPaymentCard() != null && method.getPaymentCard().isEnabled();
    }

    /** Pays with this method from now on; false for one that cannot pay. */
    public boolean selectPaymentMethod(PaymentMethod method) {
        if (!isPaymentMethodValid(method) || isPaymentMethodExpired(method)) {
            return false;
        }
        paymentMethod = method;
        // The code typed for the previous method is dropped, so it is never sent with the new one.
        cin = null;
        return true;
    }

    public boolean hasUpsells() {
        return cart != null && !cart.getUpsells().isEmpty();
    }

    public List<Upsell> getUpsells() {
        // With no cart, a new empty list is returned.
        return cart == null ? new ArrayList<Upsell>() : cart.getUpsells();
    }

    public List<CartItem> getUpsellItems() {
        // A copy, so changes to the returned list leave the cart's upsells untouched.
        return new ArrayList<CartItem>(getUpsells());
    }

    /** Changes the add-ons: the items carry their new quantities (zero for the removed ones). */
    public void updateCartItems(List<CartItem> removed, List<CartItem> added) {
        JsonObject body = new JsonObject();
        // Both lists become one map of item id to quantity. An id in both lists keeps the added
        // quantity, because addProperty replaces an existing member.
        for (CartItem item : removed) {
            body.addProperty(item.getId(), item.getQuantity());
        }
        for (CartItem item : added) {
            body.addProperty(item.getId(), item.getQuantity());
        }
        pending = CheckoutApi.updateCart(cart.getId(), "upsells", body, new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart updated) {
                cart = updated;
                for (CheckoutListener listener : listeners) {
                    listener.notifyCartItemsUpdated();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                processingError(error);
            }
        });
    }

    /** Buys the cart with the chosen payment method and security code. */
    public void startPurchase() {
        for (CheckoutListener listener : listeners) {
            listener.notifyProgress(CheckoutEvent.PURCHASE_STARTED);
        }
        JsonObject body = new JsonObject();
        // Without a chosen method, the id goes as JSON null.
        body.addProperty("paymentMethodId", paymentMethod == null ? null : paymentMethod.getId());
        body.addProperty("cin", cin);
        pending = CheckoutApi.purchase(cart.getId(), body, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                // An insurance stop replaces the cart from the answer and keeps the countdown
                // running. selectInsurance or declineInsurance then calls startPurchase again.
                if ("INSURANCE_REQUIRED".equals(answer.get("status").getAsString())) {
                    cart = CheckoutApi.read(answer.get("cart"), Cart.class);
                    for (CheckoutListener listener : listeners) {
                        listener.notifyInsurance();
                    }
                } else {
                    // On completion the countdown stops, but the cart stays until resetCheckout or
                    // clearCart.
                    purchaseResult = CheckoutApi.read(answer.get("result"), PurchaseResult.class);
                    stopTimer();
                    for (CheckoutListener listener : listeners) {
                        listener.notifyProgress(CheckoutEvent.PURCHASE_COMPLETED);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Cleared on every failure, so the code must be typed again before a retry.
                cin = null;
                // Only an ApiException carries a code; any other error, or an unmatched code, is
                // reported as a processing error.
                String code = error instanceof ApiException ? ((ApiException) error).getErrorCode() : null;
                for (CheckoutListener listener : listeners) {
                    if ("PAYMENT_REJECTED".equals(code)) {
                        listener.notifyPaymentRejected(error);
                    } else if ("REMEDIATION".equals(code)) {
                        listener.notifyRemediation(error);
                    } else if ("20004".equals(code) || "PAYMENT_FAILED".equals(code)) {
                        listener.notifyPaymentFailed(error);
                    } else {
                        listener.notifyProcessingError(error);
                    }
                }
            }
        });
    }

    public void selectInsurance(String choiceId) {
        answerInsurance(choiceId, false);
    }

    public void declineInsurance() {
        answerInsurance(null, true);
    }

    private void answerInsurance(String choiceId, boolean decline) {
        JsonObject body = new JsonObject();
        // A decline sends a null choiceId. On success the purchase restarts with the same method
        // and code, which the insurance stop did not clear.
        body.addProperty("choiceId", choiceId);
        body.addProperty("decline", decline);
        pending = CheckoutApi.updateCart(cart.getId(), "insurance", body, new ApiCallback<Cart>() {
            @Override
            public void onSuccess(Cart updated) {
                cart = updated;
                startPurchase();
            }

            @Override
            public void onFailure(Throwable error) {
                processingError(error);
            }
        });
    }

    public PurchaseResult getPurchaseResult() {
        return purchaseResult;
    }

    /** After a purchase: nothing is held any more; the result and the delivery chosen stay readable. */
    public void resetCheckout() {
        // The service hold is not released here, and deliveryOptions, deliveryOption and
        // purchaseResult are kept.
        cancelCheckout();
        stopTimer();
        cart = null;
        paymentMethod = null;
        cin = null;
    }

    /** The tickets held so far are given back. */
    public void resetTickets() {
        clearCart();
    }

    public void clearCart() {
        cancelCheckout();
        stopTimer();
        // The hold is given back on the service before the local cart is dropped; unlike
        // resetCheckout, the delivery choice is forgotten too.
        if (cart != null) {
            CheckoutApi.releaseCart(cart.getId());
        }
        cart = null;
        deliveryOptions = new ArrayList<DeliveryOption>();
        deliveryOption = null;
        paymentMethod = null;
        cin = null;
    }

    /** Gives the held tickets back; the flag is kept for callers that say whether listeners hear of it. */
    public void clearCart(boolean release) {
        clearCart();
    }

    public void destroyCart(boolean release) {
        clearCart();
    }

    /** A screen done with the cart stops listening and gives the tickets back. */
    public void cleanup(CheckoutListener listener) {
        removeListener(listener);
        clearCart();
    }

    private void startTimer(int seconds) {
        // Stopping first keeps a single tick chain. It is posted at once, so the first time shows
        // without a one-second wait.
        stopTimer();
        secondsLeft = seconds + 1;
        handler.post(tick);
    }

    private void stopTimer() {
        handler.removeCallbacks(tick);
    }

    private void cancelPending() {
        if (pending != null) {
            pending.cancel();
        }
    }

    private void processingError(Throwable error) {
        // Logged at debug level, then passed on to every listener.
        logger.debug("cart processing failed: {}", error.toString());
        for (CheckoutListener listener : listeners) {
            listener.notifyProcessingError(error);
        }
    }

    private void checkoutError(Throwable error) {
        // Clearing the flag means a later RESERVED poll does not reload options after the error.
        checkingOut = false;
        for (CheckoutListener listener : listeners) {
            listener.notifyCheckoutError(error);
        }
    }

    /**
     * Holds a cart the service opened outside this manager (the one a transfer is accepted with),
     * to be checked out like one reserved here.
     */
    public void setCart(Cart held) {
        // Only stores the cart: no poll, countdown or notification starts, so startCheckout is
        // needed afterwards.
        cart = held;
    }
}
