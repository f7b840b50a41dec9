/*
 * Starts the tabbed home activity with the concert tab group's id and an event link as its data.
 * It then checks the tab bar labels, the selected tab, and the checkout activity launched for the
 * linked event, and that clicking a tab button changes the selection. Each child of R.id.tab_bar
 * is cast to Button, so the test relies on every child of the bar being a Button.
 */
package com.obrenor.mobile.android.library.ui.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrenor.mobile.android.library.checkout.activity.TmCheckoutMainActivity;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.na.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentActivityTest {
    @Test
    public void showsTheAppsFourTabsAndOpensTheLinkedEventOnTheConcertTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class)
                .putExtra("TAP_GROUP_ID", TabGroup.TAB_CONCERT.getId())
                .setData(Uri.parse("http://www.tickets.example/event/EV100"));
        // setup() drives the activity through create, start and resume, so the checkout launch is
        // already recorded when the assertions read it.
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, intent).setup().get();

        LinearLayout bar = home.findViewById(R.id.tab_bar);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.append(((Button) bar.getChildAt(i)).getText()).append('|');
        }
        assertEquals("Concerts|My Tickets|Venues|Messages|", labels.toString());
        assertEquals(TabGroup.TAB_CONCERT, home.getSelectedTab());
        // The tap id EV100 from the data URI's path reaches the started checkout intent as an
        // extra.
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(TmCheckoutMainActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("EV100", event.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID"));

        // Index 3 is the fourth button, labelled Messages in the assertion above.
        bar.getChildAt(3).performClick();
        assertEquals(TabGroup.TAB_MESSAGE, home.getSelectedTab());
    }
}
