/*
 * A postal address value that can be parcelled, serialized, copied and printed. copy() duplicates
 * each field through the setters. The Parcel constructor reads fields in the same order
 * writeToParcel writes them: city, country id, post code, region, then both street lines.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrenor.app.StringUtils;

import java.io.Serializable;

public class Address implements Parcelable, Serializable {

    private String street;
    private String line2;
    private String city;
    /**
     * Region starts as an empty string and the country id as -1 until they are set.
     */
    private String region = "";
    private String postCode;
    private int countryId = -1;

    public Address() {
    }

    /**
     * The streetLine1 accessors read and write the field named street.
     */
    public String getStreetLine1() {
        return street;
    }

    public void setStreetLine1(String streetLine1) {
        this.street = streetLine1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {
        return countryId;
    }

    /**
     * Prints comma-separated parts inside angle brackets. The second street line appears only when
     * StringUtils.isEmpty is false for it, so an address with only street 1 Main St, city
     * Springfield and post code 12345 set prints as <1 Main St, Springfield, , 12345, -1>.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append(street);
        if (!StringUtils.isEmpty(line2)) {
            sb.append(", ").append(line2);
        }
        sb.append(", ").append(city);
        sb.append(", ").append(region);
        sb.append(", ").append(postCode);
        sb.append(", ").append(countryId);
        sb.append(">");
        return sb.toString();
    }

    /**
     * Copying each field by assignment gives an independent object, because every field is a
     * String or an int.
     */
    public Address copy() {
        Address copy = new Address();

        copy.setCity(this.city);
        copy.setCountryId(this.countryId);
        copy.setPostCode(this.postCode);
        copy.setRegion(this.region);
        copy.setStreetLine1(this.street);
        copy.setStreetLine2(this.line2);

        return copy;
    }

    public void setStreetLine2(String streetLine2) {
        this.line2 = streetLine2;
    }

    public String getStreetLine2() {
        return line2;
    }

    /**
     * Creator pattern
     * 
     */
    public static final Parcelable.Creator CREATOR = new AddressCreator();

    Address(Parcel in) {

        city = in.readString();
        countryId = in.readInt();
        postCode = in.readString();
        region = in.readString();
        street = in.readString();
        line2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(city);
        dest.writeInt(countryId);
        dest.writeString(postCode);
        dest.writeString(region);
        dest.writeString(street);
        dest.writeString(line2);

    }
}
