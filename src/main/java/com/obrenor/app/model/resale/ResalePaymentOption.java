/*
 * A payment method extended with resale details: category, card type, whether a CIN is asked for
 * and its length, the card number length and a description. It can be built empty or from an
 * existing PaymentMethod. In that case it takes over the base fields, and the resale fields are
 * set afterwards.
 */
package com.obrenor.app.model.resale;

import com.obrenor.app.model.PaymentMethod;

public class ResalePaymentOption extends PaymentMethod {
    private String category;
    private String creditCardType;
    private boolean cinRequired;
    private int cinLength;
    private int cardNumberLength;
    private String description;

    public ResalePaymentOption() {
        super();
    }

    /**
     * Takes over id, address, type, payment card, home phone and first and last name through the
     * inherited getters and setters. The resale fields keep their defaults (null strings, false,
     * zero lengths) until set.
     */
    public ResalePaymentOption(PaymentMethod option) {
        setId(option.getId());
        setAddress(option.getAddress());
        setType(option.getType());
        setPaymentCard(option.getPaymentCard());
        setHomePhone(option.getHomePhone());
        setFirstName(option.getFirstName());
        setLastName(option.getLastName());
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public boolean isCinRequired() {
        return cinRequired;
    }

    public void setCinRequired(boolean cinRequired) {
        this.cinRequired = cinRequired;
    }

    public int getCinLength() {
        return cinLength;
    }

    public void setCinLength(int cinLength) {
        this.cinLength = cinLength;
    }

    public int getCardNumberLength() {
        return cardNumberLength;
    }

    public void setCardNumberLength(int cardNumberLength) {
        this.cardNumberLength = cardNumberLength;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Lists only id, type, card and the three string resale fields; the CIN flag, the lengths, the
     * address and the names are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("id=").append(getId());
        sb.append(", type=").append(getType());
        sb.append(", card=").append(getPaymentCard());
        sb.append(", category=").append(category);
        sb.append(", creditCardType=").append(creditCardType);
        sb.append(", description=").append(description);
        sb.append(">");
        return sb.toString();
    }
}
