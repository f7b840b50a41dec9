package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link Price} from a parcel. */
class PriceCreator implements Parcelable.Creator<Price> {
    @Override
    public Price createFromParcel(Parcel in) {
        return new Price(in);
    }

    @Override
    public Price[] newArray(int size) {
        return new Price[size];
    }
}
