package com.obrenor.app.model;

/** An add-on the cart offers (for example parking), held in the quantity chosen. */
public class Upsell extends CartItem {
    private String summary;
    private String detail;
    private double price;

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public double getPrice() {
        return price;
    }

    public String toString() {
        return "<upsell id=" + id + ", " + summary + ", quantity=" + quantity + ">";
    }
}
