/*
 * Describes the contract a host app implements to add custom modules to an order screen and react
 * to their buttons, along with the data types that describe an order, its tickets, fees, delivery
 * and location. The host receives a PresenceOrder and returns LiveData of PSDKModule lists, so it
 * can update the modules over time. userDidPressActionButton has an empty default body, so
 * implementing it is optional. LatLng is parcelled by hand, so its write and read sides must stay
 * in the same field order.
 */
package com.dranotix.presencesdk

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import com.dranotix.presencesdk.event_tickets.PSDKModule
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import androidx.annotation.Keep

interface PresenceModuleDelegate {

    /**
     * This is the object passed to getCustomModulesLiveData, tying the event and venue ids to the
     * order info and its tickets.
     */
    data class PresenceOrder(val eventId: String,val venueId: String, val orderInfo: OrderInfo, val tickets: List<PresenceTicket>)
    data class OrderInfo(val orderIdentifier: String, val displayableOrderIdentifier: String, val encodedOrderIdentifier: String?, val latLng: LatLng?)
    /**
     * Almost every field is nullable; only isHostTicket, isStreamingTicket, isThirdPartyResale and
     * isOrdersApi are required, so readers must null-check the rest.
     */
    data class PresenceTicket(val identifier: String?, val eventIdentifier: String?, val externalEventIdentifier: String?,
                              val eventName: String?, val eventCode: String?, val paramRef: String?, val ticketType: String?,
                              val ticketDescription: String?, val isHostTicket: Boolean, val isStreamingTicket: Boolean, val isThirdPartyResale: Boolean,
                              val ticketTextLines: List<String>?, val termsAndConditions: String?, val hostBranding: TmxEventTicketsResponseBody.HostBranding?,
                              val vipColor: String?, val vipText: String?, val entryGate: String?, val sectionName: String?, val rowName: String?,
                              val seatName: String?, val seatType: String?, val seatFrom: String?, val seatThru: String?, val deliveryInfo: PresenceDelivery?,
                              val deliveryServiceType: String?, val barcodeRenderStatus: String?, val transferAvailabilityStatus: String?,
                              val resaleAvailabilityStatus: String?, val orderIdentifier: String?, val isOrdersApi: Boolean, val orderStatus: String?,
                              val purchaseDate: String?, val ticketFees: List<PresenceTicketFee>?, val originalTicketPrice: Double?)

    data class PresenceTicketFee(val feeDescription: String?, val type: String?, val amount: Double?, val currency: String?)
    /**
     * source is non-null, so UNKNOWN is the only enum value here that names no specific channel.
     */
    data class PresenceDelivery(val status: String?, val source: DeliverySource, val deliveryDate: String?, val segmentType: String?,
                                val descriptionLine1: String?, val descriptionLine2: String?, val descriptionLine3: String?, val displayMessage: String?)

    enum class DeliverySource {
        FLASH, UPS, WILLCALL, MOBILETRANSFER, UNKNOWN
    }

    /**
     * Function to define custom modules for an order
     * @param presenceOrder : ticket's data
     * @return live data of list of PSDKModules
     */
    fun getCustomModulesLiveData(presenceOrder: PresenceOrder): LiveData<List<PSDKModule>>

    /**
     * Callback that is called whenever action button is clicked on the module.
     * @param buttonTitle Title of the button that was clicked
     * @param callbackValue Callback value assigned to the button
     * @param eventOrders Event ticket orders
     */
    fun userDidPressActionButton(buttonTitle: String?, callbackValue: String?, eventOrders: PresenceEventOrders?) {}

    @Keep
    data class LatLng(val latitude: Float, val longitude: Float) : Parcelable {

        /**
         * Latitude is written before longitude, and createFromParcel must read them in that order
         * or the two values would swap.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(latitude)
            parcel.writeFloat(longitude)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that the
         * Parcelable contract requires.
         */
        companion object CREATOR : Parcelable.Creator<LatLng> {
            override fun createFromParcel(parcel: Parcel): LatLng {
                // Kotlin evaluates arguments left to right, so the first float read becomes
                // latitude, matching writeToParcel.
                return LatLng(parcel.readFloat(), parcel.readFloat())
            }

            override fun newArray(size: Int): Array<LatLng?> {
                return arrayOfNulls(size)
            }
        }
    }
}
