package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cart held on the checkout service: the seats and add-ons it holds, its totals and how long
 * the hold lasts. While the service asks for a captcha, the cart carries the captcha image url and
 * takes the typed solution.
 */
public class Cart implements Serializable {
    private String id;
    private String eventId;
    private String status;
    private String url;
    private String solution;
    private int holdTime;
    private CartTotal cartTotal;
    private double ticketTotal;
    private double processFee;
    private List<CartItemTicket> tickets = new ArrayList<CartItemTicket>();
    private List<Upsell> upsells = new ArrayList<Upsell>();
    private InsuranceOffer insuranceOffer;
    private ArrayList<InsuranceChoice> insuranceChoices = new ArrayList<InsuranceChoice>();

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    /** The service's state of the cart, for example "CAPTCHA", "RESERVING", "RESERVED" or "NO_TICKETS". */
    public String getStatus() {
        return status;
    }

    /** The captcha image, while the service asks for one. */
    public String getUrl() {
        return url;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    /** Seconds left on the hold. */
    public int getHoldTime() {
        return holdTime;
    }

    public CartTotal getCartTotal() {
        return cartTotal;
    }

    public double getTicketTotal() {
        return ticketTotal;
    }

    public double getProcessFee() {
        return processFee;
    }

    public CartItemMap getCartItemMap() {
        CartItemMap map = new CartItemMap();
        for (CartItemTicket item : tickets) {
            map.add(CartItemType.TICKET, item);
        }
        for (Upsell upsell : upsells) {
            map.add(CartItemType.UPSELL, upsell);
        }
        return map;
    }

    /** The first line of seats, or null. */
    public CartItemTicket getCartItemTicket() {
        return tickets.isEmpty() ? null : tickets.get(0);
    }

    public List<Upsell> getUpsells() {
        return upsells;
    }

    public InsuranceOffer getInsuranceOffer() {
        return insuranceOffer;
    }

    public ArrayList getInsuranceChoices() {
        return insuranceChoices;
    }

    public String toString() {
        return "<cart id=" + id + ", status=" + status + ">";
    }
}
