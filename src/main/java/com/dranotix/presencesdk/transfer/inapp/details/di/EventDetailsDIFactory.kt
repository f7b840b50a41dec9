/*
 * Builds the object graph for the transfer details screen from the hosting activity and a shared
 * request queue. Properties initialise in declaration order, so each one may only use those
 * declared above it. The cache and the accept-ticket repository must exist before the interactors,
 * and screenController comes last because it consumes them. One factory instance yields one graph,
 * so each new activity instance gets fresh repositories and a fresh cache.
 */
package com.dranotix.presencesdk.transfer.inapp.details.di

import androidx.lifecycle.ViewModelProvider
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.acceptticket.data.AcceptTicketRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.acceptticket.remote.AcceptTicketApiImpl
import com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesCacheImpl
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.presencesdk.transfer.inapp.details.data.repository.EventDetailsRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsViewModelProviderFactory
import com.dranotix.presencesdk.transfer.inapp.details.remote.EventDetailsApi
import com.dranotix.presencesdk.transfer.inapp.details.ui.EventDetailsScreen
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsFlowActions
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsFlowActionsImpl
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsUIActions
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsUIActionsImpl

internal class EventDetailsDIFactory(
    activity: TransferInAppDetailsActivity,
    requestQueue: TmxNetworkRequestQueue
) {
    val remote: EventDetailsRemote = EventDetailsApi(activity, requestQueue)
    /**
     * This cache instance is created by the factory and shared with the accept-ticket repository
     * below.
     */
    val cache: InvitesCache = InvitesCacheImpl()
    val repository: EventDetailsRepository = EventDetailsRepositoryImpl(remote)
    val uiActions: EventDetailsUIActions = EventDetailsUIActionsImpl(activity)
    private val flowActions: EventDetailsFlowActions = EventDetailsFlowActionsImpl(activity)

    /**
     * One repository instance backs both AcceptTicket and SubscribeAcceptTicket, so both
     * interactors see the same data and the same cache.
     */
    private val acceptTicketRepository: AcceptTicketRepository =
        AcceptTicketRepositoryImpl(AcceptTicketApiImpl(activity, requestQueue), cache)
    private val acceptTicket: AcceptTicket = AcceptTicket(acceptTicketRepository)
    private val subscribeAcceptTicket: SubscribeAcceptTicket =
        SubscribeAcceptTicket(acceptTicketRepository)

    /**
     * ViewModelProvider keys the view model on the activity. On a configuration change it returns
     * the existing EventDetailsViewModel and ignores this factory, so the view model keeps the
     * interactors from its first creation while the screen receives new UI and flow actions.
     */
    val screenController = EventDetailsScreen(
        lifecycleOwner = activity,
        viewModel = ViewModelProvider(
            activity,
            EventDetailsViewModelProviderFactory(
                acceptTicket,
                subscribeAcceptTicket
            )
        ).get(EventDetailsViewModel::class.java),
        uiActions = uiActions,
        flowActions = flowActions
    )
}
