/*
 * Lists artists, either for one event or for an alphabet index entry, loaded through AuthService.
 * onCreate chooses the mode from intent extras: a non-empty EVENT_ID fetches that event's artist,
 * and otherwise an alphabet key or an "other" entry triggers fetchSetLists. Each pending request
 * is stored on an ArtistRequest or SetListRequest holder while the base dialog is shown, and
 * showArtists fills the adapter and reveals the list. Tapping an artist opens
 * ArtistSetListsActivity with its identifiers, and releaseResources cancels both holders on
 * destroy.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapters.ArtistListAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtistListActivity extends AbtractSetListActivity implements AdapterView.OnItemClickListener {

    static Logger logger = LoggerFactory.getLogger(ArtistListActivity.class);

    /**
     * Starts empty; event mode replaces it with the about-artist string and loadSetLists with the
     * upper-cased entry, so when no extra matches the bar shows an empty title.
     */
    String title = "";

    /***************************************
     * response class
     ***************************************/
    SetListRequest setListRequest;
    ArtistRequest artistRequest;

    /***************************************
     * lifeCycle functions
     ***************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.artistlistview);

        artistRequest = new ArtistRequest(this);
        setListRequest = new SetListRequest(this);

        // A non-empty EVENT_ID wins: the alphabet extras are then never read.
        String eventId = getIntent().getStringExtra("EVENT_ID");
        if (!StringUtils.isEmpty(eventId)) {
            artistRequest = new ArtistRequest(this);
            if (artistRequest.request != null) {
                artistRequest.cancel();
            }
            // The pending request is kept on the holder so releaseResources can cancel it.
            artistRequest.request = AuthService.fetchArtist(eventId, artistRequest);
            ArtistListActivity.this.showDialog();
            title = getString(R.string.tm_about_artist_title);
        } else {
            String[] alphaArray = getIntent().getStringArrayExtra("SETLIST_INDEX_ARRAY");
            String alpha = getIntent().getStringExtra("SETLIST_ALPHA_KEY");
            // An alphabet key is checked before SETLIST_OTHER, so when both are present only the
            // key is used.
            if (!StringUtils.isEmpty(alpha)) {
                loadSetLists(alpha, alphaArray, false);
            } else {
                String other = getIntent().getStringExtra("SETLIST_OTHER");
                if (!StringUtils.isEmpty(other)) {
                    loadSetLists(other, alphaArray, true);
                }
            }
            setTitle(title);
            // In alphabet mode the list is shown at once, even before results arrive; in event
            // mode it stays as the layout declares until showArtists.
            getListView().setVisibility(View.VISIBLE);

        }
        // Applied again after the branch so event mode also gets its title.
        setTitle(title);
    }

    @Override
    public final void releaseResources() {
        // Null checks cover destruction before onCreate assigned the holders.
        if (setListRequest != null) {
            setListRequest.cancel();
        }
        if (artistRequest != null) {
            artistRequest.cancel();
        }
    }

    /***************************************
     * Load setLists
     ***************************************/
    private void loadSetLists(String title, String[] alphaArray, boolean other) {
        String query = title;
        // For an "other" entry the query sent is null, so the fetch gets only the index array,
        // while the entry text is still used as the title.
        if (other) {
            query = null;
        }
        if (setListRequest.request != null) {
            setListRequest.cancel();
        }
        setListRequest.request = AuthService.fetchSetLists(query, alphaArray, setListRequest);
        ArtistListActivity.this.showDialog();
        // The title is upper-cased and then trimmed, e.g. " b " becomes " B " and then "B".
        this.title = title.toUpperCase().trim();
    }

    /**
     * Shows the loaded artists in the list.
     */
    final void showArtists(List artists) {
        // Reapplies the title, shows the list, replaces the adapter's items and notifies it so the
        // ListView redraws.
        setTitle(title);
        getListView().setVisibility(View.VISIBLE);
        getAdapter().setItems(artists);
        getAdapter().notifyDataSetChanged();
    }

    /***************************************
     * adapter
     ***************************************/
    private ArtistListAdapter adapter;

    final ArtistListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ArtistListAdapter(getApplicationContext());
        }
        return adapter;
    }

    /***************************************
     * listview components
     ***************************************/
    private ListView listView;

    /**
     * The first call looks up the view and wires the click listener and adapter, so it must come
     * after setContentView.
     */
    final ListView getListView() {
        if (listView == null) {
            listView = (ListView) findViewById(R.id.artistlistview_listview);
            listView.setOnItemClickListener(this);
            listView.setAdapter(this.getAdapter());
        }
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Artist clickedArtist = null;

        // Only clicks from this activity's list are handled; otherwise clickedArtist stays null
        // and nothing is started.
        if (getListView() == parent) {
            clickedArtist = (Artist) getAdapter().getItem(position);
        }

        if (clickedArtist != null) {

            Bundle bundle = new Bundle();
            // These four keys are the ones ArtistSetListsActivity reads in its onCreate.
            bundle.putString("ARTIST_ID", clickedArtist.getId());
            bundle.putString("ARTIST_TAP_ID", clickedArtist.getTapId());
            bundle.putString("ARTIST_MBID", clickedArtist.getMusicBrainzId());
            bundle.putString("ARTIST_NAME", clickedArtist.getArtistName());

            Intent intent = new Intent(getApplicationContext(), ArtistSetListsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result for request code 502 finishes this activity; other codes only reach the base
        // handler.
        if (requestCode == 502) {
            finish();
        }
    }

}
