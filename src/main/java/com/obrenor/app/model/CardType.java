package com.obrenor.app.model;

import java.io.Serializable;

/** A card brand the checkout accepts: its issuer code and display name. */
public class CardType implements Serializable {
    private String code;
    private String cardType;

    public String getCode() {
        return code;
    }

    public String getCardType() {
        return cardType;
    }

    public String toString() {
        return cardType;
    }
}
