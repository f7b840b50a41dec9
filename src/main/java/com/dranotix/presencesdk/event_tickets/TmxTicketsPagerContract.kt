package com.dranotix.presencesdk.event_tickets

/**
 * The tickets pager and what acts for it: the action buttons under the tickets and the more ticket
 * actions page reach the presenter, which tells the view what to show.
 */
interface TmxTicketsPagerContract {

    interface View {
        /** Opens the transfer (send) page of the event's tickets. */
        fun startTransferPage()

        /** Opens the sell page of the event's tickets. */
        fun startResalePage()

        /** Opens the upgrades and extras that the team offers for the event. */
        fun openExperience()

        /** Shows the transfer dialog with the tickets that can be sent. */
        fun showTransferDialog(tickets: List<TmxEventTicketsResponseBody.EventTicket>)

        /** Opens the messages app with a text to the number. */
        fun composeSms(phoneNumber: String?, message: String?)
    }

    interface Presenter {
        /** The event's tickets that can be sent to someone. */
        val transferableTickets: List<TmxEventTicketsResponseBody.EventTicket>

        fun handleTransfer()

        fun handleSell()

        fun experienceBtnClick()

        fun onMoreOptionsTapped()

        /** The more ticket actions page asked to send tickets: the transfer starts with its dialog. */
        fun startTransfer()

        /** The more ticket actions page asked to send a text message. */
        fun startSendTextSMS(smsData: com.dranotix.presencesdk.moreticketactions.MoreTicketActionsJSInterface.SmsData?)
    }
}
