package com.obrenor.mobile.android.library.checkout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.CardType;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Reservation;
import com.obrenor.app.model.resale.ResaleCart;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.app.model.resale.ResaleOrder;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.app.model.resale.TicketListing;
import com.obrenor.mobile.android.library.checkout.activity.TmPurchaseProgressActivity;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.model.PurchaseResult;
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
    private ResaleCart cart;
    private List<DeliveryOption> deliveryOptions = new ArrayList<DeliveryOption>();
    private DeliveryOption deliveryOption;
    private List<ResalePaymentInstrument> instruments = new ArrayList<ResalePaymentInstrument>();
    private ResalePaymentInstrument instrument;
    private List<CardType> cardTypes = new ArrayList<CardType>();
    private String cin;
    private List<ResaleOrder> orders = new ArrayList<ResaleOrder>();
    private PurchaseResult purchaseResult;
    private Cart insuranceCart;
    private ApiRequest pending;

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

    /**
     * Starts buying the chosen resale offer: the service holds it, then the options are fetched.
     * The card types a new card may have come along.
     */
    public void startCheckout() {
        CheckoutApi.loadCardTypes(new ApiCallback<List<CardType>>() {
            @Override
            public void onSuccess(List<CardType> types) {
                setCreditCardTypes(types);
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
        for (CheckoutListener listener : listeners) {
            listener.notifyProgress(CheckoutEvent.TICKET_RESERVATION_STARTED);
        }
        pending = CheckoutApi.createResaleCart(resaleOffer.getId(), quantity, new ApiCallback<ResaleCart>() {
            @Override
            public void onSuccess(ResaleCart held) {
                cart = held;
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.TICKETS_RESERVED);
                }
                loadOptions();
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyCheckoutError(error);
                }
            }
        });
    }

    private void loadOptions() {
        pending = CheckoutApi.resaleCart("GET", cart.getId(), "delivery-options", null, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                deliveryOptions = new ArrayList<DeliveryOption>();
                for (JsonElement option : answer.getAsJsonArray("options")) {
                    deliveryOptions.add(CheckoutApi.read(option, DeliveryOption.class));
                }
                if (deliveryOption == null && !deliveryOptions.isEmpty()) {
                    deliveryOption = deliveryOptions.get(0);
                }
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.GOT_DELIVERY_OPTIONS);
                }
                loadInstruments();
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyCheckoutError(error);
                }
            }
        });
    }

    private void loadInstruments() {
        pending = CheckoutApi.getPaymentInstruments(new ApiCallback<List<ResalePaymentInstrument>>() {
            @Override
            public void onSuccess(List<ResalePaymentInstrument> stored) {
                instruments = new ArrayList<ResalePaymentInstrument>(stored);
                if (instrument == null) {
                    for (ResalePaymentInstrument card : instruments) {
                        if (!isExpired(card)) {
                            instrument = card;
                            break;
                        }
                    }
                }
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.GOT_PAYMENT_OPTIONS);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyCheckoutError(error);
                }
            }
        });
    }

    public void cancelCheckout() {
        if (pending != null) {
            pending.cancel();
        }
    }

    /** Gives the held resale tickets back. */
    public void cancelCart() {
        cancelCheckout();
        if (cart != null) {
            CheckoutApi.resaleCart("DELETE", cart.getId(), null, null, new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
        }
        cart = null;
        deliveryOption = null;
        instrument = null;
        cin = null;
        insuranceCart = null;
    }

    public static ResaleCart getCart() {
        return getInstance().cart;
    }

    /** The seller's whole listing the held tickets come from. */
    public TicketListing getTickets() {
        return cart == null ? null : cart.getFullListing();
    }

    public int getTicketQuantity() {
        return cart == null ? quantity : cart.getQuantity();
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

    /** Delivers this way, the cart's total with it; the cards are asked again, as what may pay can depend on it. */
    public void setDeliveryOption(final DeliveryOption option) {
        JsonObject body = new JsonObject();
        body.addProperty("deliveryOptionId", option.getId());
        pending = CheckoutApi.resaleCart("PUT", cart.getId(), "delivery", body, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                deliveryOption = option;
                cart = CheckoutApi.read(answer, ResaleCart.class);
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.DELIVERY_OPTION_SELECTED);
                }
                loadInstruments();
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyProcessingError(error);
                }
            }
        });
    }

    /** The card types the resale service takes: those of the primary checkout. */
    public List getCreditCardTypes() {
        return cardTypes;
    }

    public void setCreditCardTypes(List<CardType> types) {
        cardTypes = new ArrayList<CardType>(types);
    }

    public List<ResalePaymentInstrument> getPaymentInstruments() {
        return instruments;
    }

    public ResalePaymentInstrument getPaymentInstrument() {
        return instrument;
    }

    public ResalePaymentInstrument getPaymentInstrument(String id) {
        for (ResalePaymentInstrument card : instruments) {
            if (id.equals(card.getId())) {
                return card;
            }
        }
        return null;
    }

    /** Pays with this card from now on; false for an expired one. */
    public boolean setPaymentInstrument(ResalePaymentInstrument card) {
        if (isExpired(card)) {
            return false;
        }
        instrument = card;
        cin = null;
        return true;
    }

    public void addPaymentInstrument(ResalePaymentInstrument card) {
        instruments.add(card);
    }

    public void replacePaymentInstrument(ResalePaymentInstrument card) {
        for (int i = 0; i < instruments.size(); i++) {
            if (instruments.get(i).getId().equals(card.getId())) {
                instruments.set(i, card);
                return;
            }
        }
        instruments.add(card);
    }

    /** Saves the edited card on the service; listeners hear whether it worked. */
    public void savePaymentInstrument(final ResalePaymentInstrument card, String cardNumber, String cinCode, boolean select) {
        CheckoutApi.saveInstrument(card, cardNumber, new ApiCallback<ResalePaymentInstrument>() {
            @Override
            public void onSuccess(ResalePaymentInstrument saved) {
                PaymentMethod method = new PaymentMethod();
                method.setId(saved.getId());
                for (CheckoutListener listener : listeners) {
                    listener.notifyPaymentMethod(true, method, null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyPaymentMethod(false, null, error);
                }
            }
        });
    }

    public boolean isExpired(ResalePaymentInstrument card) {
        return card.getExpMonth() == null || card.getExpYear() == null
                || !StringUtils.isValidExpiration(card.getExpMonth(), card.getExpYear());
    }

    public boolean hasPaymentInfo() {
        return instrument != null;
    }

    /** Every card pays only with its security code, typed for each purchase. */
    public boolean isCinRequired() {
        return instrument != null && cin == null;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    /** For example "VISA **** 1111 exp. 12/2027". */
    public static String formatCardNumberExp(Context context, ResalePaymentInstrument card) {
        return card.getType() + " **** " + card.getLastFour() + " exp. " + card.getExpMonth() + "/" + card.getExpYear();
    }

    /**
     * Buys the held resale tickets with the chosen card and its security code. The service may
     * first want the buyer's answer to its insurance offer: listeners hear of it, and the purchase
     * goes on once the answer is given.
     */
    public void startPurchase() {
        JsonObject body = new JsonObject();
        body.addProperty("instrumentId", instrument == null ? null : instrument.getId());
        body.addProperty("cin", cin);
        pending = CheckoutApi.resaleCart("POST", cart.getId(), "purchase", body, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                if ("INSURANCE_REQUIRED".equals(answer.get("status").getAsString())) {
                    insuranceCart = CheckoutApi.read(answer.get("cart"), Cart.class);
                    for (CheckoutListener listener : listeners) {
                        listener.notifyInsurance();
                    }
                    return;
                }
                insuranceCart = null;
                orders = new ArrayList<ResaleOrder>();
                for (JsonElement order : answer.getAsJsonArray("orders")) {
                    orders.add(CheckoutApi.read(order, ResaleOrder.class));
                }
                purchaseResult = CheckoutApi.read(answer.get("result"), PurchaseResult.class);
                for (CheckoutListener listener : listeners) {
                    listener.notifyProgress(CheckoutEvent.PURCHASE_COMPLETED);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                cin = null;
                String code = error instanceof ApiException ? ((ApiException) error).getErrorCode() : null;
                for (CheckoutListener listener : listeners) {
                    if ("PAYMENT_REJECTED".equals(code)) {
                        listener.notifyPaymentRejected(error);
                    } else if ("20004".equals(code)) {
                        listener.notifyPaymentFailed(error);
                    } else {
                        listener.notifyProcessingError(error);
                    }
                }
            }
        });
    }

    /** The insurance offer the service made on the resale cart, while it waits for the answer. */
    public Cart getInsuranceCart() {
        return insuranceCart;
    }

    public void selectInsurance(String choiceId) {
        answerInsurance(choiceId, false);
    }

    public void declineInsurance() {
        answerInsurance(null, true);
    }

    private void answerInsurance(String choiceId, boolean decline) {
        insuranceCart = null;
        JsonObject body = new JsonObject();
        body.addProperty("choiceId", choiceId);
        body.addProperty("decline", decline);
        pending = CheckoutApi.resaleCart("PUT", cart.getId(), "insurance", body, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                startPurchase();
            }

            @Override
            public void onFailure(Throwable error) {
                for (CheckoutListener listener : listeners) {
                    listener.notifyProcessingError(error);
                }
            }
        });
    }

    public List getOrders() {
        return orders;
    }

    public PurchaseResult getPurchaseResult() {
        return purchaseResult;
    }

    public static CheckoutManager getInstance(Context context) {
        init(context);
        return getInstance();
    }

    /** Readies the checkout for this app: the member's session is read from the context's app. */
    public static void init(Context context) {
        SessionManager.getInstance(context);
    }

    /** Whether a member is signed in to the checkout service. */
    public static boolean isSignedIn(Context context) {
        return SessionManager.getInstance(context).getUser() != null;
    }

    /**
     * Buys the cart the primary checkout holds, on the purchase progress screen; the screen that
     * asks gets its result (request 403).
     */
    public void startCheckout(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, TmPurchaseProgressActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 403);
    }

    // ---- Push: the service token the checkout service sends to this device by push, for a
    // request of the checkout, and the device's push registration it goes to.
    private String registrationId;
    private String serviceToken;
    private String serviceTokenRequestId;
    private long serviceTokenExpiry;

    /** The device got a (new) push registration: service tokens go to it from now on. */
    public void refreshRegistration() {
        registrationId = com.obrenor.android.shared.settings.AppSettings
                .getInstance(com.obrenor.android.shared.Analytics.getContext()).getRegistrationId();
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /** A service token arrived by push for the request; it is good for ttl seconds (no ttl: until replaced). */
    public void onServiceTokenReceived(String token, String requestId, String ttl) {
        serviceToken = token;
        serviceTokenRequestId = requestId;
        serviceTokenExpiry = StringUtils.isEmpty(ttl) ? Long.MAX_VALUE : System.currentTimeMillis() + Long.parseLong(ttl) * 1000L;
    }

    /** The token that arrived for the request while it is good, else null. */
    public String getServiceToken(String requestId) {
        boolean good = serviceToken != null && StringUtils.isEqual(requestId, serviceTokenRequestId)
                && System.currentTimeMillis() < serviceTokenExpiry;
        return good ? serviceToken : null;
    }

    // ---- The native screens' way into the member session: who is signed in, and the checkout's
    // sign-in screen (its result comes back under request code 210).

    /** The signed-in member's email, or null. */
    public String getUserName(Context context) {
        com.obrenor.app.model.User user = SessionManager.getInstance(context).getUser();
        return user == null ? null : user.getEmail();
    }

    public void startSignIn(Activity activity) {
        activity.startActivityForResult(
                new Intent(activity, com.obrenor.mobile.android.library.checkout.activity.TmSignInActivity.class), 210);
    }

    /** A screen is done with the manager; the session and the checkout stay. */
    public void release() {
    }
}
