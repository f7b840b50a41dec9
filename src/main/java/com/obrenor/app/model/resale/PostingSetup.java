/*
 * A parcelable holder for the setup of a resale posting: a lower and a higher price, a payout and
 * a clawback payment method, and a payout price. Callers fill it through the setters and test
 * hasPaymentOptions before relying on both methods. Android rebuilds it through CREATOR, which
 * calls the private constructor; that constructor reads the five fields back in the same order
 * writeToParcel wrote them.
 */
package com.obrenor.app.model.resale;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Price;

public class PostingSetup implements Parcelable {
    private Price lowerPrice;
    private Price higherPrice;
    private PaymentMethod payoutOption;

    private PaymentMethod clawbackOption;
    /**
     * Has a setter but no getter; its value is carried only through toString and the parcel.
     */
    private Price payoutPrice;

    public final Price getLowerPrice() {
        return lowerPrice;
    }

    public final void setLowerPrice(Price price) {
        lowerPrice = price;
    }

    public final Price getHigherPrice() {
        return higherPrice;
    }

    public final void setHigherPrice(Price price) {
        higherPrice = price;
    }

    public final PaymentMethod getPayoutOption() {
        return payoutOption;
    }

    public final void setPayoutOption(PaymentMethod option) {
        payoutOption = option;
    }

    public final PaymentMethod getClawbackOption() {
        return clawbackOption;
    }

    public final void setClawbackOption(PaymentMethod option) {
        clawbackOption = option;
    }

    /**
     * True only when both methods are set; if either is null the result is false, whatever the
     * prices hold.
     */
    public final boolean hasPaymentOptions() {
        return payoutOption != null && clawbackOption != null;
    }

    public final void setPayoutPrice(Price price) {
        payoutPrice = price;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append("lowerPrice=").append(lowerPrice);
        sb.append(", higherPrice=").append(higherPrice);
        sb.append(", payoutOption=").append(payoutOption);
        sb.append(", clawbackOption=").append(clawbackOption);
        sb.append(", payoutPrice=").append(payoutPrice);
        sb.append(">");
        return sb.toString();
    }

    /**
     * Raw Creator: createFromParcel returns Object, so callers cast the result to PostingSetup.
     */
    private static class PostingSetupCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new PostingSetup(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new PostingSetup[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new PostingSetupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field goes through writeParcelable with flags 0; a null field is written as a null
     * marker and read back as null. The order here is the wire format, so reordering it or adding
     * a field needs the same change in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lowerPrice, 0);
        dest.writeParcelable(higherPrice, 0);
        dest.writeParcelable(payoutOption, 0);
        dest.writeParcelable(clawbackOption, 0);
        dest.writeParcelable(payoutPrice, 0);
    }

    private PostingSetup(Parcel parcel) {
        lowerPrice = parcel.readParcelable(Price.class.getClassLoader());
        higherPrice = parcel.readParcelable(Price.class.getClassLoader());
        payoutOption = parcel.readParcelable(PaymentMethod.class.getClassLoader());
        clawbackOption = parcel.readParcelable(PaymentMethod.class.getClassLoader());
        payoutPrice = parcel.readParcelable(Price.class.getClassLoader());
    }

    /**
     * Leaves every field null, so hasPaymentOptions is false until both methods are set.
     */
    public PostingSetup() {
    }
}
