/*
 * Shows one artist's set lists and opens the detail screen for a tapped set list. onCreate builds
 * an Artist from the intent's identifier extras and wires the list to a SetListAdapter. It then
 * either shows a set-list array passed as ARTIST_SETLIST, or starts
 * AuthService.fetchArtistSetLists with an ArtistSetListsLoader holding the pending request.
 * showList and showNoConnectivity swap between the list and an info message in the information
 * layout, and releaseResources cancels the loader on destroy.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrenor.android.shared.views.InfoView;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.SetList;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapters.SetListAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtistSetListsActivity extends AbtractSetListActivity implements
		AdapterView.OnItemClickListener {

	static Logger logger = LoggerFactory.getLogger(ArtistSetListsActivity.class);

	/***************************************
	 * components
	 ***************************************/
	private Artist artist;
	/**
	 * The default is overwritten in onCreate by the ARTIST_NAME extra, which can be null.
	 */
	String title = "SET LISTS";
	ArrayList artistNames;

	/***************************************
	 * response class
	 ***************************************/
	private ArtistSetListsLoader loader;

	/***************************************
	 * lifeCycle methods
	 ***************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.listlayout);
		
		loader = new ArtistSetListsLoader(this);

		// The listView field is set only here; onItemClick, showList and showNoConnectivity use it
		// directly and so depend on onCreate having run.
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(getAdapter());
		// Reads the adapter field directly, relying on getAdapter on the line above to have
		// created it.
		adapter.clear();
		artist = new Artist();
		artist.setId(getIntent().getStringExtra("ARTIST_ID"));
		artist.setTapId(getIntent().getStringExtra("ARTIST_TAP_ID"));
		artist.setMusicBrainzId(getIntent().getStringExtra("ARTIST_MBID"));
		title = getIntent().getStringExtra("ARTIST_NAME");
		artist.setArtistName(title);
		setTitle(title);

		// SetListsIndexActivity puts null under this key for favorites, so that path always takes
		// the fetch branch.
		ArrayList items = (ArrayList) getIntent().getSerializableExtra(
				"ARTIST_SETLIST");
		if (items == null) {
			// artistNames is set only when the extra exists; otherwise it stays null.
			if(getIntent().getStringArrayListExtra("ARTISTS_LIST")!=null){
			artistNames = getIntent().getStringArrayListExtra("ARTISTS_LIST");
			}
			if (loader.request != null) {
				loader.cancel();
			}
			// The request is stored on the loader so releaseResources can cancel it.
			loader.request = AuthService.fetchArtistSetLists(artist, loader);
		} else {
			this.getAdapter().setItems(items);
		}
		setTitle(title);

	}

	@Override
	public final void releaseResources() {
		loader.cancel();
	}

	/***************************************
	 * adapter
	 ***************************************/
	private SetListAdapter adapter;

	final SetListAdapter getAdapter() {
		if (adapter == null) {
			adapter = new SetListAdapter(getApplicationContext());
		}
		return adapter;
	}

	/***************************************
	 * listview
	 ***************************************/
	ListView listView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (listView == parent) {
			// The set list's server id, its artist name (only when it has an artist), its venue
			// fields and its date become the extras that SetListDetailActivity reads.
			SetList clickedSetList = (SetList) getAdapter().getItem(position);
			Bundle bundle = new Bundle();
			bundle.putString("SETLIST_ID", clickedSetList.getServerId());
			Artist artist = clickedSetList.getArtist();
			if (artist != null) {
				bundle.putString("ARTIST_NAME", artist.getArtistName());
			}
			bundle.putString("VENUE_NAME", clickedSetList.getVenueName());
			bundle.putString("VENUE_CITY_STATE_ZIP",
					clickedSetList.getVenueCityState());
			// The date is formatted here with StringUtils's format, so the detail screen receives
			// ready-made text.
			bundle.putString("EVENT_START_DATE",
					StringUtils.getDateFormat().format(
							clickedSetList.getPerformanceDate()));
			logger.debug(">>>ArtistSetListsFragment bundle="
					+ bundle.toString());

			Intent intent = new Intent(getApplicationContext(),
					SetListDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/***************************************
	 * components
	 ***************************************/
	private LinearLayout infoLayout;
	InfoView infoView;

	final LinearLayout getInfoLayout() {
		if (infoLayout == null) {
			infoLayout = (LinearLayout) findViewById(R.id.infomation_layout);
		}
		return infoLayout;
	}

	/**
	 * Shows the set list and hides the info layout.
	 */
	final void showList() {
		getInfoLayout().setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the no-connectivity message in place of the set list.
	 */
	final void showNoConnectivity() {
		getInfoLayout().setVisibility(View.VISIBLE);
		// The layout is emptied before the single cached InfoView is re-added, so repeated calls
		// show one message rather than stacking copies.
		getInfoLayout().removeAllViews();
		LinearLayout layout = getInfoLayout();
		// The InfoView and its texts are set up only on first use and then reused.
		if (infoView == null) {
			infoView = new InfoView(getApplicationContext());
			infoView.getMainTextView().setText(
					getString(R.string.tm_no_connectivity_main_text));
			infoView.getSubTextView().setText(
					getString(R.string.tm_no_connectivity_sub_text));
		}
		layout.addView(infoView);
		listView.setVisibility(View.GONE);
	}

}
