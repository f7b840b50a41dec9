package com.dranotix.presencesdk.event_tickets

import android.os.Parcelable

import com.dranotix.presencesdk.PresenceModuleDelegate
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class Order(
    val orderId: String?,
    val displayOrderId: String?,
    val encodedOrderId: String?,
    val legacyOrderId:String?,
    val latLng: PresenceModuleDelegate.LatLng?
) : Parcelable
