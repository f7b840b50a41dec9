package com.dranotix.presencesdk.event_tickets

/**
 * Type that contains Ticket Data, includes Order id and, if applicable, event id.
 *
 * @property mEventId Identifier for the event.
 * @property mEventCode Code of the event.
 * @property mEventName The name of the event.
 * @property mTicketId Identifier for the ticket within the order.
 * @property mTicketType Type of the ticket.
 * @property mSeatLabel Seat label.
 * @property mSectionLabel Section label.
 * @property mRowLabel Row label.
 * @property mOrderId Identifier for the order associated with tickets.
 * @property mOrderStatus Status of the order.
 * @property delivery Delivery of this ticket.
 * @property mDeliveryServiceType Delivery service type.
 * @property mTransferStatus Transfer status for the ticket within the order.
 * @property mPurchaseDate Purchase date.
 * @property mOrderPurchaseDate Purchase date of the order that contains ticket.
 * @property mPrintStatus Print status of the ticket.
 * @property mPrintEligibility Print eligibility of the ticket.
 * @property mOrderSource Source of the order.
 * @property mEventCPRStatus CPR status of the event.
 */
data class PSDKEventTicket(
    val mEventId: String?,
    val mEventCode: String?,
    val mEventName: String?,
    val mTicketId: String?,
    val mTicketType: String?,
    val mSeatLabel: String?,
    val mSectionLabel: String?,
    val mRowLabel: String?,
    val mOrderId: String?,
    val mOrderStatus: String?,
    val delivery: TmxEventTicketsResponseBody.Delivery?,
    val mDeliveryServiceType: String?,
    val mTransferStatus: String?,
    val mPurchaseDate: String,
    val mOrderPurchaseDate: String,
    val mPrintStatus: String,
    val mPrintEligibility: String,
    val mOrderSource: String,
    val mEventCPRStatus: String?,
)
