package com.dranotix.presencesdk.eventlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.EventTicketsActivityChooser
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.invites.di.InvitesDIFactory
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

/**
 * The member's events with the tickets other members sent the member (transfer invites) above
 * them. An invite is accepted here or opened to its details; an event opens its tickets. The
 * invites load once the events have, and reload the events when one is accepted
 * (InvitesDIFactory's screen).
 */
class TmxEventListView : Fragment(), TmxNetworkRequestListener {

    lateinit var mAdapter: TmxEventListAdapter
    private lateinit var invites: InvitesDIFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.presence_sdk_view_event_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        invites = InvitesDIFactory(this, TmxNetworkRequestQueue.getInstance(requireContext()))
        mAdapter = TmxEventListAdapter(invites::newViewHolder) { event ->
            startActivity(
                EventTicketsActivityChooser.chooseActivity(requireContext(), ConfigManager.getInstance(requireContext()))
                    .putExtra("selected_event", event)
            )
        }
        view.findViewById<RecyclerView>(R.id.presence_sdk_rv_events).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
        invites.screenController.listenEvents()
        refreshEventList(false)
    }

    /**
     * Loads the member's events again, then their invites. The events are always asked of the
     * server (the SDK keeps no cache of them to skip).
     */
    fun refreshEventList(skipCache: Boolean) {
        TmxEventListRepoImpl(requireContext(), TmxNetworkRequestQueue.getInstance(requireContext())).getEventList(this)
    }

    override fun onResponse(response: String?) {
        val body = TmxEventListResponseBody.fromJson(response)
        if (view == null || body == null) {
            return
        }
        mAdapter.swapEvents(body.events.map { TmxEventListModel.EventInfo(it) })
        invites.screenController.loadInvites(body.events.isEmpty())
    }

    override fun onError(statusCode: Int, error: String?) {
        if (view != null) {
            reportError(false)
        }
    }

    fun swapInvitesList(invites: List<InviteItem>) {
        mAdapter.swapInvites(invites)
        view?.findViewById<TextView>(R.id.presence_sdk_tv_event_list_message)?.visibility = View.GONE
    }

    /** The shown invite with this id, or null. */
    fun getInviteAtPosition(inviteId: String): InviteItem? = mAdapter.getInvite(inviteId)

    /** Tells that the member has no events and no invites (nothingToShow), or that loading failed. */
    fun reportError(nothingToShow: Boolean) {
        view?.findViewById<TextView>(R.id.presence_sdk_tv_event_list_message)?.apply {
            setText(if (nothingToShow) R.string.presence_sdk_no_events_and_invites else R.string.presence_sdk_error_server)
            visibility = View.VISIBLE
        }
    }
}
