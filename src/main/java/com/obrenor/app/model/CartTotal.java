package com.obrenor.app.model;

import java.io.Serializable;

/** Money totals of a cart, a cart line or a delivery option. */
public class CartTotal implements Serializable {
    private String currencyCode;
    private double grandTotal;
    private double deliveryCharges;
    private double upsell;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public double getUpsell() {
        return upsell;
    }
}
