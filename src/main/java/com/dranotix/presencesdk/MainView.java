/*
 * Shows the member's event names in a list and opens a ticket screen for the tapped event.
 * onViewCreated builds the adapter, wires up taps and then requests the event list with this
 * fragment as the listener. onResponse parses the JSON, replaces the events list and refills the
 * adapter with the names, so list positions match indexes in events. A failed request shows a
 * server error message if the view still exists.
 */
package com.dranotix.presencesdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.event_tickets.EventTicketsActivityChooser;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's main view: the member's events; choosing one opens its tickets.
 */
public class MainView extends Fragment implements TmxNetworkRequestListener {

    private final List<TmxEventListResponseBody.TmEvent> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static MainView newInstance() {
        return new MainView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.presence_sdk_view_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = view.findViewById(R.id.presence_sdk_lv_events);
        list.setAdapter(adapter);
        // The tapped position indexes events directly, which holds because onResponse fills the
        // adapter in the same order as events; ConfigManager decides which activity opens.
        list.setOnItemClickListener((parent, item, position, id) -> startActivity(
                EventTicketsActivityChooser.Companion.chooseActivity(requireContext(), ConfigManager.getInstance(requireContext()))
                        .putExtra("selected_event", new TmxEventListModel.EventInfo(events.get(position)))));
        // A new repository is made each time the view is created, and the answer comes back
        // through onResponse or onError.
        new TmxEventListRepoImpl(requireContext(), TmxNetworkRequestQueue.getInstance(requireContext())).getEventList(this);
    }

    @Override
    public void onResponse(String response) {
        TmxEventListResponseBody body = TmxEventListResponseBody.fromJson(response);
        // An unparsable body leaves the current list and its names as they are.
        if (body == null || adapter == null) {
            return;
        }
        events.clear();
        events.addAll(body.events);
        adapter.clear();
        for (TmxEventListResponseBody.TmEvent event : events) {
            adapter.add(event.mEventName);
        }
    }

    @Override
    public void onError(int statusCode, String error) {
        // getView is null once the view is destroyed, so a late error is dropped.
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.presence_sdk_tv_events_message)).setText(R.string.presence_sdk_error_server);
        }
    }
}
