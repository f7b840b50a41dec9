/*
 * Gson fills TmxTransferDetailItem and its Recipient from the transfers answer, keyed by the
 * SerializedName names. The item is read through getters, while Recipient's fields are public.
 * Seat numbers and the date stay as the server's text, so whoever shows them parses or formats
 * them.
 */
package com.dranotix.presencesdk.transfer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member's ticket transfers of an event, as the Archtics transfers endpoint answers them.
 */
public class TmxTransferDetailsResponseBody {

    /** One transfer: the seats sent, to whom, and whether it was claimed (complete) or not yet (pending). */
    public static class TmxTransferDetailItem implements Serializable {
        @SerializedName("transferId")
        private String transferId;
        @SerializedName("transferDate")
        private String transferDate;
        /**
         * The status is raw text as sent, and nothing here limits it to known values.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("refOrderId")
        private String refOrderId;
        @SerializedName("sectionLabel")
        private String sectionLabel;
        @SerializedName("rowLabel")
        private String rowLabel;
        /**
         * These are strings rather than numbers, so seat labels that are not numeric still parse.
         */
        @SerializedName("startSeatNumber")
        private String startSeatNumber;
        @SerializedName("endSeatNumber")
        private String endSeatNumber;
        /**
         * When the key is absent, ticketCount stays 0, because it is not derived from the start
         * and end seats.
         */
        @SerializedName("ticketCount")
        private int ticketCount;
        /**
         * This is null when the answer has no recipient object.
         */
        @SerializedName("recipient")
        private Recipient recipient;

        public String getTransferId() {
            return transferId;
        }

        public String getTransferDate() {
            return transferDate;
        }

        public String getStatus() {
            return status;
        }

        public String getRefOrderId() {
            return refOrderId;
        }

        public String getSectionLabel() {
            return sectionLabel;
        }

        public String getRowLabel() {
            return rowLabel;
        }

        public String getStartSeatNumber() {
            return startSeatNumber;
        }

        public String getEndSeatNumber() {
            return endSeatNumber;
        }

        public int getTicketCount() {
            return ticketCount;
        }

        public Recipient getRecipient() {
            return recipient;
        }
    }

    /** Whom the tickets were sent to. */
    public static class Recipient implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("email")
        public String email;
    }
}
