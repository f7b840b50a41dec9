/*
 * A payment card record: number, issuer and derived sub-issuer, brand, expiry, CIN with its
 * validation state, and clawback and enabled flags. Apart from unparcelling, setIssuer is the only
 * place the sub-issuer is assigned, so copy() gets it by calling setIssuer. getLast4Digits and
 * toString expose only the card's tail. The Parcel constructor reads the eleven fields in the
 * order writeToParcel writes them.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrenor.app.StringUtils;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Payment card object that contains all the fields necessary to get validated
 * and purchases tickets.
 */
public class PaymentCard implements Parcelable, Serializable {

    private static Logger logger = LoggerFactory.getLogger(PaymentCard.class);

    private String number;
    private String issuer;
    private String brand;
    private int expirationMonth;
    private int expirationYear;
    private boolean cinValidated;
    private boolean clawback;
    private String cin;
    private String subIssuer;
    private String last4Digits;
    /**
     * Cards start enabled; the other flags start false.
     */
    private boolean enabled = true;

    public PaymentCard() {

    }

    public String getNumber() {
        return number;
    }

    /**
     * Prefers the full number: its last four characters, or the whole number when it has four or
     * fewer, so "1234567890" gives "7890" and "123" gives "123". The stored last4Digits is used
     * only when StringUtils.isEmpty is true for the number. Null is returned when both are empty.
     */
    public String getLast4Digits() {
        String returnVal = null;
        if (!StringUtils.isEmpty(number)) {
            // get the last four digits of the card number
            int len = number.length();
            returnVal = len > 4 ? number.substring(len - 4, len) : number;
        } else if (!StringUtils.isEmpty(last4Digits)) {
            returnVal = last4Digits;
        }
        return returnVal;
    }

    /**
     * This stored value matters only while no full number is set.
     */
    public void setLast4Digits(String last4Digits) {
        this.last4Digits = last4Digits;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIssuer() {
        return issuer;
    }

    /**
     * Set the issuer and deduce the subissuer.
     */
    public void setIssuer(String issuer) {
        // Known issuer codes map to a shorter sub-issuer, so "CITIVISA" gives "VISA". The fallback
        // at the end uses the issuer itself only when subIssuer is still null, so an existing
        // sub-issuer stays for an unmatched issuer. An empty or null issuer leaves subIssuer
        // unchanged.
        this.issuer = issuer;
        if (!StringUtils.isEmpty(issuer)) {
            if ("CITIAMEX".equals(issuer)) {
                subIssuer = "AMEX";
            }
            if ("CITIVISA".equals(issuer)) {
                subIssuer = "VISA";
            }
            if ("CITIMC".equals(issuer)) {
                subIssuer = "MC";
            }
            if ("DISCOVER_NETWORK".equals(issuer)) {
                subIssuer = "DISCOVER";
            }
            if ("EATONS".equals(issuer)) {
                subIssuer = "SEARSMCCA";
            }
            if (subIssuer == null) {
                subIssuer = issuer;
            }
        }
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }

    public boolean isCinValidated() {
        return cinValidated;
    }

    public void setCinValidated(boolean cinValidated) {
        this.cinValidated = cinValidated;
    }

    public boolean isClawback() {
        return clawback;
    }

    public void setClawback(boolean clawback) {
        this.clawback = clawback;
    }

    public String getCin() {
        return cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public String getSubIssuer() {
        return subIssuer;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        // The number and the CIN are masked, so "1234567890" prints as ****7890 and any CIN as
        // ***. As a result, the string holds neither the full number nor the CIN.
        sb.append("number=").append(number == null ? null : "****" + getLast4Digits());
        sb.append(", issuer=").append(issuer);
        sb.append(", brand=").append(brand);
        sb.append(", cinValidated=").append(cinValidated);
        sb.append(", cin=").append(cin == null ? null : "***");
        sb.append(", last4Digits=").append(getLast4Digits());
        sb.append(", enabled=").append(enabled);
        sb.append(">");
        return sb.toString();
    }

    public PaymentCard copy() {
        PaymentCard card = new PaymentCard();
        card.setBrand(this.brand);
        card.setCin(this.cin);
        card.setCinValidated(this.cinValidated);
        card.setExpirationMonth(this.expirationMonth);
        card.setExpirationYear(this.expirationYear);
        // setIssuer also derives the copy's sub-issuer here, since subIssuer has no setter.
        card.setIssuer(this.issuer);
        card.setNumber(this.number);
        card.setEnabled(this.enabled);
        card.setLast4Digits(this.last4Digits);
        card.setClawback(this.clawback);
        return card;
    }

    /**
     * Creator pattern
     * 
     */
    public static final Parcelable.Creator CREATOR = new PaymentCardCreator();

    PaymentCard(Parcel in) {

        number = in.readString();
        issuer = in.readString();
        brand = in.readString();
        expirationMonth = in.readInt();
        expirationYear = in.readInt();
        // Booleans travel as single bytes, with 1 meaning true.
        cinValidated = in.readByte() == 1;
        clawback = in.readByte() == 1;
        cin = in.readString();
        subIssuer = in.readString();
        last4Digits = in.readString();
        enabled = in.readByte() == 1;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(number);
        dest.writeString(issuer);
        dest.writeString(brand);
        dest.writeInt(expirationMonth);
        dest.writeInt(expirationYear);
        dest.writeByte((byte) (cinValidated ? 1 : 0));
        dest.writeByte((byte) (clawback ? 1 : 0));
        dest.writeString(cin);
        dest.writeString(subIssuer);
        dest.writeString(last4Digits);
        dest.writeByte((byte) (enabled ? 1 : 0));

    }

}
