/*
 * Checks the search-suggestions content provider by seeding the app database with two venues and
 * four events. It then queries the suggest URI through the application's ContentResolver and
 * flattens each returned cursor into one string to compare. setUp must run first, because
 * DatabaseManager.init opens the database that both DAOs write into and the provider reads back.
 * The rows helper reads the first five cursor columns, the first as a long, so each expected
 * string fixes the column order as well as the content.
 */
package com.obrenor.mobile.android.library.ui.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Venue;
import com.obrenor.mobile.database.SqlEventDao;
import com.obrenor.mobile.database.SqlVenueDao;
import com.obrenor.mobile.db.core.DatabaseManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtistVenueContentProviderTest {
    /**
     * Base of every query; rows appends the search text as one more path segment, so "SPRING" is
     * queried as .../search_suggest_query/SPRING.
     */
    private static final Uri SUGGEST = Uri.parse("content://com.obrenor.mobile.android.na.suggestions/" + SearchManager.SUGGEST_URI_PATH_QUERY);
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        DatabaseManager.init(RuntimeEnvironment.getApplication(), "ObreNor", false);
        Gson gson = new Gson();
        List<Venue> venues = gson.fromJson("[{id:'V1',venueName:'Grand Hall'},{id:'V2',venueName:'Spring Arena'}]",
                new TypeToken<List<Venue>>() { }.getType());
        new SqlVenueDao(DatabaseManager.getInstance()).insertVenues(venues);
        // E3 has no tapId and E4's eventDate lies far below the other three, so neither shows up
        // among the SPRING suggestions although both titles match.
        List<Event> events = gson.fromJson("[{id:'E1',tapId:'EV100',title:'Spring Concert',eventDate:1830000000000,venue:{id:'V1'}},"
                + "{id:'E2',tapId:'EV200',title:'Jazz Night',eventDate:1831000000000,venue:{id:'V2'}},"
                + "{id:'E3',title:'Spring Rehearsal',eventDate:1832000000000,venue:{id:'V1'}},"
                + "{id:'E4',tapId:'EV400',title:'Spring Past',eventDate:1000000000000,venue:{id:'V1'}}]",
                new TypeToken<List<Event>>() { }.getType());
        new SqlEventDao(DatabaseManager.getInstance()).insertEvents(events, "27");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Aligns Robolectric's SystemClock with the JVM wall clock before any query runs.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The suggestions' rows as "id|text 1|text 2|data|extra data", separated by "; ". */
    private String rows(String text) {
        // Try-with-resources closes the cursor even if reading it throws; a null cursor would
        // throw here, so this helper only suits queries the provider answers.
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(SUGGEST, text), null, null, null, null)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                // The separator goes before every row but the first; column 0 is read as a long,
                // which is why the placeholder row's id prints as -1.
                rows.append(rows.length() == 0 ? "" : "; ").append(cursor.getLong(0));
                for (int i = 1; i < 5; i++) {
                    rows.append('|').append(cursor.getString(i));
                }
            }
            return rows.toString();
        }
    }

    @Test
    public void suggestionsAreUpcomingEventsByTitleOrVenueSkippingThoseWithoutTapId() {
        // Matching ignores case and covers venue names: "SPRING" finds Spring Concert by its title
        // and Jazz Night through Spring Arena. The first column counts 1, 2 while the event ids E1
        // and E2 come back in the last column.
        assertEquals("1|Spring Concert|Grand Hall|EV100|E1; 2|Jazz Night|Spring Arena|EV200|E2", rows("SPRING"));
        // A text with no match gives one placeholder row with id -1 instead of an empty cursor;
        // the empty field between the pipes is an empty string, since a null would print as
        // "null".
        assertEquals("-1|No Result||-1|-1", rows("opera"));
        // A one-letter query returns no rows at all, not even the placeholder.
        assertEquals("", rows("s"));
    }

    @Test
    public void selectionOrSortAreRefusedAndShortcutsAnswerNothing() {
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.withAppendedPath(SUGGEST, "jazz"), null, "title = ?", new String[] {"x"}, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.withAppendedPath(SUGGEST, "jazz"), null, null, null, "title"));
        assertNull(resolver.query(Uri.parse("content://com.obrenor.mobile.android.na.suggestions/"
                + SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/EV100"), null, null, null, null));
    }
}
