/*
 * A parcelable and serializable account record: routing number, last digits, account type,
 * country, currency and a validated flag, plus the id from BaseEntity. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ACHAccount extends BaseEntity implements Parcelable, Serializable {

    private String routingNumber;
    private String lastDigits;
    private AccountType accountType;
    private Country country;
    private String currency;

    /**
     * A new account counts as not validated until setValidated(true) is called.
     */
    private boolean validated = false;

    public ACHAccount() {

    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    /**
     * Needs the enum constant's exact name. Enum.valueOf throws IllegalArgumentException for any
     * other text and NullPointerException for null.
     */
    public void setAccountType(final String accountTypeStr) {
        this.accountType = AccountType.valueOf(accountTypeStr);
    }


    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    /**
     * Creator pattern
     * 
     */
    public static final Parcelable.Creator CREATOR = new ACHAccountCreator();

    ACHAccount(Parcel in) {

        id = in.readString();
        routingNumber = in.readString();
        lastDigits = in.readString();
        // The type travels as its ordinal, so reordering the AccountType constants changes what
        // earlier parcels read back.
        accountType = AccountType.values()[in.readInt()];
        country = in.readParcelable(Country.class.getClassLoader());
        currency = in.readString();
        validated = in.readByte() == 1;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(getId());
        dest.writeString(routingNumber);
        dest.writeString(lastDigits);
        // A missing type is written as checking's ordinal, so a null account type comes back as
        // checking after a round trip.
        dest.writeInt(getAccountType() != null ? getAccountType().ordinal() : AccountType.checking
                .ordinal());
        dest.writeParcelable(country, 0);
        dest.writeString(currency);
        // The flag is sent as one byte, 1 for true and 0 for false, and is read back by comparing
        // with 1.
        dest.writeByte((byte) (validated ? 1 : 0));
    }

}
