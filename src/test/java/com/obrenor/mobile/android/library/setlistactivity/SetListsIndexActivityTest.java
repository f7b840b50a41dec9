/*
 * Robolectric tests that walk the set-list screens against the CheckoutServer. The first test goes
 * from the index through ArtistListActivity and ArtistSetListsActivity to SetListDetailActivity,
 * where tapping a song plays its preview. The second signs in, adds a favourite, then opens the
 * last index entry, the favourite tab and an artist list for an event. next() reads the activity a
 * screen started, checks its class and builds it from that intent. setUp makes every media source
 * report a 500 ms length and collects each MediaPlayer created into players.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetListsIndexActivityTest {
    private CheckoutServer server;
    /**
     * Kept in creation order, so the last element is the player the latest tap created.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() throws Exception {
        server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        // MediaInfo(500, 0) means a 500 ms length and no preparation delay for every data source,
        // so a preview can be prepared and played at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // The favourites test signs in; signing out here keeps that session from reaching the next
        // test.
        com.obrenor.android.shared.config.SessionManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails if the next started activity is of another class; setup() takes the new screen through
     * its start-up lifecycle, and idle() then lets the loads it posted finish.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return screen;
    }

    private static String row(ListView list, int position) {
        // Rows are plain TextViews; a new view is built for the position with no view to recycle.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void letterListsItsArtistsWhoseSetListOpensWithSongsThatPlayTheirPreview() {
        SetListsIndexActivity index = Robolectric.buildActivity(SetListsIndexActivity.class).setup().get();
        idle();
        ListView letters = index.findViewById(R.id.listview);
        // There are 27 entries: position 0 leads to an artist starting with A, and position 26,
        // the last, leads to an artist whose name starts with a digit.
        assertEquals(27, letters.getAdapter().getCount());
        letters.performItemClick(null, 0, 0);
        ArtistListActivity artists = next(index, ArtistListActivity.class);
        ListView names = artists.findViewById(R.id.artistlistview_listview);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("Amber Lanterns", row(names, 0));

        names.performItemClick(null, 0, 0);
        ArtistSetListsActivity shows = next(artists, ArtistSetListsActivity.class);
        ListView setLists = shows.findViewById(R.id.listview);
        assertEquals(2, setLists.getAdapter().getCount());
        setLists.performItemClick(null, 0, 0);
        SetListDetailActivity detail = next(shows, SetListDetailActivity.class);
        assertEquals("Jun 5, 2012", ((TextView) detail.findViewById(R.id.performance_date)).getText().toString());
        assertEquals("Lakeside Arena", ((TextView) detail.findViewById(R.id.venue_name)).getText().toString());

        ListView songs = detail.findViewById(R.id.listview);
        assertEquals(3, songs.getAdapter().getCount());
        songs.performItemClick(null, 0, 0);
        idle();
        // The preview tap created the newest player, so it is the last one in the list.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(server.url() + "/previews/SL1-1"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // The playing song's row carries its number and a playing mark.
        assertEquals("1. Lantern Light (playing)", row(songs, 0));

        // Tapping the playing song again stops it; after the tap on the third song (position 2)
        // the adapter is expected to have no current song.
        songs.performItemClick(null, 0, 0);
        assertTrue(!player.isPlaying());
        songs.performItemClick(null, 2, 2);
        assertNull(detail.getSongAdapter().getCurrentSong());
    }

    @Test
    public void favouriteAndOtherEntriesAndAnEventListTheirArtists() {
        // The raw ApiCallback serves both calls below, and any failure fails the test.
        ApiCallback none = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }
        };
        com.obrenor.mobile.android.library.checkout.api.CheckoutApi.signIn("fan@example.com", "secret1", none);
        Artist echoes = new Artist();
        echoes.setTapId("A6");
        AuthService.addFavoriteArtist(echoes, none);
        // Runs the answers to the sign-in and the favourite request before the index screen is
        // built, so it already sees the favourite.
        idle();
        SetListsIndexActivity index = Robolectric.buildActivity(SetListsIndexActivity.class).setup().get();
        idle();
        ListView list = index.findViewById(R.id.listview);
        // Position 26 is the last index entry, which lists the artist whose name starts with a
        // digit.
        list.performItemClick(null, 26, 26);
        ArtistListActivity other = next(index, ArtistListActivity.class);
        assertEquals("12 Echoes", row((ListView) other.findViewById(R.id.artistlistview_listview), 0));

        // The favourite tab reuses the same ListView, which now shows only the single favourite
        // added above.
        index.onClick(findTab(index, R.string.tm_subtab_favorite_label));
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ArtistSetListsActivity shows = next(index, ArtistSetListsActivity.class);
        assertEquals("12 Echoes", shows.getIntent().getStringExtra("ARTIST_NAME"));
        assertEquals(1, ((ListView) shows.findViewById(R.id.listview)).getAdapter().getCount());

        // With EVENT_ID set, ArtistListActivity lists the artists of that event instead of those
        // under a letter.
        Intent byEvent = new Intent(RuntimeEnvironment.getApplication(), ArtistListActivity.class).putExtra("EVENT_ID", "EV600");
        ArtistListActivity playing = Robolectric.buildActivity(ArtistListActivity.class, byEvent).setup().get();
        idle();
        assertEquals("Copper Tides", row((ListView) playing.findViewById(R.id.artistlistview_listview), 0));
    }

    /** The title bar tab with this label. */
    private static android.view.View findTab(Activity screen, int label) {
        // Finds views whose text contains the label, takes the first, and climbs parents until a
        // TitleBarTab. With no match, found.get(0) throws, and with no TitleBarTab above the match
        // the climb fails once it reaches the window's root.
        List<android.view.View> found = new ArrayList<android.view.View>();
        screen.getWindow().getDecorView().findViewsWithText((ArrayList<android.view.View>) found, screen.getString(label),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View view = found.get(0);
        while (!(view instanceof com.obrenor.android.shared.views.TitleBarTab)) {
            view = (android.view.View) view.getParent();
        }
        return view;
    }
}
