/*
 * Index screen with two title bar tabs: an alphabet list from a resource array and a list of
 * favorite artists. selectTab stores the chosen tab in a static field, swaps the ListView's
 * adapter, and picks a content state (progress, list or no-favorites info) from the adapter's
 * count. onResume reselects the stored tab and starts AuthService.fetchFavoriteArtists through a
 * SetListsIndexLoader; setFavoriteItems fills the favorites adapter and refreshes the view when
 * that tab is shown. Taps open ArtistListActivity for an alphabet entry or ArtistSetListsActivity
 * for a favorite, and releaseResources cancels the pending favorites request.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obrenor.android.shared.views.InfoView;
import com.obrenor.android.shared.views.LayoutConstants;
import com.obrenor.android.shared.views.TitleBarTab;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.favorite.FavoriteArtistItem;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapters.AlphabetAdapter;
import com.obrenor.mobile.android.library.ui.adapters.FavoritesAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetListsIndexActivity extends AbtractSetListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(SetListsIndexActivity.class);

	/***************************************
	 * components
	 ***************************************/
	private TitleBarTab allButton;
	private TitleBarTab favoritesButton;

	// 0: all, 1: favorites
	private static int selectedTab = 0;

	/***************************************
	 * response
	 ***************************************/
	private SetListsIndexLoader loader;

	/***************************************
	 * lifeCycle functions
	 ***************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listlayout);
		
		loader = new SetListsIndexLoader(this);
		
		// The returned tabs are kept so onClick and highlightTab can match the clicked view by
		// identity.
		allButton = this.addRightButton(
				getString(R.string.tm_subtab_all_label), this);
		favoritesButton = this.addLeftButton(
				getString(R.string.tm_subtab_favorite_label), this);

		/*
		 * load AlphabetList data to ListView
		 */
		this.getListView();
		// selectTab stores its argument, so this resets the shared static selectedTab to 0, and
		// the onResume that follows reselects the all tab.
		this.selectTab(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.selectTab(this.selectedTab);
		// Favorites are requested on every resume, and the pending request is kept on the loader
		// for releaseResources.
		this.loader.request = AuthService.fetchFavoriteArtists(loader);
	}

	/***************************************
	 * listview
	 ***************************************/
	private void selectTab(int buttonId) {
		ListAdapter adapter = null;
		// The field is static, so its value is shared by every instance of this activity.
		selectedTab = buttonId;

		/*
		 * Reset adapter before switching to the new one.
		 */
		getListView().setAdapter(null);

		switch (buttonId) {
		case 0:

			highlightTab(allButton);
			adapter = this.getAlphabetAdapter();
			// An empty alphabet shows the progress bar (state 0), while an empty favorites list
			// shows the info message (state 2).
			if (adapter.getCount() > 0) {
				setContentState(1);
			} else {
				setContentState(0);
			}
			break;
		case 1:

			highlightTab(favoritesButton);
			adapter = this.getFavoritesAdapter();

			if (adapter.getCount() > 0) {
				setContentState(1);
			} else {
				setContentState(2);
			}
			break;
		// Any other value leaves adapter null, so the list ends up with no adapter.
		default:
			break;
		}
		getListView().setAdapter(adapter);
	}

	/***************************************
	 * content state views
	 ***************************************/
	private ProgressBar progressBar;

	private ProgressBar getProgressBar() {
		if (this.progressBar == null) {
			this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		}
		return this.progressBar;
	}

	private LinearLayout infoLayout;

	/**
	 * Looked up once, given INFO_LAYOUT_PARAMS and filled with a single InfoView carrying the
	 * no-favorites texts.
	 */
	private LinearLayout getInfoLayout() {
		if (this.infoLayout == null) {
			this.infoLayout = (LinearLayout) findViewById(R.id.infomation_layout);
			this.infoLayout.setLayoutParams(LayoutConstants.INFO_LAYOUT_PARAMS);
			InfoView infoView = new InfoView(getApplicationContext());
			infoView.getMainTextView().setText(
					getString(R.string.tm_no_favorite_main_text_setlist));
			infoView.getSubTextView().setText(
					getString(R.string.tm_no_favorite_sub_text_setlist));
			this.infoLayout.addView(infoView);
		}
		return this.infoLayout;
	}

	// 0: loading, 1: list, 2: no favorites info
	private void setContentState(int state) {
		// Each state leaves exactly one of the three views visible; any other value changes
		// nothing.
		switch (state) {
		case 0:

			this.getListView().setVisibility(View.GONE);
			this.getProgressBar().setVisibility(View.VISIBLE);
			this.getInfoLayout().setVisibility(View.GONE);
			break;
		case 1:

			this.getListView().setVisibility(View.VISIBLE);
			this.getProgressBar().setVisibility(View.GONE);
			this.getInfoLayout().setVisibility(View.GONE);
			break;
		case 2:

			this.getListView().setVisibility(View.GONE);
			this.getProgressBar().setVisibility(View.GONE);
			this.getInfoLayout().setVisibility(View.VISIBLE);
			break;
		}
	}

	/***************************************
	 * favoritesAdapter
	 ***************************************/
	public final void setFavoriteItems(List items) {
		this.getFavoritesAdapter().setItems(items);
		this.getFavoritesAdapter().notifyDataSetChanged();
		// selectTab re-runs only while the favorites tab is shown, so an update from empty to
		// filled switches from the info message to the list; on the all tab the new items wait
		// until favorites is chosen.
		if (this.selectedTab == 1) {
			this.selectTab(this.selectedTab);
		}
	}

	/***************************************
	 * listview
	 ***************************************/
	private ListView listView;

	private ListView getListView() {
		if (this.listView == null) {
			this.listView = (ListView) findViewById(R.id.listview);
			this.listView.setOnItemClickListener(this);
		}
		return this.listView;
	}

	/***************************************
	 * alphabetAdapter
	 ***************************************/
	private AlphabetAdapter alphabetAdapter;

	/**
	 * The alphabet entries come from the resource array, loaded once; the same array is sent to
	 * ArtistListActivity as SETLIST_INDEX_ARRAY.
	 */
	private ListAdapter getAlphabetAdapter() {
		if (alphabetAdapter == null) {
			alphabetAdapter = new AlphabetAdapter(getApplicationContext());
			// -> Add items
			String alphaArray[] = getResources().getStringArray(
					R.array.alphabet_array);
			alphabetAdapter.setItems(Arrays.asList(alphaArray));
		}
		return alphabetAdapter;
	}

	/***************************************
	 * favoritesAdapter
	 ***************************************/
	private FavoritesAdapter favoritesAdapter;

	final FavoritesAdapter getFavoritesAdapter() {
		if (this.favoritesAdapter == null) {
			this.favoritesAdapter = new FavoritesAdapter(getApplicationContext());
		}
		return this.favoritesAdapter;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/***************************************
	 * listview handle
	 ***************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (this.getListView() == parent) {

			// Which screen opens is decided by comparing the current tab's adapter by identity
			// with each adapter field.
			if (this.alphabetAdapter == this.getCurrentAdapter()) {
				final Bundle bundle = new Bundle();
				// isOtherItem chooses between the SETLIST_OTHER and SETLIST_ALPHA_KEY extras,
				// which ArtistListActivity reads to pick a null query or the key itself.
				if (this.alphabetAdapter.isOtherItem(position)) {
					bundle.putString("SETLIST_OTHER",
							(String) this.alphabetAdapter.getItem(position));
				} else {
					bundle.putString("SETLIST_ALPHA_KEY",
							(String) this.alphabetAdapter.getItem(position));
				}
				bundle.putStringArray("SETLIST_INDEX_ARRAY", getResources()
						.getStringArray(R.array.alphabet_array));
				Intent intent = new Intent(this, ArtistListActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 501);
			} else if (this.favoritesAdapter == this.getCurrentAdapter()) {

				FavoriteArtistItem favoritesItem = (FavoriteArtistItem) this
						.getCurrentAdapter().getItem(position);
				Artist artist = favoritesItem.getArtist();

				Bundle bundle = new Bundle();
				bundle.putString("ARTIST_ID", artist.getId());
				bundle.putString("ARTIST_TAP_ID", artist.getTapId());
				bundle.putString("ARTIST_MBID", artist.getMusicBrainzId());
				bundle.putString("ARTIST_NAME", artist.getArtistName());
				// A null set-list extra makes ArtistSetListsActivity fetch the artist's set lists
				// instead of using passed items.
				bundle.putSerializable("ARTIST_SETLIST", null);

				Intent intent = new Intent(this, ArtistSetListsActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 502);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/***************************************
	 * getter
	 ***************************************/
	private ListAdapter getCurrentAdapter() {
		// Any tab value other than 0 or 1 yields null.
		ListAdapter adapter = null;
		switch (this.selectedTab) {
		case 0:
			adapter = this.getAlphabetAdapter();
			break;
		case 1:
			adapter = this.getFavoritesAdapter();
			break;
		}
		return adapter;
	}

	/***************************************
	 * tabs
	 ***************************************/
	@Override
	public void onClick(View view) {
		if (view == allButton) {
			this.selectTab(0);
		} else if (view == favoritesButton) {
			this.selectTab(1);
		}
	}

	private void highlightTab(TitleBarTab button) {
		// Selection is matched by identity; any other view leaves both tabs unchanged.
		if (button == allButton) {
			allButton.setSelected(true);
			favoritesButton.setSelected(false);
		} else if (button == favoritesButton) {
			allButton.setSelected(false);
			favoritesButton.setSelected(true);
		}
	}

	@Override
	public final void releaseResources() {
		// The null check on loader covers destruction before onCreate created it; the request
		// itself is cancelled rather than the loader.
		if (loader != null && loader.request != null) {
			 this.loader.request.cancel();
		}
	}

}
