/*
 * A country record with an abbreviation and a display name, whose numeric code is stored as the
 * BaseEntity id string. It can be parcelled and serialized. It also implements CharSequence by
 * passing length, charAt and subSequence to the name, so it can be given to code that takes text.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrenor.app.StringUtils;

import java.io.Serializable;

public class Country extends BaseEntity implements Parcelable, Serializable, CharSequence {

    private String abbrev;
    private String countryName;

    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    /**
     * Is this object configured with a country code?
     */
    public boolean hasCountryCode(){
        // Checks only that the id is non-empty per StringUtils.isEmpty, not that it parses as a
        // number.
        return !StringUtils.isEmpty(getId());
    }

    public int getCountryCode() {
        // Parses the id string, so id "124" gives 124. An id that is not a decimal integer makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(getId());
    }

    public void setCountryCode(int countryCode) {
        // Stores the code back as its decimal string, the same form getCountryCode parses.
        setId(String.valueOf(countryCode));
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String name) {
        countryName = name;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("countryId=").append(getId());
        sb.append(", countryName=").append(getCountryName());
        sb.append(", abbrev=").append(getAbbrev());
        sb.append(">");
        return sb.toString();
    }

    /**
     * These three methods read countryName directly, so the name must be set before the object is
     * used as text.
     */
    @Override
    public int length() {
        return countryName.length();
    }

    @Override
    public char charAt(int index) {
        return countryName.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return countryName.subSequence(start, end);
    }

    /**
     * Creator pattern
     * 
     */
    public static final Parcelable.Creator CREATOR = new CountryCreator();

    /**
     * Reads id, abbrev and name in the order writeToParcel writes them.
     */
    Country(Parcel in) {

        id = in.readString();
        abbrev = in.readString();
        countryName = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(getId());
        dest.writeString(abbrev);
        dest.writeString(countryName);

    }

    public Country() {

    }
}
