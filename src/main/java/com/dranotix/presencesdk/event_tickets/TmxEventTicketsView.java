/*
 * Loads one event's tickets and shows them. Each load first puts the loading fragment in the
 * content frame, picks the access token and header by whether the event is a host event, and sends
 * a GET through the SDK queue. A parsed answer is written to a file whose name is handed to a new
 * pager fragment. A failure shows a generic error view whose retry reloads. The pager's refresh
 * button and the ticket wallet button call back into this screen through its two interfaces.
 */
package com.dranotix.presencesdk.event_tickets;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.entry.PresenceEntry;
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.safetix.GoogleSignInClient;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.Map;

/**
 * The older tickets screen (EventTicketsActivityChooser opens it when the new one is off): the selected
 * event's tickets (extra selected_event) through the SDK's request queue, in the tickets pager.
 */
public class TmxEventTicketsView extends TmxBaseActivity implements TmxTicketsPagerView.RequestTickets,
        TmxSingleTicketView.GoogleWalletCallback {

    /**
     * One fixed file name for every load, so each answer overwrites the tickets of the one before,
     * and the pager reads them back by this same name.
     */
    private static final String TICKETS_FILE = "presence_sdk_tickets_for_barcode_view.ser";

    private TmxEventListModel.EventInfo eventInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.presence_sdk_activity_event_tickets);
        super.onCreate(savedInstanceState);
        // Must be read before loadTickets; an intent without it makes every load go straight to
        // the error view.
        eventInfo = getIntent().getParcelableExtra("selected_event");
        loadTickets();
    }

    @Override
    public Toolbar getToolbar() {
        return findViewById(R.id.presence_sdk_tb_event_tickets);
    }

    @Override
    public int calcSoftKeyboardSize() {
        return 0;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Both arguments are ignored and the whole list is reloaded. The new pager gets no
     * ticket_to_select, so it opens on the first ticket.
     */
    @Override
    public void onTicketsChanged(int curPostion, boolean hasLoaded) {
        loadTickets();
    }

    @Override
    public void launchSignInWithGoogle(String androidWalletJwt, String ticketId) {
        // The binding page returns to EventTicketsView, which reads the ticket from its own preferences.
        getSharedPreferences(EventTicketsView.class.getName(), MODE_PRIVATE).edit()
                .putString("ticket_to_select", ticketId).apply();
        new GoogleSignInClient().openTab(this);
    }

    private void loadTickets() {
        // The loading view replaces whatever was showing, whether the pager or the error view, on
        // the first load and on each retry or refresh.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.presence_sdk_fl_ticket_content, TmxTicketsLoadingView.newInstance()).commit();
        if (eventInfo == null) {
            showError();
            return;
        }
        // Host events use the HOST token and all others the ARCHTICS token. The same mIsHostEvent
        // flag picks the header name below, so the two choices stay paired.
        String accessToken = TokenManager.getInstance(this).getAccessToken(
                eventInfo.mIsHostEvent ? TMLoginApi.BackendName.HOST : TMLoginApi.BackendName.ARCHTICS);
        // The URL also carries the barcode v2 setting and whether this device has an NFC adapter.
        String url = GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(eventInfo.mIsHostEvent, eventInfo.mHostEventId,
                eventInfo.mHostOrders, eventInfo.tapEventId, eventInfo.isSeriesChild(), null, eventInfo.mEventId,
                ConfigManager.getInstance(this).mBarcodeV2Enabled, PresenceEntry.shared.isNfcSupported(this),
                ConfigManager.getInstance(this).getHostEnvironment());
        // Success goes to showTickets with the raw text, while any error response is dropped and
        // only the error view is shown.
        TmxNetworkRequest request = new TmxNetworkRequest(this, Request.Method.GET, url, "",
                (Response.Listener<String>) this::showTickets, error -> showError()) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is added to the base headers only when it is non-empty, so a missing
                // token still sends the request, without that header.
                Map<String, String> headers = super.getHeaders();
                if (!TextUtils.isEmpty(accessToken)) {
                    headers.put(eventInfo.mIsHostEvent ? "Access-Token-Host" : "Access-Token-Archtics", accessToken);
                }
                return headers;
            }
        };
        request.setTag(RequestTag.GET_EVENT_ORDER);
        TmxNetworkRequestQueue.getInstance(this).addNewRequest(request);
    }

    private void showTickets(String response) {
        TmxEventTicketsResponseBody body = TmxEventTicketsResponseBody.fromJson(response);
        // Text that Gson cannot parse, or a screen already closing, ends in showError, which
        // itself does nothing while finishing.
        if (body == null || isFinishing()) {
            showError();
            return;
        }
        // The tickets travel to the pager through this file rather than in the arguments bundle,
        // and only the file name goes into event_tickets.
        PresenceSdkFileUtils.storeTicketList(this, body.tickets, TICKETS_FILE);
        Bundle args = new Bundle();
        args.putParcelable("selected_event", eventInfo);
        args.putString("event_tickets", TICKETS_FILE);
        // The answer can arrive after the activity saved its state, when a plain commit would
        // throw IllegalStateException, so the commit allows state loss.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.presence_sdk_fl_ticket_content, TmxTicketsPagerView.newInstance(args), "TicketView")
                .commitAllowingStateLoss();
    }

    private void showError() {
        if (isFinishing()) {
            return;
        }
        Bundle config = new Bundle();
        config.putSerializable("notification_info_state_key", TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR);
        TmxNotificationInfoView errorView = TmxNotificationInfoView.newInstance(config);
        // Retry reruns the whole load, which shows the loading view again before the request.
        errorView.setRetryCallback(state -> loadTickets());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.presence_sdk_fl_ticket_content, errorView, "ErrorView").commitAllowingStateLoss();
    }
}
