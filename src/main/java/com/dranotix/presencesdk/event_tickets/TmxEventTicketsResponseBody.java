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
        @SerializedName("discoEventId")
        public String discoEventId;
        @SerializedName("ticketDescription")
        public String ticketDescription;
        @SerializedName("ticketLines")
        public List<String> mTicketLines;
        @SerializedName("terms")
        public String mTerms;
        @SerializedName("hostBranding")
        public HostBranding mHostBranding;
        @SerializedName("vipColor")
        public String vipColor;
        @SerializedName("vipText")
        public String vipText;
        @SerializedName("entryGate")
        public String mEntryGate;
        /** The seat's kind, GA for general admission. */
        @SerializedName("seatType")
        public String mSeatType;
        @SerializedName("thirdPartySeatFrom")
        public String mThirdPartySeatFrom;
        @SerializedName("thirdPartySeatThru")
        public String mThirdPartySeatThru;
        @SerializedName("isOrdersApi")
        public boolean mOrdersApi;
        @SerializedName("ticketPriceBreakdown")
        public List<BreakdownPrice> mTicketPriceBreakdown;
        @SerializedName("sectionLabelOverride")
        public SuppressedLabel mSectionLabelOverride;
        @SerializedName("rowLabelOverride")
        public SuppressedLabel mRowLabelOverride;
        @SerializedName("seatLabelOverride")
        public SuppressedLabel mSeatLabelOverride;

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

        /** A seat location label the host renames (mValue) or hides (mSuppressed). */
        public static class SuppressedLabel implements Serializable {
            @SerializedName("suppressed")
            public boolean mSuppressed;
            @SerializedName("value")
            public String mValue;
        }

        public boolean isRotatingEntry() {
            return "ROTATING".equalsIgnoreCase(mBarcodeType);
        }

        public boolean isHostTicket() {
            return mIsHostTicket;
        }

        /** The ticket's price as a number; 0 when it has none. */
        public double getTicketPrice() {
            try {
                return mTicketPrice == null ? 0 : Double.parseDouble(mTicketPrice);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The seat is general admission (seat type GA). */
        public boolean isSeatTypeGA() {
            return "GA".equalsIgnoreCase(mSeatType);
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
        @SerializedName("descriptionLine1")
        public String descriptionLine1;
        @SerializedName("descriptionLine2")
        public String descriptionLine2;
        @SerializedName("descriptionLine3")
        public String descriptionLine3;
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

    /** One part of a ticket's price: the face value, a fee or a tax. */
    public static class BreakdownPrice implements Serializable {
        @SerializedName("description")
        public String description;
        @SerializedName("type")
        public String type;
        @SerializedName("amount")
        public Double amount;
        @SerializedName("currency")
        public String currency;
    }

    /** The host's branding that a ticket carries, handed on to the host app as it came. */
    public static class HostBranding implements Serializable {
    }

    /** A host order that was voided, with its tickets no longer valid. */
    public static class HostVoidedOrder implements Serializable {
        @SerializedName("orderId")
        public String mOrderId;
        @SerializedName("encodedOrderId")
        public String mEncodedOrderId;
    }
}
