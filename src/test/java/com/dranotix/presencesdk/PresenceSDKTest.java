/*
 * Opens the SDK's transfer-and-sell web screen and checks that it loads the given URL and uses it
 * as the title. It checks that the hidden help item calls the host's context-menu listener and
 * sends a local help broadcast, and that web URIs open this same screen. A second test moves
 * ConfigManager through locales and host settings and checks the market flags each one gives.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presencesdk.event_tickets.TransferSellOrdersWebView;
import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.util.TmxWebUriHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresenceSDKTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ContextMenuListener help;

    @Test
    public void theWebScreenOpensThePageAndTheHostsHelp() {
        List<String> heard = new ArrayList<>();
        // The SDK holds the listener weakly; the field keeps it alive as a host would.
        help = (context, eventId) -> heard.add("help " + eventId);
        PresenceSDK.getPresenceSDK(app).setContextMenuListener(help);
        // A local broadcast receiver records the help action, so the broadcast can be seen next to
        // the listener call.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"));

        Intent intent = TransferSellOrdersWebView.Companion.newInstance(app, "https://www.vendor.example/orders", "E1");
        TransferSellOrdersWebView screen = Robolectric.buildActivity(TransferSellOrdersWebView.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.presence_sdk_login_webview);
        assertEquals("https://www.vendor.example/orders", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://www.vendor.example/orders", ((Toolbar) screen.findViewById(R.id.presence_sdk_login_toolbar)).getTitle());

        // Help is offered only inside the vendor's own app; asked for, it goes to the host's listener.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) screen.findViewById(R.id.presence_sdk_login_toolbar)).getMenu().findItem(R.id.action_help);
        assertFalse(item.isVisible());
        // Selecting the item is handled (true) even though it is hidden; the listener is called
        // first and the broadcast comes second, as the order of heard shows.
        assertTrue(screen.onOptionsItemSelected(item));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("help E1", "com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"), heard);

        // openWebUriWebView returns an intent whose component is this same web screen class.
        assertEquals(TransferSellOrdersWebView.class.getName(),
                TmxWebUriHelper.openWebUriWebView(app, "https://help.vendor.example").getComponent().getClassName());
    }

    @Test
    public void theMarketComesFromTheLocaleAndTheHostEnvironment() {
        ConfigManager config = ConfigManager.getInstance(app);
        // With the test's default locale the market is the US and counts as North American; fr-CA
        // gives Canada, which is still North American, and en-NZ gives New Zealand, which is
        // outside it.
        assertTrue(config.isUS() && !config.isNotNA());
        config.setLocale("fr-CA");
        assertTrue(config.isCanada() && !config.isNotNA());
        config.setLocale("en-NZ");
        assertTrue(config.isNewZealand() && config.isNotNA());
        // The UK environment is set separately from the locale, through setHostEnvironment.
        assertFalse(config.isUKEnvironment());
        config.setHostEnvironment(PresenceSDK.HostEnvironment.UK);
        assertTrue(config.isUKEnvironment());
        assertFalse(config.isSportXR());
        // A client value with the other five settings null is enough to turn the SportXR flag on.
        config.setSportsXRServiceSettings("client", null, null, null, null, null);
        assertTrue(config.isSportXR());
    }
}
