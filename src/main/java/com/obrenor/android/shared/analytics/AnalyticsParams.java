/*
 * A mutable holder of what a screen reports to analytics: the event, venue and artist on show,
 * where the user is in the checkout, and, for the tickets screens, the action, the tickets and
 * their resale posting. Screens fill it through setters and hand it to the tracker.
 * ListenerRegistry's action methods set the action name just before passing the params on to
 * trackView. Setters keep values as given, except setOrder(Order), which keeps only the order's
 * id.
 */
package com.obrenor.android.shared.analytics;

import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.Venue;

import java.util.List;
import java.util.Map;

/** What a screen reports to analytics about where the user is in the checkout. */
public class AnalyticsParams {
    private Event event;
    private Venue venue;
    private Artist artist;
    /**
     * Holds an order id, not the Order. Both setOrder overloads write this field, and getOrder
     * returns whichever was called last.
     */
    private String order;
    private String pageTitle;
    /**
     * These primitive fields, like price and feeAmount below, read 0 or false until set, so a
     * report cannot tell an unset value from a real zero.
     */
    private int step;
    private int level;
    private int quantity;
    private boolean inCart;
    private boolean inCheckout;
    /**
     * The caller's map itself is kept, so changes the caller makes to it later show here too.
     */
    private Map<String, String> cartMetrics;

    // What the tickets screens report: the action, the tickets and their resale posting.
    private String action;
    /**
     * Defaults to false, so a report counts as primary until setResale(true) is called.
     */
    private boolean resale;
    private String postRequestId;
    private String postingId;
    /**
     * The caller's list is kept, not a copy.
     */
    private List<Ticket> tickets;
    private List ticketIds;
    private String type;
    private String inventoryType;
    private double price;
    private double feeAmount;
    private PaymentMethod clawbackOption;

    /**
     * Set by ListenerRegistry.trackAction to a name such as "cancel" or "removePosting" just
     * before the params go to trackView. Reusing the same params for another action overwrites it.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isResale() {
        return resale;
    }

    public void setResale(boolean resale) {
        this.resale = resale;
    }

    public String getPostRequestId() {
        return postRequestId;
    }

    public void setPostRequestId(String postRequestId) {
        this.postRequestId = postRequestId;
    }

    public String getPostingId() {
        return postingId;
    }

    public void setPostingId(String postingId) {
        this.postingId = postingId;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    private String eventId;
    private String ticketType;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setTicketIds(List ticketIds) {
        this.ticketIds = ticketIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInventoryType(String inventoryType) {
        this.inventoryType = inventoryType;
    }

    /**
     * A null order clears the stored id instead of failing. Otherwise only getId() is kept, so
     * later changes to the Order object do not reach this report.
     */
    public void setOrder(Order order) {
        this.order = order == null ? null : order.getId();
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setFeeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setClawbackOption(PaymentMethod clawbackOption) {
        this.clawbackOption = clawbackOption;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Shares its field with setOrder(Order), so either call replaces what the other stored.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public boolean isInCheckout() {
        return inCheckout;
    }

    public void setInCheckout(boolean inCheckout) {
        this.inCheckout = inCheckout;
    }

    public Map<String, String> getCartMetrics() {
        return cartMetrics;
    }

    public void setCartMetrics(Map<String, String> cartMetrics) {
        this.cartMetrics = cartMetrics;
    }

    private String searchTerm;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    // The campaign a push message came from, reported when the message arrives.
    private String trackingCode;

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }
}
