/*
 * Holds one fee of a resale purchase as the service sends it: its type, a description, and an
 * amount in the given currency, read through getters only.
 */
package com.obrenor.app.model.resale;

import java.io.Serializable;

/** A fee of a resale purchase, by type. */
public class Fee implements Serializable {
    private String type;
    private String description;
    /**
     * A primitive double, so it reads 0.0 when the service sends no amount.
     */
    private double amount;
    private String currency;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
