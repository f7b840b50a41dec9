/*
 * Turns an event from the events endpoint into the EventInfo that the SDK's screens keep and pass
 * around as a Parcelable. The constructor from a TmEvent copies and flattens the answer's fields.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order,
 * and Android uses CREATOR to rebuild an EventInfo from a Parcel.
 */
package com.dranotix.presencesdk.eventlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The event list as the SDK's screens use it.
 */
public class TmxEventListModel {

    /**
     * One event as a screen shows it, with the member's orders and the counts of resold and transferred
     * tickets that its tickets add up to.
     */
    public static class EventInfo implements Parcelable {
        public String mEventId;
        public String mHostEventId;
        public String mArchticsEventId;
        public String mArchticsEventCode;
        public String tapEventId;
        public String mEventName;
        public String mEventDate;
        public String mEventVenue;
        public String mEventVenueDetails;
        public String mEventImageLink;
        public String mArtistId;
        public String mArtistName;
        public boolean mIsHostEvent;
        public boolean mIsSeriesChild;
        public boolean mIsPastEvent;
        public boolean mStreamingEvent;
        public boolean mIsSportXREvent;
        public boolean mThirdPartyResale;
        public boolean mF2FExchangeEnabled;
        public boolean mUseTmtt;
        public boolean mCanTransfer;
        public boolean mCanResell;
        public TmxEventListResponseBody.PromoterBranding mPromoterBranding;
        public List<TmxEventListResponseBody.HostOrder> mHostOrders;
        /**
         * None of the six counts is set by the constructor from a TmEvent, so they stay 0 until
         * something assigns them.
         */
        public int mTicketCount;
        public int mResaleCount;
        public int mResaleSoldCount;
        public int mTransferCount;
        public int mTransferCompleteCount;
        public int mTransferSentCount;

        public EventInfo(TmxEventListResponseBody.TmEvent event) {
            // The event id falls back to the host event id when the answer has none; both may be
            // null.
            mEventId = event.mEventId != null ? event.mEventId : event.mHostEventId;
            mHostEventId = event.mHostEventId;
            mArchticsEventId = event.mArchticsEventId;
            mArchticsEventCode = event.mArchticsEventCode;
            tapEventId = event.mTapEventId;
            mEventName = event.mEventName;
            // Only the date-time text is kept and the time zone is dropped; a missing date leaves
            // null.
            mEventDate = event.mEventDate != null ? event.mEventDate.dateTime : null;
            // Without a venue, both venue fields stay null.
            if (event.mVenue != null) {
                mEventVenue = event.mVenue.venueName;
                mEventVenueDetails = event.mVenue.venueAddress;
            }
            mEventImageLink = event.mEventImageLink;
            mArtistId = event.mArtistId;
            mArtistName = event.mArtistName;
            // mUseTmtt is not among the copied flags, so it starts false here.
            mIsHostEvent = event.mIsHostEvent;
            mIsSeriesChild = event.mIsSeriesChild;
            mIsPastEvent = event.mIsPastEvent;
            mStreamingEvent = event.mStreamingEvent;
            mIsSportXREvent = event.mIsSportXREvent;
            mThirdPartyResale = event.mThirdPartyResale;
            mF2FExchangeEnabled = event.mF2FExchangeEnabled;
            mCanTransfer = event.mCanTransfer;
            mCanResell = event.mCanResell;
            mPromoterBranding = event.mPromoterBranding;
            // The order list is shared with the TmEvent, not copied.
            mHostOrders = event.mHostOrders;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them. Any change to one side
         * must be made on the other, or values shift into the wrong members.
         */
        protected EventInfo(Parcel in) {
            mEventId = in.readString();
            mHostEventId = in.readString();
            mArchticsEventId = in.readString();
            mArchticsEventCode = in.readString();
            tapEventId = in.readString();
            mEventName = in.readString();
            mEventDate = in.readString();
            mEventVenue = in.readString();
            mEventVenueDetails = in.readString();
            mEventImageLink = in.readString();
            mArtistId = in.readString();
            mArtistName = in.readString();
            // Parcel.readBooleanArray needs an array of the length that was written, so this stays
            // 11 to match the writer; the eleventh slot is not read into any field.
            boolean[] flags = new boolean[11];
            in.readBooleanArray(flags);
            mIsHostEvent = flags[0];
            mIsSeriesChild = flags[1];
            mIsPastEvent = flags[2];
            mStreamingEvent = flags[3];
            mIsSportXREvent = flags[4];
            mThirdPartyResale = flags[5];
            mF2FExchangeEnabled = flags[6];
            mUseTmtt = flags[7];
            mCanTransfer = flags[8];
            mCanResell = flags[9];
            // Both objects come back through Java serialization, and a null that was written stays
            // null.
            mPromoterBranding = (TmxEventListResponseBody.PromoterBranding) in.readSerializable();
            @SuppressWarnings("unchecked")
            ArrayList<TmxEventListResponseBody.HostOrder> orders = (ArrayList<TmxEventListResponseBody.HostOrder>) in.readSerializable();
            mHostOrders = orders;
            mTicketCount = in.readInt();
            mResaleCount = in.readInt();
            mResaleSoldCount = in.readInt();
            mTransferCount = in.readInt();
            mTransferCompleteCount = in.readInt();
            mTransferSentCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mEventId);
            dest.writeString(mHostEventId);
            dest.writeString(mArchticsEventId);
            dest.writeString(mArchticsEventCode);
            dest.writeString(tapEventId);
            dest.writeString(mEventName);
            dest.writeString(mEventDate);
            dest.writeString(mEventVenue);
            dest.writeString(mEventVenueDetails);
            dest.writeString(mEventImageLink);
            dest.writeString(mArtistId);
            dest.writeString(mArtistName);
            // Ten flags plus a constant false fill the 11 slots the reader expects, in the order
            // it assigns them.
            dest.writeBooleanArray(new boolean[]{mIsHostEvent, mIsSeriesChild, mIsPastEvent, mStreamingEvent,
                    mIsSportXREvent, mThirdPartyResale, mF2FExchangeEnabled, mUseTmtt, mCanTransfer, mCanResell, false});
            dest.writeSerializable(mPromoterBranding);
            // The list is copied into an ArrayList, a Serializable type that the reader casts back
            // to; null is written as null.
            dest.writeSerializable(mHostOrders == null ? null : new ArrayList<>(mHostOrders));
            dest.writeInt(mTicketCount);
            dest.writeInt(mResaleCount);
            dest.writeInt(mResaleSoldCount);
            dest.writeInt(mTransferCount);
            dest.writeInt(mTransferCompleteCount);
            dest.writeInt(mTransferSentCount);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        /**
         * Android calls CREATOR to rebuild EventInfo objects, and arrays of them, from a Parcel.
         */
        public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
            @Override
            public EventInfo createFromParcel(Parcel in) {
                return new EventInfo(in);
            }

            @Override
            public EventInfo[] newArray(int size) {
                return new EventInfo[size];
            }
        };

        public boolean isSeriesChild() {
            return mIsSeriesChild;
        }

        public boolean isSportXREvent() {
            return mIsSportXREvent;
        }

        public List<TmxEventListResponseBody.HostOrder> getHostOrders() {
            return mHostOrders;
        }

        /** The member may send this event's tickets to someone else. */
        public boolean getCanBeTransfered() {
            return mCanTransfer;
        }

        /** The member may resell this event's tickets. */
        public boolean getCanBeSold() {
            return mCanResell;
        }
    }
}
