/*
 * Assembles the invites screen for a fragment. It builds the invites remote, cache and repository,
 * then the interactors over them, an event-details chain and an accept-ticket chain, and passes
 * all six interactors into the view model factory. Property initializers run top to bottom, so
 * each value uses only those declared above it, and screenController needs viewModel to exist
 * first. One cache instance is handed to both the invites repository and the accept-ticket
 * repository. newViewHolder links list rows back to the screen controller.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.di

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dranotix.presencesdk.eventlist.TmxEventListView
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.acceptticket.data.AcceptTicketRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.acceptticket.remote.AcceptTicketApiImpl
import com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesCacheImpl
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.presencesdk.transfer.inapp.details.data.repository.EventDetailsRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.presencesdk.transfer.inapp.details.remote.EventDetailsApi
import com.dranotix.presencesdk.transfer.inapp.invites.data.InvitesRepositoryImpl
import com.dranotix.presencesdk.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesViewModel
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesViewModelProviderFactory
import com.dranotix.presencesdk.transfer.inapp.invites.remote.api.InvitesApi
import com.dranotix.presencesdk.transfer.inapp.invites.ui.InvitesScreen
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesFlowActions
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesFlowActionsImpl
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesUIActions
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesUIActionsImpl
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteViewCallback
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InvitesViewHolder

internal class InvitesDIFactory(fragment: TmxEventListView, requestQueue: TmxNetworkRequestQueue) {

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so this
     * factory must be built while it is attached. The same request queue is reused by the
     * event-details and accept-ticket remotes below.
     */
    val api: InvitesRemote = InvitesApi(fragment.requireContext(), requestQueue)

    /**
     * This is the single cache instance that both InvitesRepositoryImpl and
     * AcceptTicketRepositoryImpl receive. Replacing it in only one place would give them separate
     * caches.
     */
    val cache: InvitesCache = InvitesCacheImpl()

    val repository: InvitesRepository = InvitesRepositoryImpl(api, cache)

    private val uiActions: InvitesUIActions = InvitesUIActionsImpl(fragment)

    private val flowActions: InvitesFlowActions = InvitesFlowActionsImpl(fragment)

    // UseCases
    private val getInvitesInteractor =
        GetInvites(
            repository,
            ConfigManager.getInstance(fragment.requireContext())
        )
    private val removeInviteInteractor = RemoveInvite(repository)
    private val areInvitesBeingAcceptedInteractor = AreInvitesBeingAccepted(repository)

    // EventDetails UseCases
    private val eventDetailsRemote: EventDetailsRemote =
        EventDetailsApi(
            context = fragment.requireContext(),
            requestQueue = requestQueue
        )
    private val eventDetailsRepository: EventDetailsRepository =
        EventDetailsRepositoryImpl(eventDetailsRemote)
    private val getEventDetailsInteractor = GetEventDetails(eventDetailsRepository)

    // AcceptTicket UseCases
    private val acceptTicketRepository: AcceptTicketRepository =
        AcceptTicketRepositoryImpl(
            remote = AcceptTicketApiImpl(fragment.requireContext(), requestQueue),
            cache = cache
        )
    private val acceptTicketInteractor = AcceptTicket(acceptTicketRepository)
    private val subscribeAcceptTicketInteractor =
        SubscribeAcceptTicket(acceptTicketRepository)

    /**
     * ViewModelProvider returns the InvitesViewModel already held in the fragment's ViewModelStore
     * if one exists, and calls the provider factory only when none does. On a rebuilt factory, the
     * interactors created above may therefore go unused while the older view model keeps its own.
     */
    val viewModel: InvitesViewModel =
        ViewModelProvider(
            fragment,
            InvitesViewModelProviderFactory(
                getInvitesInteractor,
                removeInviteInteractor,
                areInvitesBeingAcceptedInteractor,
                getEventDetailsInteractor,
                acceptTicketInteractor,
                subscribeAcceptTicketInteractor
            )
        ).get(InvitesViewModel::class.java)

    /**
     * viewLifecycleOwner throws IllegalStateException before the fragment's view is created or
     * after it is destroyed, so construction must happen within that window.
     */
    val screenController: InvitesScreen =
        InvitesScreen(
            fragment.viewLifecycleOwner, viewModel, uiActions, flowActions
        )

    /**
     * Each row gets a callback whose getters return a new lambda on every access. Both lambdas
     * forward the clicked InviteItem to screenController, which is already set because it is
     * declared above.
     */
    fun newViewHolder(v: View) =
        InvitesViewHolder(v, object : InviteViewCallback {
            override val onAccept: (InviteItem) -> Unit
                get() = { screenController.acceptInvite(id = it.inviteId) }
            // Details needs the event id to load, plus the invite id and sender name taken from
            // the same row.
            override val onDetails: (InviteItem) -> Unit
                get() = {
                    screenController.loadDetails(it.eventId, it.inviteId, it.senderName)
                }
        })
}
