package com.obrenor.app.model.resale;

import com.obrenor.app.model.Price;

import java.io.Serializable;

/** The price per ticket a resale posting asks. */
public class PostingPriceInfo implements Serializable {
    private Price price;

    public PostingPriceInfo(Price price) {
        this.price = price;
    }

    public Price getPrice() {
        return price;
    }
}
