/*
 * Checks that WebViewActivity and SeatingChartActivity load the URL passed in their intent. The
 * first test registers a local broadcast receiver for every CartActivityState action and opens a
 * page started from the cart. It then checks the order of the cart broadcasts and that the page
 * finishes on resume once the cart-abandoned flag was set while it was paused. containsText walks
 * the title bar's views looking for the exact title text.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsThePageAndTellsTheCartItsStepsClosingOnceTheCartWasAbandoned() {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver appends each broadcast action here in the order it arrives.
        final List<String> steps = new ArrayList<String>();
        IntentFilter filter = new IntentFilter();
        // The filter holds every CartActivityState name, so any cart-state broadcast the page
        // sends is recorded.
        for (CartActivityState state : CartActivityState.values()) {
            filter.addAction(state.toString());
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                steps.add(intent.getAction());
            }
        }, filter);
        // The abandoned flag starts false so the page stays open through its first resume.
        UserPreferences.getInstance(app).setUserAbandonedCart(false);
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("URL", "https://www.example.com/terms")
                .putExtra("PAGE_TITLE", "Terms of Use").putExtra("STARTED_FROM_CART", true);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = controller.get();

        assertEquals("https://www.example.com/terms", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page.getTitleBar().toString(), containsText(page.getTitleBar(), "Terms of Use"));
        // The flag is set between pause and resume, so the second resume is the one that sees the
        // abandoned cart and finishes the page.
        controller.pause();
        UserPreferences.getInstance(app).setUserAbandonedCart(true);
        controller.resume();
        // LocalBroadcastManager delivers sendBroadcast through a handler on the main thread, so
        // idling the looper flushes queued broadcasts before steps is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first four broadcasts are compared, and subList throws if fewer than four
        // arrived.
        assertEquals("[CART_ACTIVITY_RESUMING, CART_ACTIVITY_RESUMED, CART_ACTIVITY_PAUSING, CART_ACTIVITY_RESUMING]",
                steps.subList(0, 4).toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void seatingChartLoadsTheChartAndHidesTheTimerWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeatingChartActivity.class)
                .putExtra("KEY_SEATING_CHART_URL", "https://charts.example.com/grand-hall.png").putExtra("KEY_SHOW_TIMER", false);
        SeatingChartActivity chart = Robolectric.buildActivity(SeatingChartActivity.class, intent).setup().get();
        assertEquals("https://charts.example.com/grand-hall.png",
                shadowOf((WebView) chart.findViewById(R.id.seatchartview_webimage)).getLastLoadedUrl());
        // KEY_SHOW_TIMER set to false hides the timer layout.
        assertEquals(View.GONE, chart.findViewById(R.id.timer_linear_layout).getVisibility());
    }

    /**
     * Searches depth first. A TextView, which includes subclasses such as Button and EditText,
     * matches only when its whole text equals the given text. For example, a title reading "Terms
     * of Use" matches "Terms of Use" but not "Terms". A ViewGroup matches if any child does, and
     * any other view gives false.
     */
    static boolean containsText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
