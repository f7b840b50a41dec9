package com.dranotix.presencesdk.eventlist;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The member's events, as the events endpoint answers them.
 */
public class TmxEventListResponseBody {

    @SerializedName("events")
    public List<TmEvent> events;

    /** The parsed answer, or null when the text is missing or not an event list. */
    public static TmxEventListResponseBody fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            TmxEventListResponseBody body = new Gson().fromJson(json, TmxEventListResponseBody.class);
            return body == null || body.events == null ? null : body;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** One event with the member's orders in it. */
    public static class TmEvent implements Serializable {
        @SerializedName("eventId")
        public String mEventId;
        @SerializedName("hostEventId")
        public String mHostEventId;
        @SerializedName("tapEventId")
        public String mTapEventId;
        @SerializedName("archticsEventId")
        public String mArchticsEventId;
        @SerializedName("archticsEventCode")
        public String mArchticsEventCode;
        @SerializedName("eventCode")
        public String mEventCode;
        @SerializedName("name")
        public String mEventName;
        @SerializedName("date")
        public EventDate mEventDate;
        @SerializedName("status")
        public String mEventStatus;
        @SerializedName("eventTypeName")
        public String mEventTypeName;
        @SerializedName("changeStatus")
        public String mChangeStatus;
        @SerializedName("isSeriesChild")
        public boolean mIsSeriesChild;
        @SerializedName("isHostEvent")
        public boolean mIsHostEvent;
        @SerializedName("venue")
        public Venue mVenue;
        @SerializedName("hostOrders")
        public List<HostOrder> mHostOrders;
        @SerializedName("imageUrl")
        public String mEventImageLink;
        @SerializedName("artistId")
        public String mArtistId;
        @SerializedName("artistName")
        public String mArtistName;
        @SerializedName("isPastEvent")
        public boolean mIsPastEvent;
        @SerializedName("isStreaming")
        public boolean mStreamingEvent;
        @SerializedName("isSportXREvent")
        public boolean mIsSportXREvent;
        @SerializedName("thirdPartyResale")
        public boolean mThirdPartyResale;
        @SerializedName("isF2FExchangeEnabled")
        public boolean mF2FExchangeEnabled;
        @SerializedName("canTransfer")
        public boolean mCanTransfer;
        @SerializedName("canResell")
        public boolean mCanResell;
        @SerializedName("promoterBranding")
        public PromoterBranding mPromoterBranding;
        /** Whose events these are, as the SDK files them; not part of the answer. */
        private String memberIdFilter;

        public String getTapEventId() {
            return mTapEventId;
        }

        public String getEventName() {
            return mEventName;
        }

        public EventDate getEventDate() {
            return mEventDate;
        }

        public String getEventStatus() {
            return mEventStatus;
        }

        public boolean isSeriesChild() {
            return mIsSeriesChild;
        }

        public Venue getVenue() {
            return mVenue;
        }

        public List<HostOrder> getHostOrders() {
            return mHostOrders;
        }

        public String getMemberIdFilter() {
            return memberIdFilter;
        }

        public void setMemberIdFilter(String memberIdFilter) {
            this.memberIdFilter = memberIdFilter;
        }
    }

    /** One of the member's orders at the host. */
    public static class HostOrder implements Serializable {
        @SerializedName("orderId")
        public String mOrderId;
        @SerializedName("legacyOrderId")
        public String mLegacyOrderId;
        @SerializedName("displayOrderId")
        public String mDisplayOrderId;
        @SerializedName("encodedOrderId")
        public String mEncodedOrderId;
    }

    /** When the event starts: an ISO 8601 date-time and its time zone. */
    public static class EventDate implements Serializable {
        @SerializedName("dateTime")
        public String dateTime;
        @SerializedName("timezone")
        public String timezone;
    }

    /** The promoter's name and colour that the event's tickets show. */
    public static class PromoterBranding implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("color")
        public String color;
    }

    /** The event's image, handed on to the host app as it came. */
    public static class EventImage implements Serializable {
    }

    /** The event's health check, handed on to the host app as it came. */
    public static class HealthCheck implements Serializable {
    }

    /** The event's attraction, handed on to the host app as it came. */
    public static class Attraction implements Serializable {
    }

    /** How the event's tickets are managed on the web, handed on to the host app as it came. */
    public static class TicketManagement implements Serializable {
    }

    public static class Venue implements Serializable {
        @SerializedName("name")
        public String venueName;
        @SerializedName("address")
        public String venueAddress;
    }
}
