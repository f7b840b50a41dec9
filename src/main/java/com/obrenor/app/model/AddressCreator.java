/*
 * Lets the platform rebuild Address objects: each parcel goes to Address's parcel constructor, and
 * newArray gives an array of null slots.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link Address} from a parcel. */
class AddressCreator implements Parcelable.Creator<Address> {
    @Override
    public Address createFromParcel(Parcel in) {
        return new Address(in);
    }

    @Override
    public Address[] newArray(int size) {
        return new Address[size];
    }
}
