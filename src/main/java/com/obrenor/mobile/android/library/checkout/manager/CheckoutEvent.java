package com.obrenor.mobile.android.library.checkout.manager;

/**
 * Steps of a checkout, each with its place on a progress bar: reserving tickets, then getting
 * delivery and payment options, then buying.
 */
public enum CheckoutEvent {
    TICKET_RESERVATION_STARTED(10),
    TICKETS_RESERVED(40),
    MAX_POLLING_PROGRESS(60),
    GOT_DELIVERY_OPTIONS(70),
    DELIVERY_OPTION_SELECTED(80),
    GOT_PAYMENT_OPTIONS(100),
    PURCHASE_STARTED(120),
    PURCHASE_COMPLETED(200),
    /** A transfer's invite is loaded: the tickets can be accepted. */
    TRANSFER_ACCEPTED_STARTED(10);

    private final int value;

    CheckoutEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** How far one poll of the service moves a progress bar. */
    public static int getPollingIncrement() {
        return 5;
    }
}
