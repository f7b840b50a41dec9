/*
 * Lets the platform rebuild Country objects: each parcel goes to Country's parcel constructor, and
 * newArray gives an array of null slots.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link Country} from a parcel. */
class CountryCreator implements Parcelable.Creator<Country> {
    @Override
    public Country createFromParcel(Parcel in) {
        return new Country(in);
    }

    @Override
    public Country[] newArray(int size) {
        return new Country[size];
    }
}
