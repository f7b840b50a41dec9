/*
 * Holds an optional order with its ticket list, and converts both into the delegate's OrderInfo
 * and PresenceTicket models. It also implements Parcelable so the pair can cross a Parcel.
 * writeToParcel writes a presence flag, then the order if there is one, then the ticket count,
 * then each ticket as a Serializable. createFromParcel reads these back in exactly that order, so
 * the two methods must change together.
 */
package com.dranotix.presencesdk.event_tickets

import android.os.Parcel
import android.os.Parcelable
import com.dranotix.presencesdk.PresenceModuleDelegate
import java.util.ArrayList
import java.util.Locale

data class OrderData(val order: Order?, val tickets: List<TmxEventTicketsResponseBody.EventTicket>) : Parcelable{
    /**
     * With no order, both ids become empty strings, while encodedOrderId and latLng stay null.
     */
    fun toOrderInfo() =
        PresenceModuleDelegate.OrderInfo(
            order?.orderId ?: "",
            order?.displayOrderId ?: "",
            order?.encodedOrderId,
            order?.latLng
        )

    fun toPresenceTickets(): List<PresenceModuleDelegate.PresenceTicket> {
        return tickets.mapTo(ArrayList<PresenceModuleDelegate.PresenceTicket>()) {
            // The delivery type is uppercased with Locale.ROOT to match enum constant names, so
            // "x" is looked up as "X". A missing type becomes "", which valueOf rejects, and that
            // also lands on UNKNOWN.
            val deliverySource = try {
                PresenceModuleDelegate.DeliverySource.valueOf(
                    it.delivery?.mType?.uppercase(Locale.ROOT) ?: ""
                )
            } catch(e: IllegalArgumentException){
                PresenceModuleDelegate.DeliverySource.UNKNOWN
            }
            val presenceDelivery = PresenceModuleDelegate.PresenceDelivery(
                it.delivery?.mThirdPartyStatus,
                deliverySource,
                it.delivery?.deliveryDate,
                it.delivery?.segmentType,
                it.delivery?.descriptionLine1,
                it.delivery?.descriptionLine2,
                it.delivery?.descriptionLine3,
                it.delivery?.displayMessage
            )
            // Inside this lambda, `it` is a price breakdown entry, not the ticket. fees is null
            // rather than empty when the ticket has no breakdown.
            val fees = it.mTicketPriceBreakdown?.mapTo(ArrayList<PresenceModuleDelegate.PresenceTicketFee>()) {
                PresenceModuleDelegate.PresenceTicketFee(it.description,it.type,it.amount,it.currency)
            }
            PresenceModuleDelegate.PresenceTicket(
                it.mTicketId,
                it.mEventId,
                it.discoEventId,
                it.mEventName,
                it.mEventCode,
                it.mRefOrderId,
                it.mTicketType,
                it.ticketDescription,
                it.isHostTicket,
                it.mStreamingEvent,
                it.mThirdPartyResale,
                it.mTicketLines,
                it.mTerms,
                it.mHostBranding,
                it.vipColor,
                it.vipText,
                it.mEntryGate,
                it.mSectionLabel,
                it.mRowLabel,
                it.mSeatLabel,
                it.mSeatType,
                it.mThirdPartySeatFrom,
                it.mThirdPartySeatThru,
                presenceDelivery,
                it.mDeliveryServiceType,
                it.mRenderStatus,
                it.mTransferStatus,
                it.mPostingStatus,
                it.mOrderId,
                it.mOrdersApi,
                it.mOrderStatus,
                it.mPurchaseDate,
                fees,
                it.ticketPrice.toDouble()
            )
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(writeTo: Parcel, flags: Int) {
        writeTo.apply {
            // The 1/0 flag tells createFromParcel whether order bytes follow.
            if (order != null) {
                writeInt(1)
                // The order is written inline without its class name, so the reader must call
                // Order.CREATOR directly rather than a generic readParcelable.
                order.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            // The count comes first so the reader knows how many Serializable reads to make.
            writeInt(tickets.size)
            tickets.forEach {
                writeSerializable(it)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderData> {
        override fun createFromParcel(readFrom: Parcel): OrderData {
            // Any nonzero flag means an order was written.
            val order = if (readFrom.readInt() != 0) {
                Order.CREATOR.createFromParcel(readFrom)
            } else {
                null
            }
            val listSize = readFrom.readInt()
            val tickets = ArrayList<TmxEventTicketsResponseBody.EventTicket>(listSize)
            // 1..listSize runs listSize times and runs zero times when the count is 0. The cast
            // expects every serialized item to be an EventTicket.
            for (i in 1..listSize) {
                tickets.add(readFrom.readSerializable() as TmxEventTicketsResponseBody.EventTicket)
            }
            return OrderData(order, tickets)
        }

        override fun newArray(size: Int): Array<OrderData?> = arrayOfNulls(size)
    }
}
