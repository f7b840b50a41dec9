/*
 * An amount with an optional currency and a separately set displayed amount, keyed by the
 * BaseEntity id. It is parcelled field by field, as id, amount, currency, then displayed amount,
 * and the Parcel constructor reads them back in that order.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Price extends BaseEntity implements Parcelable, Serializable {

    private double amount;
    private String currency;
    /**
     * Stays -1 until setDisplayedAmount is called. It is carried through parcelling but left out
     * of toString.
     */
    private double displayedAmount = -1;

    public Price()
    {}

    public Price(String id, double amount) {
        super(id);
        this.amount = amount;
    }

    /**
     * Chains to the two-argument constructor, which passes the id to BaseEntity.
     */
    public Price(String id, double amount, String currency) {
        this(id, amount);

        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Prints only amount and currency, so a price built with amount 2.5 and no currency prints as
     * <amount=2.5, currency=null>.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("amount=").append(getAmount());
        sb.append(", currency=").append(getCurrency());
        sb.append(">");
        return sb.toString();
    }

    /**
     * Creator pattern
     * 
     */
    public static final Parcelable.Creator CREATOR = new PriceCreator();

    Price(Parcel in) {
        id = in.readString();
        amount = in.readDouble();
        currency = in.readString();
        displayedAmount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(amount);
        dest.writeString(currency);
        dest.writeDouble(displayedAmount);
    }

    public double getDisplayedAmount() {
        return displayedAmount;
    }

    public void setDisplayedAmount(double displayedAmount) {
        this.displayedAmount = displayedAmount;
    }

}
