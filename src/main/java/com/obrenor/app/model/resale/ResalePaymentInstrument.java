/*
 * Carries a card stored with the resale service as a mutable bean with a getter and setter for
 * each field. copy() gives a separate instance for an edit form, so setters called on the copy
 * leave the original's values as they were. AddRequestCallback hands the form's instance to the
 * checkout API and turns the stored card's id into a PaymentMethod.
 */
package com.obrenor.app.model.resale;

import java.io.Serializable;

/**
 * A card stored with the resale service: the card holder's address, the card's type and last four
 * digits, its expiry; a clawback card is the one a seller's resale charges go to.
 */
public class ResalePaymentInstrument implements Serializable {
    /**
     * The service's id for the card; AddRequestCallback copies it into the PaymentMethod it
     * reports.
     */
    private String id;
    private String type;
    private String description;
    private String firstName;
    private String lastName;
    private String addressLine1;
    private String city;
    private String state;
    private String zip;
    private String country;
    /**
     * A primitive, so it reads 0 when never set, unlike the boxed expiry fields below.
     */
    private int countryId;
    private String phone;
    /**
     * Kept as text rather than a number, so leading zeros such as "0042" survive.
     */
    private String lastFour;
    /**
     * A boxed Integer, so a missing expiry stays null instead of turning into 0; unboxing it
     * without a null check throws a NullPointerException.
     */
    private Integer expMonth;
    private Integer expYear;
    /**
     * True marks the card that a seller's resale charges go to.
     */
    private boolean clawback;
    private String walletToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(Integer expMonth) {
        this.expMonth = expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public void setExpYear(Integer expYear) {
        this.expYear = expYear;
    }

    public boolean isClawback() {
        return clawback;
    }

    public void setClawback(boolean clawback) {
        this.clawback = clawback;
    }

    public String getWalletToken() {
        return walletToken;
    }

    public void setWalletToken(String walletToken) {
        this.walletToken = walletToken;
    }

    /** A field-by-field copy to edit. */
    public ResalePaymentInstrument copy() {
        // Each of the seventeen fields is copied by reference. That is enough to keep the copy
        // separate, because every field is a String, an Integer or a primitive; a setter on the
        // copy replaces only the copy's own reference. A field added to the class must also be
        // added here, or the copy keeps that field's default value.
        ResalePaymentInstrument copy = new ResalePaymentInstrument();
        copy.id = id;
        copy.type = type;
        copy.description = description;
        copy.firstName = firstName;
        copy.lastName = lastName;
        copy.addressLine1 = addressLine1;
        copy.city = city;
        copy.state = state;
        copy.zip = zip;
        copy.country = country;
        copy.countryId = countryId;
        copy.phone = phone;
        copy.lastFour = lastFour;
        copy.expMonth = expMonth;
        copy.expYear = expYear;
        copy.clawback = clawback;
        copy.walletToken = walletToken;
        return copy;
    }
}
