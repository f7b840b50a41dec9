/*
 * Turns a parcel back into a Recipient through its parcel constructor, and makes arrays of the
 * type.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link Recipient} from a parcel. */
class RecipientCreator implements Parcelable.Creator<Recipient> {
    @Override
    public Recipient createFromParcel(Parcel in) {
        return new Recipient(in);
    }

    @Override
    public Recipient[] newArray(int size) {
        return new Recipient[size];
    }
}
