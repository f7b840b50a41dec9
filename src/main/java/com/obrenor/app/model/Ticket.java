package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A ticket type: its title, price and the quantity asked for or held; or a purchased ticket: its
 * order, seat, barcode and what it is eligible for (transfer, resale) or going through.
 */
public class Ticket implements Serializable {
    protected String id;
    protected String title;
    protected double price;
    protected int quantity;
    protected int maxQuantity;

    // A purchased ticket.
    private String orderNumber;
    private String eventTapId;
    private String section;
    private String row;
    private String seat;
    private int seatIncrement = 1;
    private boolean ga;
    private boolean resale;
    private String barcode;
    private String postRequestId;
    private TransferRequest transferRequest;
    private List<EligibilityStatus> eligibilityStatus = new ArrayList<EligibilityStatus>();

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getSection() {
        return section;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }

    /** The seat as a number (0 when it has none), for telling whether seats follow each other. */
    public int getSeatIndex() {
        try {
            return Integer.parseInt(seat);
        } catch (NumberFormatException | NullPointerException noNumber) {
            return 0;
        }
    }

    /** How seat numbers step along the row (2 where odd and even seats sit on two sides). */
    public int getSeatIncrement() {
        return seatIncrement;
    }

    /** General admission: no seat of its own. */
    public boolean isGA() {
        return ga;
    }

    /** Bought from another fan's resale posting. */
    public boolean isResale() {
        return resale;
    }

    public String getBarcode() {
        return barcode;
    }

    /** The resale posting the ticket is in, if any. */
    public String getPostRequestId() {
        return postRequestId;
    }

    public TransferRequest getTransferRequest() {
        return transferRequest;
    }

    public String getTransferRequestToken() {
        return transferRequest == null ? null : transferRequest.getRequestTransferToken();
    }

    public List<EligibilityStatus> getEligibilityStatus() {
        return eligibilityStatus;
    }

    public boolean hasEligibility(EligibilityStatus status) {
        return eligibilityStatus.contains(status);
    }

    private void setStatus(EligibilityStatus.Kind kind, EligibilityStatus status) {
        for (int i = eligibilityStatus.size() - 1; i >= 0; i--) {
            if (eligibilityStatus.get(i).getKind() == kind) {
                eligibilityStatus.remove(i);
            }
        }
        eligibilityStatus.add(status);
    }

    /** Replaces the state of the ticket's resale posting. */
    public void setResaleStatus(EligibilityStatus status) {
        setStatus(EligibilityStatus.Kind.RESALE, status);
    }

    /** Replaces the state of the ticket's transfer. */
    public void setTransferStatus(EligibilityStatus status) {
        setStatus(EligibilityStatus.Kind.TRANSFER, status);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /** The most of this type one order may take. */
    public int getMaxQuantity() {
        return maxQuantity;
    }

    /** The event the purchased ticket is for. */
    public String getEventTapId() {
        return eventTapId;
    }
}
