/*
 * Gson fills these classes from the postings answer by the names in SerializedName, so a renamed
 * JSON key needs the annotation changed, not the field. Both inner classes are Serializable
 * because a posting serializes its ticket list, which needs each ticket to serialize too.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The member's resale postings of an event, as the Archtics postings endpoint answers them.
 */
public class TmxPostingDetailsResponseBody {

    /** One posting: the tickets it offers for resale. */
    public static class TmxPostingItem implements Serializable {
        @SerializedName("postingId")
        private String postingId;
        @SerializedName("tickets")
        private List<PostedTicket> tickets;

        /**
         * Declaring the copy constructor removes Java's implicit no-argument one, so this keeps
         * one for Gson and plain callers.
         */
        public TmxPostingItem() {
        }

        public TmxPostingItem(TmxPostingItem other) {
            postingId = other.postingId;
            // The copy gets its own list, so adding or removing tickets leaves the source alone,
            // but the PostedTicket objects are shared.
            tickets = other.tickets == null ? null : new ArrayList<>(other.tickets);
        }

        public String getPostingId() {
            return postingId;
        }

        public List<PostedTicket> getTickets() {
            return tickets;
        }
    }

    /** A ticket of a posting. */
    public static class PostedTicket implements Serializable {
        @SerializedName("postingId")
        public String postingId;
        @SerializedName("seatPostingId")
        public String seatPostingId;
        @SerializedName("postingStatus")
        public String postingStatus;
        @SerializedName("ticketId")
        public String ticketId;
        @SerializedName("orderId")
        public String orderId;
        @SerializedName("ticketType")
        public String ticketType;
        @SerializedName("sectionLabel")
        public String sectionLabel;
        @SerializedName("rowLabel")
        public String rowLabel;
        @SerializedName("seatLabel")
        public String seatLabel;
        @SerializedName("ticketPrice")
        public String ticketPrice;
        /**
         * A missing isHostTicket key leaves it false.
         */
        @SerializedName("isHostTicket")
        public boolean isHostTicket;
        @SerializedName("barcode")
        public String barcode;
        @SerializedName("barcodeUrl")
        public String barcodeUrl;
        @SerializedName("renderStatus")
        public String renderStatus;
        @SerializedName("transferStatus")
        public String transferStatus;
    }
}
