package com.obrenor.app.model;

import java.io.Serializable;

/** A ticket type: its title, price and the quantity asked for or held. */
public class Ticket implements Serializable {
    protected String id;
    protected String title;
    protected double price;
    protected int quantity;
    protected int maxQuantity;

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
}
