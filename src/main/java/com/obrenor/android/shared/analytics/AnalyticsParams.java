package com.obrenor.android.shared.analytics;

import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Venue;

import java.util.Map;

/** What a screen reports to analytics about where the user is in the checkout. */
public class AnalyticsParams {
    private Event event;
    private Venue venue;
    private Artist artist;
    private String order;
    private String pageTitle;
    private int step;
    private int level;
    private int quantity;
    private boolean inCart;
    private boolean inCheckout;
    private Map<String, String> cartMetrics;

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

    public boolean isInCart() {
        return inCart;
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
}
