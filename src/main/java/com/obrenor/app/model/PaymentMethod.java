/*
 * A customer payment method that joins an address, a contact name and phone, a payment type, card
 * and ACH account details, and a clawback billing id, plus the id from BaseEntity. writeToParcel
 * nests the address, card and account as parcelables and sends the type as its payment code
 * string. The Parcel constructor reads the same fields in the same order and maps the code back
 * through PaymentType.getValue. copy() builds a new instance with its own copies of the address
 * and card.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Top level class to describe a customer payment method.
 *
 */
public class PaymentMethod extends BaseEntity implements Parcelable, Serializable {

    private Address address;
    private String clawbackBillingId;
    private String homePhone;
    private String fname;
    private String lname;
    private PaymentType type;
    private PaymentCard paymentCard;
    private ACHAccount achAccount;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public PaymentType getType() {
        return type;
    }

    public void setType(PaymentType type) {
        this.type = type;
    }

    public PaymentCard getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(PaymentCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setFirstName(String fname) {
        this.fname = fname;
    }

    public void setLastName(String lname) {
        this.lname = lname;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getFirstName() {
        return fname;
    }

    public String getLastName() {
        return lname;
    }

    public String getClawbackBillingId() {
        return clawbackBillingId;
    }

    public void setClawbackBillingId(String clawbackBillingId) {
        this.clawbackBillingId = clawbackBillingId;
    }

    public ACHAccount getAchAccount() {
        return achAccount;
    }

    public void setAchAccount(ACHAccount achAccount) {
        this.achAccount = achAccount;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("id=").append(getId());
        sb.append(", address=").append(address);
        sb.append(", fname=").append(fname);
        sb.append(", lname=").append(lname);
        sb.append(", homephone=").append(homePhone);
        sb.append(", type=").append(type);
        sb.append(", card=").append(paymentCard);
        sb.append(">");
        return sb.toString();
    }

    @Override
    public PaymentMethod copy() {
        PaymentMethod paymentMethod = new PaymentMethod();

        // This dereferences address, paymentCard and type, so all three must be set before copy is
        // called. Address and card are duplicated through their own copy methods instead of being
        // shared, and the type is looked up again from its payment code.
        paymentMethod.setAddress(address.copy());
        // deleted, id and lastModified are inherited BaseEntity fields and are carried over
        // directly.
        paymentMethod.setDeleted(this.deleted);
        paymentMethod.setFirstName(this.fname);
        paymentMethod.setHomePhone(this.homePhone);
        paymentMethod.setId(this.id);
        paymentMethod.setLastModified(this.lastModified);
        paymentMethod.setLastName(this.lname);
        paymentMethod.setPaymentCard(this.paymentCard.copy());
        paymentMethod.setType(PaymentType.getValue(this.type.getPaymentCode()));

        return paymentMethod;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Nested objects are written with flags 0 and read back with their own class's class
        // loader.
        dest.writeParcelable(address, 0);
        // A null type is written as an empty string; on reading, PaymentType.getValue decides what
        // that string maps back to.
        dest.writeString(type == null ? "" : type.getPaymentCode());
        dest.writeParcelable(paymentCard, 0);
        dest.writeParcelable(achAccount, 0);
        dest.writeString(homePhone);
        dest.writeString(fname);
        dest.writeString(lname);
        dest.writeString(clawbackBillingId);
    }

    /**
     * Creator pattern
     * 
     */
    public static final Parcelable.Creator CREATOR = new PaymentMethodCreator();

    /**
     * Must match writeToParcel field for field: id, address, type code, card, account, phone,
     * first name, last name, billing id.
     */
    PaymentMethod(Parcel in) {
        id = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
        type = PaymentType.getValue(in.readString());
        paymentCard = in.readParcelable(PaymentCard.class.getClassLoader());
        achAccount = in.readParcelable(ACHAccount.class.getClassLoader());

        homePhone = in.readString();
        fname = in.readString();
        lname = in.readString();
        clawbackBillingId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PaymentMethod() {

    }
}
