/*
 * Turns a parcel back into a PaymentMethod through its parcel constructor, and makes arrays of
 * that type.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a {@link PaymentMethod} from a parcel. */
class PaymentMethodCreator implements Parcelable.Creator<PaymentMethod> {
    @Override
    public PaymentMethod createFromParcel(Parcel in) {
        return new PaymentMethod(in);
    }

    @Override
    public PaymentMethod[] newArray(int size) {
        return new PaymentMethod[size];
    }
}
