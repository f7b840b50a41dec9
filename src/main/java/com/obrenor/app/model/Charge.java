package com.obrenor.app.model;

import java.io.Serializable;

/** One part of a ticket's price (face value, a fee ...) for a quantity of tickets. */
public class Charge implements Serializable {
    private String type;
    private double amount;
    private int quantity;
    private double taxesAndFees;

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTaxesAndFees() {
        return taxesAndFees;
    }
}
