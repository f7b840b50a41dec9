package com.obrenor.app.model;

/** What a cart line holds. */
public enum CartItemType {
    TICKET, UPSELL
}
