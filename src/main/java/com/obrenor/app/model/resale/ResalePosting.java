package com.obrenor.app.model.resale;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Price;

import java.io.Serializable;
import java.util.List;

/**
 * Tickets a member offers for resale: the price per ticket, what a buyer pays, what the seller gets
 * and pays, and the card charged if a sold ticket cannot be delivered (the clawback card).
 */
public class ResalePosting implements Serializable {
    private String id;
    private Price price;
    private Price buyerCost;
    private Price sellerPayout;
    private Price sellerFee;
    private PaymentMethod clawbackOption;
    private List<String> ticketIds;

    public String getId() {
        return id;
    }

    public PostingPriceInfo getPriceInfo() {
        return price == null ? null : new PostingPriceInfo(price);
    }

    public Price getBuyerCost() {
        return buyerCost;
    }

    public Price getSellerPayout() {
        return sellerPayout;
    }

    public Price getSellerFee() {
        return sellerFee;
    }

    public PaymentMethod getClawbackOption() {
        return clawbackOption;
    }

    public List<String> getTicketIds() {
        return ticketIds;
    }
}
