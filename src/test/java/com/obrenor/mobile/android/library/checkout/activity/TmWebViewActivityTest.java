/*
 * Checks two things. First, replaceUrlSpans turns a text's link spans into clickable spans that
 * start TmWebViewActivity with the link's URL and its text as page title, and that activity loads
 * the URL in its web view. Second, with a server running and a user signed in, the listings for
 * EV100 are opened and the seating chart then follows the hold timer. The chart counts down and
 * closes with result 304 when the time is up. The second test starts and stops its own server, so
 * it needs no setUp or tearDown.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: links of the checkout's texts open in the app's web view; the seating chart follows the hold timer. */
@RunWith(RobolectricTestRunner.class)
public class TmWebViewActivityTest {

    @Test
    public void linkInATextOpensTheInAppWebView() {
        // The seating chart serves only as a Context for the TextView; its chart URL plays no part
        // in the first check.
        TmSeatingChartActivity screen = Robolectric.buildActivity(TmSeatingChartActivity.class,
                new Intent().putExtra("KEY_SEATING_CHART_URL", "https://charts.example.com/a.png")).setup().get();
        TextView terms = new TextView(screen);
        terms.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        terms.setText(TmWebViewActivity.replaceUrlSpans(new SpannableString(
                Html.fromHtml("Read the <a href=\"https://www.example.com/terms\">Terms</a>."))));
        // Reads the clickable spans across the whole text; the HTML holds one link, so links[0] is
        // the Terms link.
        ClickableSpan[] links = ((android.text.Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        // Calls onClick directly, as a tap on the link would, and the started activity is then
        // read from the application's shadow.
        links[0].onClick(terms);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TmWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.example.com/terms", opened.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals("Terms", opened.getStringExtra("BUNDLE_KEY_PAGE_TITLE"));

        TmWebViewActivity web = Robolectric.buildActivity(TmWebViewActivity.class, opened).setup().get();
        assertEquals("https://www.example.com/terms", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void seatingChartClosesWith304WhenTheHoldRunsOut() throws Exception {
        CheckoutServer server = StandIn.start();
        try {
            StandIn.signIn();
            // Opening the listings first gives the chart a running hold to count down.
            TmIntegratedListingsActivity listings = StandIn.next(TmIntegratedListingsActivityTest.findTickets("EV100"),
                    TmIntegratedListingsActivity.class);
            TmSeatingChartActivity chart = Robolectric.buildActivity(TmSeatingChartActivity.class,
                    new Intent().putExtra("KEY_SEATING_CHART_URL", "https://charts.example.com/a.png")).setup().get();
            // Three seconds in, a countdown from ten minutes reads 9:5x.
            StandIn.wait(3);
            String left = ((TextView) chart.findViewById(R.id.checkoutview_textview_timer)).getText().toString();
            assertTrue(left, left.startsWith("9:5"));
            // 620 more seconds runs past the rest of those ten minutes. The assertion message
            // carries the label and timer text, so a failure shows what the screen displayed.
            StandIn.wait(620);
            assertTrue(((TextView) chart.findViewById(R.id.checkoutview_textview_timerlabel)).getText().toString()
                    + ((TextView) chart.findViewById(R.id.checkoutview_textview_timer)).getText(), chart.isFinishing());
            assertEquals(304, shadowOf(chart).getResultCode());
            assertTrue(listings != null);
        } finally {
            server.stop();
        }
    }
}
