/*
 * Holds the facts about a finished purchase as a Serializable value: the event's name and tap id,
 * the order number and its display form, the member's user id, and the order time in milliseconds.
 * The fields are only read, through the getters.
 */
package com.obrenor.mobile.android.library.checkout.model;

import java.io.Serializable;

/** What the host hears about a completed purchase. */
public class PurchaseResult implements Serializable {
    private String eventName;
    private String eventTapId;
    private String orderNumber;
    /**
     * Kept apart from orderNumber; each getter returns its own field as stored.
     */
    private String displayOrderNumber;
    private String userId;
    private long date;

    public String getEventName() {
        return eventName;
    }

    public String getEventTapId() {
        return eventTapId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDisplayOrderNumber() {
        return displayOrderNumber;
    }

    public String getUserId() {
        return userId;
    }

    /** When the order was placed (ms). */
    public long getDate() {
        return date;
    }
}
