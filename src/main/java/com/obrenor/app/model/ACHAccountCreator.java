/*
 * Lets the platform rebuild ACHAccount objects: each parcel goes to ACHAccount's parcel
 * constructor, and newArray gives an array of null slots.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link ACHAccount} from a parcel. */
class ACHAccountCreator implements Parcelable.Creator<ACHAccount> {
    @Override
    public ACHAccount createFromParcel(Parcel in) {
        return new ACHAccount(in);
    }

    @Override
    public ACHAccount[] newArray(int size) {
        return new ACHAccount[size];
    }
}
