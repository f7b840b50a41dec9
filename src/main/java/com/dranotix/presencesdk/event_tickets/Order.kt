/*
 * Holds five nullable order fields and is parceled by hand. writeToParcel writes four strings and
 * then latLng, and CREATOR reads them back in exactly that order. The two methods must therefore
 * change together.
 */
package com.dranotix.presencesdk.event_tickets

import android.os.Parcel
import android.os.Parcelable

import com.dranotix.presencesdk.PresenceModuleDelegate

/**
 * The Parcelable code is written out for the constructor properties, in their order.
 */
data class Order(
    val orderId: String?,
    val displayOrderId: String?,
    val encodedOrderId: String?,
    val legacyOrderId:String?,
    val latLng: PresenceModuleDelegate.LatLng?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(displayOrderId)
        parcel.writeString(encodedOrderId)
        parcel.writeString(legacyOrderId)
        // latLng goes last and may be null. createFromParcel reads it with LatLng's class loader
        // after the four strings, so reordering these writes would misread every field.
        parcel.writeParcelable(latLng, flags)
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order = Order(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(PresenceModuleDelegate.LatLng::class.java.classLoader)
        )

        /**
         * The array is filled with nulls, as Parcelable.Creator needs for typed arrays.
         */
        override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
    }
}
