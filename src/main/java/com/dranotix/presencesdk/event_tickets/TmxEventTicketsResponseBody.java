package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The member's tickets of one event, as the secure tickets endpoint answers them.
 */
public class TmxEventTicketsResponseBody implements Serializable {

    @SerializedName("tickets")
    public List<EventTicket> tickets;
    @SerializedName("voidedOrders")
    public List<HostVoidedOrder> voidedOrders;
    /** Ids of orders the host is still processing, whose tickets are not ready yet. */
    @SerializedName("pollingOrders")
    public List<String> pollingOrders;

    /** An empty body, which answers of several orders are merged into. */
    public TmxEventTicketsResponseBody() {
        tickets = new ArrayList<>();
        voidedOrders = new ArrayList<>();
        pollingOrders = new ArrayList<>();
    }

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

    public List<String> getPollingOrders() {
        return pollingOrders;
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

    /** One ticket of the member, or one row of the member's resale or transfer activity. */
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
        @SerializedName("generalAdmission")
        public boolean mGeneralAdmission;
        @SerializedName("orderId")
        public String mOrderId;
        @SerializedName("encodedOrderId")
        public String mEncodedOrderId;
        @SerializedName("refOrderId")
        public String mRefOrderId;
        @SerializedName("orderStatus")
        public String mOrderStatus;
        @SerializedName("delivery")
        public Delivery mDelivery;
        @SerializedName("deliveryServiceType")
        public String mDeliveryServiceType;
        @SerializedName("transferStatus")
        public String mTransferStatus;
        @SerializedName("postingStatus")
        public String mPostingStatus;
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
        @SerializedName("renderStatus")
        public String mRenderStatus;
        /** The barcode's kind: ROTATING (time-based) or STATIC. */
        @SerializedName("barcodeType")
        public String mBarcodeType;
        @SerializedName("barcode")
        private String barcode;
        @SerializedName("barcodeUrl")
        private String barcodeUrl;
        @SerializedName("ticketPrice")
        public String mTicketPrice;
        @SerializedName("isHostTicket")
        public boolean mIsHostTicket;

        // Filled in by the SDK from the event, the postings and the transfers.
        public String mEventDescription;
        public String mEventImageLink;
        public String mEventDate;
        public String mArtistId;
        public String mArtistName;
        public String mVenue;
        public String mVenueDetails;
        public boolean mIsPastEvent;
        public boolean mIsF2FExchangeEnabled;
        public boolean mStreamingEvent;
        public boolean mUseTmtt;
        public boolean mThirdPartyResale;
        public TmxEventListResponseBody.PromoterBranding mPromoterBranding;
        public String mPostingId;
        public String mSeatPostingId;
        public TmxPostingDetailsResponseBody.TmxPostingItem mPosting;
        public String mTransferId;
        public String mTransferDate;
        public TmxTransferDetailsResponseBody.Recipient recipient;
        public int mResaleListedCount;
        public int mResaleSoldCount;
        public int mTransferClaimedCount;
        public int mTransferSentCount;
        /** This row stands for the member's voided orders, whose ids it lists. */
        public boolean isVoidedOrder;
        public List<String> voidedOrderIds;

        public String getEventId() {
            return mEventId;
        }

        public Delivery getDelivery() {
            return mDelivery;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getBarcodeUrl() {
            return barcodeUrl;
        }

        public void setBarcodeUrl(String barcodeUrl) {
            this.barcodeUrl = barcodeUrl;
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
        /** The signed pass that the device's wallet saves. */
        @SerializedName("androidWalletJwt")
        public String androidWalletJwt;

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
