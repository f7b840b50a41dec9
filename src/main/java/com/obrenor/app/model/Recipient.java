/*
 * A transfer recipient's name, email, phone, region code and address, which can be passed as a
 * Java serializable or as an Android parcel. The parcel constructor reads the fields in the order
 * writeToParcel writes them: first name, last name, email, phone, region code, then the address as
 * a nested parcelable. getAddress makes an empty Address the first time it finds none, so callers
 * can fill it in place.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Who tickets are transferred to. */
public class Recipient implements Serializable, Parcelable {
    private String fname;
    private String lname;
    private String email;
    private Address address;
    private String phone;
    private String regionCode;

    public Recipient() {
    }

    public Recipient(String fname, String lname, String email) {
        this.fname = fname;
        this.lname = lname;
        this.email = email;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Never null: a recipient without one gets an empty address. */
    public Address getAddress() {
        // The new address is stored, so later calls return this same object and edits to it stay.
        if (address == null) {
            address = new Address();
        }
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** The state or province by its code (its abbreviation). */
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Android looks up this static field by name to rebuild recipients from parcels.
     */
    public static final Parcelable.Creator<Recipient> CREATOR = new RecipientCreator();

    /**
     * The reads must follow writeToParcel's order exactly; reordering either side puts values in
     * the wrong fields.
     */
    Recipient(Parcel in) {
        fname = in.readString();
        lname = in.readString();
        email = in.readString();
        phone = in.readString();
        regionCode = in.readString();
        // The Address class loader is needed to find the nested type; an address written as null
        // reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fname);
        dest.writeString(lname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(regionCode);
        dest.writeParcelable(address, flags);
    }
}
