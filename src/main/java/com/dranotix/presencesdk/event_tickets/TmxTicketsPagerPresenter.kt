package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsEvent
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsFlow
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsJSInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The tickets pager's presenter: the action buttons' clicks and the more ticket actions page's
 * requests become what the pager shows. The more options button asks for the more ticket actions
 * page through MoreTicketActionsFlow, in the pager's scope.
 */
internal class TmxTicketsPagerPresenter(
    private val view: TmxTicketsPagerContract.View,
    override val transferableTickets: List<TmxEventTicketsResponseBody.EventTicket>,
    private val scope: CoroutineScope
) : TmxTicketsPagerContract.Presenter {

    override fun handleTransfer() {
        view.startTransferPage()
    }

    override fun handleSell() {
        view.startResalePage()
    }

    override fun experienceBtnClick() {
        view.openExperience()
    }

    override fun onMoreOptionsTapped() {
        scope.launch { MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnMoreTicketActionsClicked) }
    }

    override fun startTransfer() {
        view.showTransferDialog(transferableTickets)
    }

    override fun startSendTextSMS(smsData: MoreTicketActionsJSInterface.SmsData?) {
        view.composeSms(smsData?.phoneNumber, smsData?.message)
    }
}
