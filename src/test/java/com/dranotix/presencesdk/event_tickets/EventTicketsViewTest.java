/*
 * Robolectric tests of the SDK's event tickets screens, run against a local server that
 * PresenceTestServer fills with the member m-100, events E1 and E2, and three tickets of E1 split
 * over orders O1 and O2. Before each test the member signs in; after it, the screens opened
 * through PresenceTestServer.open are closed and the server stops. Tests reach the screens through
 * the chooser's intent or through jump intents, wait on the main looper with await, and then check
 * views, started intents, toasts, dialogs and the values held by the JumpToOrderEventDelegate and
 * PresenceAnalytics singletons. The last test builds ArchticsTicketsFetcher by hand over in-memory
 * repositories to check which tickets it keeps.
 */
package com.dranotix.presencesdk.event_tickets;

import static com.dranotix.presencesdk.PresenceTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.ModernAccountsLoginActivity;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Either;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import auth.login.TokenStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class EventTicketsViewTest {

    /**
     * ConfigManager, TokenManager and the request queue are all got from this application, so the
     * settings that PresenceTestServer.start writes are the ones the screens read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private PresenceServerStandIn server;

    /**
     * Runs before each test, so every test starts with the sample tickets in place and a token for
     * m-100.
     */
    @Before
    public void signIn() throws Exception {
        server = PresenceTestServer.withSampleTickets(PresenceTestServer.start(app));
        PresenceTestServer.signIn(app);
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops; a screen left open would go on following the
        // SDK's shared flows into the next test.
        PresenceTestServer.closeScreens();
        server.stop();
    }

    /** The member's event, as the event list gives it. */
    private TmxEventListModel.EventInfo event() throws Exception {
        // Filled on the main thread by the listener; await below idles the main looper until the
        // list is no longer empty.
        List<TmxEventListResponseBody.TmEvent> events = new ArrayList<>();
        new TmxEventListRepoImpl(app, TmxNetworkRequestQueue.getInstance(app)).getEventList(new TmxNetworkRequestListener() {
            public void onResponse(String response) {
                events.addAll(TmxEventListResponseBody.fromJson(response).events);
            }

            // Errors are dropped here, so a failed request shows up as await's "timed out" error
            // after ten seconds rather than as a status code.
            public void onError(int statusCode, String error) {
            }
        });
        await(() -> !events.isEmpty());
        // The list holds only E1: E2 belongs to another member's order, as the jump test's count
        // of 1 confirms.
        return new TmxEventListModel.EventInfo(events.get(0));
    }

    /**
     * Waits until the fragment exists and has a view, then idles the looper once more so that work
     * posted while the view was built (such as binding the pager) is done before the caller reads
     * it.
     */
    private static Fragment awaitFragment(FragmentActivity screen, String tag) throws Exception {
        await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Throws if the id is absent from the view or is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private EventTicketsView showTickets() throws Exception {
        Intent intent = EventTicketsActivityChooser.Companion.chooseActivity(app, ConfigManager.getInstance(app))
                .putExtra("selected_event", event());
        // With default settings the chooser must pick the newer screen; the older one is checked
        // only after enableNewTicketsScreen is turned off.
        assertEquals(EventTicketsView.class.getName(), intent.getComponent().getClassName());
        return PresenceTestServer.open(EventTicketsView.class, intent);
    }

    @Test
    public void theChosenScreenShowsTheEventsTicketsFromEveryOrder() throws Exception {
        EventTicketsView screen = showTickets();
        // Tickets from both orders appear in one pager: T1 and T2 from O1 plus T3 from O2 give "of
        // 3", and page 1 is T1 (section 101, seat 7).
        View pager = awaitFragment(screen, "TicketView").getView();
        assertEquals("Night Concert", text(pager, R.id.presence_sdk_tv_tickets_event_name));
        assertEquals("Ticket 1 of 3", text(pager, R.id.presence_sdk_tv_tickets_position));
        assertEquals("Section 101", text(pager, R.id.presence_sdk_tv_ticket_section));
        assertEquals("Seat 7", text(pager, R.id.presence_sdk_tv_ticket_seat));
        // The third ticket (order O2) has a static barcode, which its page shows.
        ViewPager2 tickets = pager.findViewById(R.id.presence_sdk_vp_tickets);
        // The jump is made without animation, and the idle that follows lets the pager lay out
        // page 3; without it, findViewHolderForAdapterPosition(2) can return null.
        tickets.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is its inner RecyclerView, which holds the page views.
        View third = ((RecyclerView) tickets.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Seat 1", text(third, R.id.presence_sdk_tv_ticket_seat));
        // The STATIC ticket T3 shows its barcode as twelve digits.
        assertTrue(text(third, R.id.presence_sdk_tv_ticket_barcode).matches("\\d{12}"));
        assertEquals(JumpToOrderOrEventResultType.SUCCESS,
                JumpToOrderEventDelegate.INSTANCE.getHandler().getResponseMessage().getValue().getResultType());

        // The older screen, chosen when the new one is off, shows the same tickets.
        ConfigManager.getInstance(app).enableNewTicketsScreen = false;
        // The test opens TmxEventTicketsView directly with this intent, so the chooser's pick in
        // this mode is not asserted here.
        Intent old = EventTicketsActivityChooser.Companion.chooseActivity(app, ConfigManager.getInstance(app))
                .putExtra("selected_event", event());
        TmxEventTicketsView oldScreen = PresenceTestServer.open(TmxEventTicketsView.class, old);
        View oldPager = awaitFragment(oldScreen, "TicketView").getView();
        assertEquals("Ticket 1 of 3", text(oldPager, R.id.presence_sdk_tv_tickets_position));
        // Its wallet button starts the same binding, whose return saves the ticket it was tapped on.
        oldPager.findViewById(R.id.presence_sdk_btn_add_to_wallet).performClick();
        Intent tab = shadowOf(oldScreen).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        // Redirects are not followed, so the Location header holds the binding page's redirect
        // back into the app instead of its target.
        HttpURLConnection page = (HttpURLConnection) new URL(tab.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Opening a new EventTicketsView with that URI stands for the app receiving the browser's
        // return.
        EventTicketsView bound = PresenceTestServer.open(EventTicketsView.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        // The save link arrives asynchronously; peek leaves the intent in place for the get on the
        // next line.
        await(() -> shadowOf(bound).peekNextStartedActivityForResult() != null);
        assertEquals("https://pay.google.com/gp/v/save/pass.VDE",
                shadowOf(bound).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void aJumpFindsTheEventOfAnOrderOrShowsTheEventList() throws Exception {
        // setClass targets the screen explicitly. Looking up order O2 still shows every ticket of
        // its event E1, hence "Ticket 1 of 3" rather than one ticket.
        Intent jump = new Intent("android.intent.action.VIEW_EVENT").setClass(app, EventTicketsView.class)
                .putExtra("JUMPTOEVENT_search_string", "O2").putExtra("JUMPTOEVENT_id_type", "order_id");
        EventTicketsView screen = PresenceTestServer.open(EventTicketsView.class, jump);
        assertEquals("Ticket 1 of 3", text(awaitFragment(screen, "TicketView").getView(), R.id.presence_sdk_tv_tickets_position));

        // A copy of the jump intent, differing only in the unknown order O9; the screen falls back
        // to the "EventList" fragment.
        Intent unknown = new Intent(jump).putExtra("JUMPTOEVENT_search_string", "O9");
        EventTicketsView notFound = PresenceTestServer.open(EventTicketsView.class, unknown);
        View events = awaitFragment(notFound, "EventList").getView();
        assertEquals(JumpToOrderOrEventResultType.NOT_FOUND,
                JumpToOrderEventDelegate.INSTANCE.getHandler().getResponseMessage().getValue().getResultType());
        ListView list = events.findViewById(R.id.presence_sdk_lv_events);
        // The list loads asynchronously; its single entry is E1, the member's only event.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Night Concert", list.getAdapter().getItem(0));

        // With an empty search string no fragment is awaited; one idle is enough for the delegate
        // to record EMPTY_ID.
        Intent empty = new Intent(jump).putExtra("JUMPTOEVENT_search_string", "");
        PresenceTestServer.open(EventTicketsView.class, empty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JumpToOrderOrEventResultType.EMPTY_ID,
                JumpToOrderEventDelegate.INSTANCE.getHandler().getResponseMessage().getValue().getResultType());
    }

    @Test
    public void theWalletButtonBindsTheWalletThenSavesTheTicket() throws Exception {
        EventTicketsView screen = showTickets();
        View pager = awaitFragment(screen, "TicketView").getView();
        pager.findViewById(R.id.presence_sdk_btn_add_to_wallet).performClick();
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        // The start URL is the binding address set in start(), plus locale en-us, the market "US"
        // passed there, and client_platform android.
        assertEquals(server.baseUrl() + "/binding/start?locale=en-us&market=US&client_platform=android", tab.getDataString());

        // The browser signs in on the binding page, which sends it back to the app with a token.
        HttpURLConnection page = (HttpURLConnection) new URL(tab.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        Uri back = Uri.parse(page.getHeaderField("Location"));
        // Empties the queue of started activities, so the next check sees only what the returning
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EventTicketsView bound = PresenceTestServer.open(EventTicketsView.class, new Intent(Intent.ACTION_VIEW, back));
        await(() -> shadowOf(bound).peekNextStartedActivityForResult() != null);
        assertEquals("https://pay.google.com/gp/v/save/pass.VDE",
                shadowOf(bound).getNextStartedActivityForResult().intent.getDataString());
        // The most recent analytics action recorded by the shared handler is the add-to-wallet
        // one.
        assertEquals(TmxProxyAnalyticsApi.ACTION_ADD_TO_WALLET,
                PresenceAnalytics.INSTANCE.getHandler().getLiveData().getValue().getActionName());

        // A return to the failure path of the binding URI makes the screen show the error toast
        // instead of a save intent.
        PresenceTestServer.open(EventTicketsView.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("presencesdk://googlebinding/failure")));
        assertEquals("There was an error retrieving google id token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionAsksToSignInAgainAndDecliningClosesTheTickets() throws Exception {
        EventTicketsView screen = showTickets();
        awaitFragment(screen, "TicketView");
        TokenManager tokens = TokenManager.getInstance(app);
        tokens.o(TMLoginApi.BackendName.HOST, tokens.getAccessToken(TMLoginApi.BackendName.HOST), "revoked", 1L, "m-100");
        // Validation runs after the token change above; the expiry dialog shows on the main
        // looper, hence the await.
        TokenStore.getInstance().validateToken();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your session has expired.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // By the time the dialog shows, the SDK already reports the member as signed out.
        assertFalse(PresenceSDK.getPresenceSDK(app).isLoggedIn());

        // button1 is the dialog's positive button; it starts ModernAccountsLoginActivity from the
        // tickets screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ModernAccountsLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Declining the sign-in of the expired member closes the tickets.
        tokens.o(TMLoginApi.BackendName.HOST, "expired", "revoked-again", 1L, "m-100");
        TokenStore.getInstance().validateToken();
        // The latest dialog is already non-null from the first round, so waiting on isShowing
        // waits for the dialog to be shown again.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        // button2 is the negative button; declining finishes the tickets screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Only the id and the two status fields are set; every other field keeps its default.
     */
    private static TmxEventTicketsResponseBody.EventTicket ticket(String id, String posting, String transfer) {
        TmxEventTicketsResponseBody.EventTicket ticket = new TmxEventTicketsResponseBody.EventTicket();
        ticket.mTicketId = id;
        ticket.mPostingStatus = posting;
        ticket.mTransferStatus = transfer;
        return ticket;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void archticsTicketsKeepTheOnesThatAreStillTheMembers() throws Exception {
        // T1 was sold on and is on its way to the buyer; T2 is still the member's.
        TmxEventTicketsResponseBody body = new TmxEventTicketsResponseBody();
        body.tickets = new ArrayList<>(List.of(ticket("T1", "SOLD", "TRANSFER PENDING"), ticket("T2", "AVAILABLE", "AVAILABLE")));
        // Kotlin suspend functions appear to Java with a trailing Continuation and an Object
        // result, so each repository returns its value at once without suspending.
        TicketsFetcherRepository remote = new TicketsFetcherRepository() {
            public Object fetchTickets(TmxEventListModel.EventInfo eventInfo, String globalId, boolean nfc,
                    kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.Continuation continuation) {
                return new Either.Data(body);
            }
        };
        // A one-slot array lets the anonymous class store the list, so loadTickets returns exactly
        // what persistTickets was given.
        List[] stored = new List[1];
        TicketsLocalRepository local = new TicketsLocalRepository() {
            public Object persistTickets(TmxEventListModel.EventInfo eventInfo, List tickets, String orderId, String memberId,
                    String ticketType, kotlin.coroutines.Continuation continuation) {
                stored[0] = tickets;
                return true;
            }

            public Object loadTickets(TmxEventListModel.EventInfo eventInfo, String orderId, String memberId, String ticketType,
                    kotlin.coroutines.Continuation continuation) {
                return stored[0];
            }
        };
        // With no postings and no transfers, only the statuses on the two tickets decide which
        // ones are kept.
        TicketPostingsRepository postings = new TicketPostingsRepository() {
            public Object fetchPostingTickets(String eventId, kotlin.coroutines.Continuation continuation) {
                return new Either.Data(new ArrayList<>());
            }
        };
        TicketTransferRepository transfers = new TicketTransferRepository() {
            public Object fetchTransferTickets(Object input, kotlin.coroutines.Continuation continuation) {
                return new Either.Data(new ArrayList<>());
            }
        };
        ArchticsTicketsFetcher fetcher = new ArchticsTicketsFetcher(remote, postings, transfers, local, new TicketTransferMapper(),
                new TicketPostingMapper(), new EventTicketMapper(), new VoidTicketMapper(), new AvailablePostingTransferMapper(),
                CommonUtils.getSecureEntryClock(app), null, "Night Concert", ConfigManager.getInstance(app),
                UserInfoManager.getInstance(app));
        TmxEventListModel.EventInfo archticsEvent = event();
        // E1 is fetched from the server, then marked as not a host event before being passed to
        // the Archtics fetcher.
        archticsEvent.mIsHostEvent = false;

        // runBlocking calls the suspend fetchTickets from Java through a lambda that takes the
        // scope and the continuation.
        Either result = (Either) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> fetcher.fetchTickets(archticsEvent, false, continuation));
        assertTrue(result.isData());
        List<TmxEventTicketsResponseBody.EventTicket> shown = ((TicketsFetcher.Response) ((Either.Data) result).getD()).getTicketInfoList();
        // T1, sold and pending transfer, is dropped; only T2, still AVAILABLE, is shown.
        assertEquals(1, shown.size());
        assertEquals("T2", shown.get(0).mTicketId);
    }
}
