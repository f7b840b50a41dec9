/*
 * Turns a parcel back into a PaymentCard through its parcel constructor, and makes arrays of the
 * type.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link PaymentCard} from a parcel. */
class PaymentCardCreator implements Parcelable.Creator<PaymentCard> {
    @Override
    public PaymentCard createFromParcel(Parcel in) {
        return new PaymentCard(in);
    }

    @Override
    public PaymentCard[] newArray(int size) {
        return new PaymentCard[size];
    }
}
