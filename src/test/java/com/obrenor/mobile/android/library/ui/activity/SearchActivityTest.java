/*
 * Checks search and its helper screens under Robolectric against a CheckoutServer with no member
 * signed in. A query or picked suggestion goes into SearchActivity, which has the application
 * start the next screen, read back with opened(). Results on SearchResultActivity depend on the
 * stored location, the market and a distance slider. Two further tests check the result codes and
 * extras that CategorySelectorActivity and DatePickerActivity return to their caller.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.category.CategoryMap;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Started before each test and stopped after it.
     */
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        // Unlike the tickets tests, no member is signed in, because search needs only the running
        // server.
        server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen the app (not an activity) started last. */
    private static Intent opened() {
        // SearchActivity starts its next screen through the application, so an activity's shadow
        // would not show it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Location and market are stored in AppSettings first, because the results screen filters and
     * labels by them. The query then goes through SearchActivity, which must finish itself after
     * starting SearchResultActivity.
     */
    private static SearchResultActivity search(String words, double latitude, double longitude) {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setLocation(SplashScreenActivityTest.place(latitude, longitude));
        settings.setMarket(27, "Springfield area");
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, words);
        SearchActivity start = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
        assertTrue(start.isFinishing());
        Intent results = opened();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        // Idles so the results are loaded before the list is read.
        NativeStandIn.idle();
        return screen;
    }

    @Test
    public void searchedWordsListTheEventsNearTheLocationAndAResultOpensTheEvent() {
        SearchResultActivity screen = search("HARBOR", 39.78, -89.65);
        // The search bar shows the words in lowercase, the location label shows the stored market
        // name, and the radius starts at 30 miles.
        assertEquals("harbor", ((TextView) screen.findViewById(R.id.search_results_search_bar)).getText().toString());
        assertEquals("Springfield area", ((TextView) screen.findViewById(R.id.searchlocationtextview)).getText().toString());
        assertEquals("30 miles", ((TextView) screen.findViewById(R.id.textViewProgress)).getText().toString());
        ListView results = screen.findViewById(R.id.searchview_listview);
        assertEquals(1, results.getAdapter().getCount());

        // Tapping the search bar starts SearchShieldActivity, which finishes once its window gains
        // focus; the test calls onWindowFocusChanged(true) itself to reach that point.
        screen.findViewById(R.id.search_results_search_bar).performClick();
        Intent toShield = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchShieldActivity.class.getName(), toShield.getComponent().getClassName());
        SearchShieldActivity shield = Robolectric.buildActivity(SearchShieldActivity.class, toShield).setup().get();
        shield.onWindowFocusChanged(true);
        assertTrue(shield.isFinishing());
        // Picking the result opens the event screen, with the event id as the last path segment of
        // the data, and finishes the results screen.
        results.performItemClick(null, 0, 0);
        Intent event = opened();
        assertEquals(TabFragmentActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("EV500", event.getData().getLastPathSegment());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void distanceSliderShowsTheEventsFartherAway() {
        SearchResultActivity screen = search("lakeside", 41.0, -81.0);
        ListView results = screen.findViewById(R.id.searchview_listview);
        // No event lies within the starting radius, yet the slider stays visible so the radius can
        // be widened.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.slider_layout).getVisibility());

        SeekBar slider = screen.findViewById(R.id.seekBar1);
        // SeekBar calls onStopTrackingTouch only at the end of a touch, so the test calls it after
        // setProgress; the maximum reads 200 miles and reaches two events.
        slider.setProgress(slider.getMax());
        screen.onStopTrackingTouch(slider);
        assertEquals("200 miles", ((TextView) screen.findViewById(R.id.textViewProgress)).getText().toString());
        assertEquals(2, results.getAdapter().getCount());

        // Words that match nothing at any distance hide the slider and show the empty-result text
        // instead.
        SearchResultActivity nothing = search("no such words", 41.0, -81.0);
        assertEquals(View.GONE, nothing.findViewById(R.id.slider_layout).getVisibility());
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.textview_empty_result).getVisibility());
    }

    @Test
    public void pickedSuggestionOpensItsEventAndASuggestionWithoutEventOpensTheSearchBox() {
        // A suggestion with event data opens that event, while an ACTION_VIEW intent with no data
        // opens the search box screen.
        Intent suggestion = new Intent(Intent.ACTION_VIEW, Uri.parse("EV400")).putExtra(SearchManager.EXTRA_DATA_KEY, "400");
        Robolectric.buildActivity(SearchActivity.class, suggestion).setup();
        assertEquals("EV400", opened().getData().getLastPathSegment());

        Robolectric.buildActivity(SearchActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        assertEquals(SearchShieldActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void categoryPickedWithItsSubcategoriesComesBackAsTheFilter() {
        CategorySelectorActivity selector = Robolectric.buildActivity(CategorySelectorActivity.class).setup().get();
        NativeStandIn.idle();
        ListView list = selector.findViewById(R.id.listview);
        // The selector lists five categories. Clicking row 0 selects map entries 1 and 2 but not
        // 3, and back returns result code 312 with the map under CATEGORY_MAP.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        selector.onBackPressed();
        assertEquals(312, shadowOf(selector).getResultCode());
        CategoryMap map = (CategoryMap) shadowOf(selector).getResultIntent().getSerializableExtra("CATEGORY_MAP");
        assertTrue(map.getCategories().get(1).isSelected() && map.getCategories().get(2).isSelected());
        assertTrue(!map.getCategories().get(3).isSelected());

        // Leaving without a click returns a different result code, 313.
        CategorySelectorActivity untouched = Robolectric.buildActivity(CategorySelectorActivity.class).setup().get();
        untouched.onBackPressed();
        assertEquals(313, shadowOf(untouched).getResultCode());
    }

    @Test
    public void pastDateIsMarkedButStillReturned() {
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        // Yesterday is computed in the time zone of android.text.format.Time, and the check below
        // reads the returned day in that same zone, so both sides agree on the date.
        android.text.format.Time now = new android.text.format.Time();
        now.setToNow();
        Calendar yesterday = Calendar.getInstance(java.util.TimeZone.getTimeZone(now.timezone));
        yesterday.setTimeInMillis(now.toMillis(true));
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker date = picker.findViewById(R.id.datepicker);
        date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // A past date shows the info text, yet selecting it still finishes with result code 301
        // and puts the time under BUNDLE_KEY_TIME_SELECTED.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.dialog_info_textview).getVisibility());
        picker.findViewById(R.id.selectedlayout).performClick();
        assertEquals(301, shadowOf(picker).getResultCode());
        // Falls back to 0 if the extra is absent, which would fail the day comparison below.
        long picked = shadowOf(picker).getResultIntent().getLongExtra("BUNDLE_KEY_TIME_SELECTED", 0);
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), new java.util.Date(picked).toInstant()
                .atZone(java.time.ZoneId.of(now.timezone)).getDayOfMonth());
    }
}
