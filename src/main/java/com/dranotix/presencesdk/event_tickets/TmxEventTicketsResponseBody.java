package com.dranotix.presencesdk.event_tickets;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The member's tickets of one event, as the secure tickets endpoint answers them.
 */
public class TmxEventTicketsResponseBody implements Serializable {

    @SerializedName("tickets")
    public List<EventTicket> tickets;
    @SerializedName("voidedOrders")
    public List<HostVoidedOrder> voidedOrders;

    /** The parsed answer, or null when the text is not one. */
    public static TmxEventTicketsResponseBody fromJson(String json) {
        try {
            return new Gson().fromJson(json, TmxEventTicketsResponseBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public List<EventTicket> getTickets() {
        return tickets;
    }

    public List<HostVoidedOrder> getVoidedOrders() {
        return voidedOrders;
    }

    /** A ticket enters with a rotating (time-based) barcode, which needs the device's clock in step. */
    public boolean hasRotatingEntryTicket() {
        if (tickets != null) {
            for (EventTicket ticket : tickets) {
                if (ticket.isRotatingEntry()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One ticket of the member. */
    public static class EventTicket implements Serializable {
        @SerializedName("eventId")
        public String mEventId;
        @SerializedName("eventCode")
        public String mEventCode;
        @SerializedName("eventName")
        public String mEventName;
        @SerializedName("ticketId")
        public String mTicketId;
        @SerializedName("ticketType")
        public String mTicketType;
        @SerializedName("seatLabel")
        public String mSeatLabel;
        @SerializedName("sectionLabel")
        public String mSectionLabel;
        @SerializedName("rowLabel")
        public String mRowLabel;
        @SerializedName("orderId")
        public String mOrderId;
        @SerializedName("encodedOrderId")
        public String mEncodedOrderId;
        @SerializedName("orderStatus")
        public String mOrderStatus;
        @SerializedName("delivery")
        public Delivery delivery;
        @SerializedName("deliveryServiceType")
        public String mDeliveryServiceType;
        @SerializedName("transferStatus")
        public String mTransferStatus;
        @SerializedName("purchaseDate")
        public String mPurchaseDate;
        @SerializedName("orderPurchaseDate")
        public String mOrderPurchaseDate;
        @SerializedName("printStatus")
        public String mPrintStatus;
        @SerializedName("printEligibility")
        public String mPrintEligibility;
        @SerializedName("orderSource")
        public String mOrderSource;
        @SerializedName("eventCprStatus")
        public String eventCPRStatus;
        /** The barcode's kind: ROTATING (time-based) or STATIC. */
        @SerializedName("barcodeType")
        public String mBarcodeType;

        public Delivery getDelivery() {
            return delivery;
        }

        public boolean isRotatingEntry() {
            return "ROTATING".equalsIgnoreCase(mBarcodeType);
        }
    }

    /** How the ticket reaches the member. */
    public static class Delivery implements Serializable {
        @SerializedName("type")
        public String mType;
        @SerializedName("deliveryDate")
        public String deliveryDate;
        @SerializedName("descriptionLine")
        public String descriptionLine;
        @SerializedName("displayMessage")
        public String displayMessage;
        @SerializedName("segmentType")
        public String segmentType;
        @SerializedName("thirdPartyStatus")
        public String mThirdPartyStatus;

        public String getDeliveryDate() {
            return deliveryDate;
        }
    }

    /** A host order that was voided, with its tickets no longer valid. */
    public static class HostVoidedOrder implements Serializable {
        @SerializedName("orderId")
        public String mOrderId;
        @SerializedName("encodedOrderId")
        public String mEncodedOrderId;
    }
}
