/*
 * Checks that two links in the resale flow open TmCartWebViewActivity on the expected address: the
 * more-info button of the resale delivery options, and the terms link under the insurance
 * question. Each test reaches its starting screen through the helpers of
 * TmResaleCheckoutActivityTest, so a change to those helpers also changes these tests. setUp
 * starts the checkout server and signs in before each test, and tearDown stops that server.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the delivery options' "more info" and the insurance terms open as in-cart pages. */
@RunWith(RobolectricTestRunner.class)
public class TmCartWebViewActivityTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Under Robolectric the WebView's shadow records the last URL passed to it, so the tests
     * compare addresses rather than page content.
     */
    private static String loaded(TmCartWebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void deliveryMoreInfoOpensInACartPage() {
        TmResaleCheckoutActivity checkout = TmResaleCheckoutActivityTest.checkout();
        checkout.findViewById(R.id.checkoutview_layout_delivery).performClick();
        TmResaleDeliveryOptionsActivity delivery = StandIn.next(checkout, TmResaleDeliveryOptionsActivity.class);
        StandIn.wait(3);
        delivery.findViewById(R.id.more_info_btn).performClick();
        TmCartWebViewActivity page = StandIn.next(delivery, TmCartWebViewActivity.class);
        assertEquals("https://www.example.com/delivery", loaded(page));
    }

    @Test
    public void insuranceTermsOpenInACartPage() {
        TmResalePurchaseProgressActivity purchase = TmResaleCheckoutActivityTest.buy(TmResaleCheckoutActivityTest.checkout());
        TmTicketInsuranceActivity insurance = StandIn.next(purchase, TmTicketInsuranceActivity.class);
        // The disclaimer is the third child (index 2) of the insurance content layout, and its
        // link is that group's first child, so reordering that layout breaks this lookup.
        ViewGroup disclaimer = (ViewGroup) ((ViewGroup) insurance.findViewById(R.id.ticket_insurance_content_layout)).getChildAt(2);
        disclaimer.getChildAt(0).performClick();
        TmCartWebViewActivity page = StandIn.next(insurance, TmCartWebViewActivity.class);
        assertEquals("https://www.example.com/insurance-terms", loaded(page));
    }
}
