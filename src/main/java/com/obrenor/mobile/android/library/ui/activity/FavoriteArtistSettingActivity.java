/*
 * Manages the user's favorite artists. It lists them, opens a search screen to add one, removes
 * one through an item dialog, and switches between a favorites adapter and a similar-artists
 * adapter with a toggle stored in AppSettings. Loading goes through a FavoriteArtistLoader and a
 * SimilarArtistLoader, each created on first use. Changes go through one reused
 * FavoriteArtistUpdater, whose pending request is cancelled before each new one. The state field
 * decides which adapter setAdapterState attaches, and whether the list, an empty message or an
 * offline message is shown. While a change is running, artistsHandlerInProgress stays true: this
 * brings dialog 1 back on resume and keeps onDataRequestsComplete from dismissing it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.InfoView;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.favorite.FavoriteArtistItem;
import com.obrenor.app.model.favorite.FavoriteArtistList;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapter.FavoriteArtistAdapter;
import com.obrenor.mobile.android.library.ui.style.ToggleStyler;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteArtistSettingActivity extends AbstractTitleBarActivity implements DialogInterface.OnClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    static Logger logger = LoggerFactory.getLogger(FavoriteArtistSettingActivity.class);
    /**
     * Starts as INIT_ADAPTER; the first setAdapterState call stores ARTIST_ADAPTER in its place.
     */
    AdapterType state = AdapterType.INIT_ADAPTER;
    /**
     * View-state codes for showState. They are compile-time constants, which lets them serve as
     * switch case labels.
     */
    private final int listState = 1;
    private final int emptyState = 2;
    private final int offlineState = 3;
    private FavoriteArtistLoader favoriteLoader;
    private SimilarArtistLoader similarLoader;
    private FavoriteArtistUpdater artistUpdater;
    private FavoriteArtistAdapter artistAdapter;
    private FavoriteArtistAdapter similarArtistAdapter;
    private ListView listView;
    private LinearLayout similarToggleLayout, infoLayout;
    private ProgressBar progressBar;
    private CompoundButton toggleButton;
    /**
     * Set to true when an add or remove starts, and set back to false by
     * clearArtistsHandlerInProgress.
     */
    boolean artistsHandlerInProgress = false;
    private boolean requestInProgress = false;

    /**
     * Puts the loaded favorites into the adapter of the current mode, unless it already holds them.
     */
    static void updateFavoriteArtists(FavoriteArtistSettingActivity activity, FavoriteArtistList favorites) {
        // The stored setting picks the target adapter. The matches check skips resetting a list
        // that already holds the same artists. updateUI first redraws using the old state, and
        // then setAdapterState switches to the target. Example: with state ARTIST_ADAPTER and
        // similar artists enabled, the favorites adapter is redrawn and then the similar adapter
        // is attached.
        if (AppSettings.getInstance(activity.getApplicationContext()).isSimilarArtistsEnabled()) {
            List current = activity.getSimilarArtistAdapter().getItems();
            if (current == null || !favorites.matches(current)) {
                List artists = favorites.getArtists();
                logger.debug("updateFavoriteSimilarArtistAdapter");
                activity.getSimilarArtistAdapter().setItems(artists);
                activity.getSimilarArtistAdapter().notifyDataSetChanged();
                activity.updateUI();
                activity.setAdapterState(AdapterType.SIMILAR_ARTIST_ADAPTER);
            }
        } else {
            List current = activity.getArtistAdapter().getItems();
            if (current == null || !favorites.matches(current)) {
                List artists = favorites.getArtists();
                logger.debug("updateFavoriteArtistAdapter");
                activity.getArtistAdapter().setItems(artists);
                activity.getArtistAdapter().notifyDataSetChanged();
                activity.updateUI();
                activity.setAdapterState(AdapterType.ARTIST_ADAPTER);
            }
        }
    }

    static void applyToggleChecked(FavoriteArtistSettingActivity activity, boolean checked) {
        activity.setToggleChecked(checked);
    }

    static boolean clearArtistsHandlerInProgress(FavoriteArtistSettingActivity activity) {
        activity.artistsHandlerInProgress = false;
        return false;
    }

    static void onDataRequestsComplete(FavoriteArtistSettingActivity activity) {
        logger.debug("onDataRequestsComplete(), artistsHandlerInProgress=" + activity.artistsHandlerInProgress);
        // The dialog is dismissed only when no add or remove is running, so a finished load cannot
        // close the dialog that an update opened.
        if (!activity.artistsHandlerInProgress) {
            activity.dismissTitleBarDialog();
        }
    }

    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        requestInProgress = false;
        logger.debug("FavoriteArtistSettingActivity onCreate called");
        this.setContentView(R.layout.listlayout);

        this.getListView();

        // Dialog 1 is shown before the loaders start; onDataRequestsComplete takes it down later.
        showDialog(1);

        this.hideCancelButton();
        this.disableCancelButton();

        this.setActionButton(getString(R.string.tm_favorite_add), this);
        this.showActionButton();
        // The right image button is hidden, and the text button labelled for adding takes its
        // place.
        this.setActionVisibility(View.GONE);
        this.setTitleText(getString(R.string.tm_favorite_artists));

        // The toggle row is looked up and made visible only once.
        if (similarToggleLayout == null) {
            similarToggleLayout = (LinearLayout) this.findViewById(R.id.similar_toggle_layout);
            similarToggleLayout.setVisibility(View.VISIBLE);
        }

        boolean similarArtist = AppSettings.getInstance(getApplicationContext()).isSimilarArtistsEnabled();
        if (similarArtist) {
            getSimilarLoader().load(similarArtist, true);
        } else {
            getFavoriteLoader().load();
        }
        // The toggle is set to match the stored setting, which also attaches its click listener
        // the first time.
        setToggleChecked(similarArtist);
        this.updateUI();
    }

    @Override
    protected final void releaseResources() {
        getFavoriteLoader().cancel();
        getSimilarLoader().cancel();
        // The updater is cancelled only while it has a pending request.
        if (artistUpdater != null && artistUpdater.request != null) {
            artistUpdater.cancel();
        }
    }

    final FavoriteArtistLoader getFavoriteLoader() {

        if (favoriteLoader == null) {
            favoriteLoader = new FavoriteArtistLoader(this);
        }
        return favoriteLoader;
    }

    final SimilarArtistLoader getSimilarLoader() {

        if (similarLoader == null) {
            similarLoader = new SimilarArtistLoader(this);
        }
        return similarLoader;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If an add or remove was still running when the screen left, the dialog is shown again.
        if (artistsHandlerInProgress) {
            logger.debug("FavoriteArtistSettingActivity onFragmentResume, artistsHandlerInProgress");
            showDialog(1);
        }
        updateUI();
    }

    final void updateUI() {
        logger.debug("updateUI " + state);
        this.setAdapterState(state);
    }

    /**
     * Updates the state of the adapter, does not reload the data just adjust the
     * state
     */
    private void setAdapterState(final AdapterType state) {
        final BaseAdapter adapter;
        boolean loadNewlySelected = false;
        switch (state) {
            // INIT_ADAPTER falls through into the ARTIST_ADAPTER case with loadNewlySelected set,
            // so the first redraw uses the favorites adapter.
            case INIT_ADAPTER:
                loadNewlySelected = true;
            case ARTIST_ADAPTER:
                adapter = this.getArtistAdapter();
                final int count = adapter.getCount();
                // An empty adapter shows the empty message. When it is empty and there is no
                // network, the offline message then replaces it. Example: count 0 while offline
                // calls showState twice and ends with the offline InfoView.
                if (count <= 0) {
                    showState(emptyState);
                }else{
                    showState(listState);
                }

                if (count <= 0 && !Analytics.isNetworkAvailable()) {
                    showState(offlineState);
                }

                break;
            case SIMILAR_ARTIST_ADAPTER:
                adapter = this.getSimilarArtistAdapter();
                final int similarartistCount = adapter.getCount();

                if (similarartistCount <= 0) {
                    showState(emptyState);
                }else{
                    showState(listState);
                }

                if (similarartistCount <= 0 && !Analytics.isNetworkAvailable()) {
                    showState(offlineState);
                }

                break;
            default:
                adapter = null;
                break;
        }
        // The state is stored, except that INIT_ADAPTER is replaced by ARTIST_ADAPTER, so later
        // redraws take the ARTIST_ADAPTER path directly.
        this.state = state;
        if (loadNewlySelected) {
            this.state = AdapterType.ARTIST_ADAPTER;
        }
        adapter.notifyDataSetChanged();
        // The adapter is attached again on every call, even when it is already attached.
        this.getListView().setAdapter(adapter);

    }

    private void showState(final int state) {

        switch (state) {
            case listState:
                this.getListView().setVisibility(View.VISIBLE);
                this.getProgressBar().setVisibility(View.GONE);
                this.getInfoLayout().setVisibility(View.GONE);
                break;

            case emptyState:
                this.getListView().setVisibility(View.GONE);
                this.getProgressBar().setVisibility(View.GONE);
                this.getInfoLayout().setVisibility(View.VISIBLE);
                this.getInfoLayout().setVisibility(View.VISIBLE);
                // Old info views are removed first, so repeated calls do not stack messages.
                this.getInfoLayout().removeAllViews();
                final InfoView infoView = new InfoView(this);
                infoView.getMainTextView().setText(
                        this.getString(R.string.tm_no_favorite_main_text_setlist));
                infoView.getSubTextView().setText(this.getString(R.string.tm_no_favorite_sub_text_setlist));
                this.getInfoLayout().addView(infoView);
                this.getListView().setVisibility(View.GONE);
                break;

            case offlineState:
                this.getListView().setVisibility(View.GONE);
                this.getProgressBar().setVisibility(View.GONE);
                this.getInfoLayout().setVisibility(View.VISIBLE);
                this.getInfoLayout().setVisibility(View.VISIBLE);
                this.getInfoLayout().removeAllViews();
                final InfoView infoView2 = new InfoView(this);
                infoView2.getMainTextView().setText(
                        this.getString(R.string.tm_no_connectivity_main_text));
                infoView2.getSubTextView().setText(
                        this.getString(R.string.tm_no_connectivity_sub_text));
                this.getInfoLayout().addView(infoView2);
                this.getListView().setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Initializes and returns the list view
     */
    private ListView getListView() {
        if (this.listView == null) {
            this.listView = (ListView) this.findViewById(R.id.listview);
            this.listView.setOnItemClickListener(this);
        }
        return this.listView;
    }

    /**
     * Initializes and returns the favorite artist adapter
     */
    final FavoriteArtistAdapter getArtistAdapter() {
        if (this.artistAdapter == null) {
            this.artistAdapter = new FavoriteArtistAdapter(this);
        }
        return this.artistAdapter;
    }

    /**
     * Initializes and returns the similar artist adapter
     */
    final FavoriteArtistAdapter getSimilarArtistAdapter() {
        if (this.similarArtistAdapter == null) {
            this.similarArtistAdapter = new FavoriteArtistAdapter(this, (byte) 0);
        }
        return this.similarArtistAdapter;
    }

    /**
     * Any state other than SIMILAR_ARTIST_ADAPTER, including INIT_ADAPTER, maps to the favorites
     * adapter.
     */
    private BaseAdapter getCurrentAdapter() {
        BaseAdapter adapter = null;
        switch (this.state) {
            case ARTIST_ADAPTER:
                adapter = this.getArtistAdapter();
                break;
            case SIMILAR_ARTIST_ADAPTER:
                adapter = this.getSimilarArtistAdapter();
                break;
            default:
                adapter = this.getArtistAdapter();
                break;
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if (this.getListView() == parent) {

            FavoriteArtistItem artitst = (FavoriteArtistItem) this.getCurrentAdapter().getItem(position);
            ((FavoriteArtistAdapter) this.getCurrentAdapter()).setSelectedPosition(position);
            AlertDialog dialog = null;
            // Items without an artist open no dialog.
            if (artitst.getArtist() != null) {
                String title = artitst.getArtist().getArtistName();
                dialog = this.showChoiceDialog(title, this.getResources()
                                .getStringArray(R.array.tm_list_item_options),
                        this);
                dialog.show();
            }

        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is not read, so every option in the choice dialog removes the selected artist.
        FavoriteArtistAdapter adapter = (FavoriteArtistAdapter) this.getCurrentAdapter();

        if (adapter != null) {
            FavoriteArtistItem artist = (FavoriteArtistItem) this.getCurrentAdapter().getItem(
                    adapter.getSelectedPosition());
            this.updateFavoriteArtist(artist.getArtist(), true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view == this.getActionButton()) {
                final Intent intent = new Intent(this, SearchFavoriteArtistActivity.class);
                this.startActivityForResult(intent,
                        219);
            } else if (view == this.getToggleButton()) {
                // The new value comes from flipping the stored setting, not from the button's own
                // checked state.
                boolean checked = !AppSettings.getInstance(getApplicationContext())
                        .isSimilarArtistsEnabled();
                AppSettings.getInstance(getApplicationContext()).setSimilarArtistsEnabled(checked);
                // When offline, only the adapter on screen changes, using data already loaded;
                // when online, the matching loader reloads.
                if (!Analytics.isNetworkAvailable()) {
                    state = checked ? AdapterType.SIMILAR_ARTIST_ADAPTER
                            : AdapterType.ARTIST_ADAPTER;
                    updateUI();
                } else {
                    if(checked){
                        getSimilarLoader().load(checked, true);;
                    }else{
                        getFavoriteLoader().load();
                    }
                }
                // The button is forced to match the stored setting.
                setToggleChecked(checked);
            }
        }

    }

    private void setToggleChecked(boolean checked) {
        this.getToggleButton().setChecked(checked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult " + requestCode);
        // 219 is the request code used when starting the search screen. It returns the picked
        // artist under the ARTIST extra.
        if (requestCode == 219 && data != null) {
            final Artist artist = (Artist) data.getSerializableExtra("ARTIST");
            if (artist != null) {
                showDialog(1);
                this.updateFavoriteArtist(artist, false);
            }
        }

    }

    private void updateFavoriteArtist(Artist artist, boolean delete) {
        logger.debug("updateFavoritArtistHandler artist:" + artist + "delete: " + delete);
        if (artist != null) {
            if(artistUpdater == null){
                artistUpdater = new FavoriteArtistUpdater(this);
            }
            FavoriteArtistUpdater updater = artistUpdater;
            // Any earlier pending request is cancelled, so only one add or remove runs at a time.
            if(updater.request != null){
                updater.cancel();
            }
            updater.activity.showDialog(1);
            // The flag is set before the request starts, so a load finishing meanwhile does not
            // dismiss the dialog.
            updater.activity.artistsHandlerInProgress = true;
            // delete chooses between removal and adding; the returned handle is kept so it can be
            // cancelled later.
            updater.request = (delete == true) ? AuthService.removeFavoriteArtist(artist, updater) :
                    AuthService.addFavoriteArtist(artist, updater);
        }
    }

    public final void showSimilarArtistDialog() {
        DialogFactory.createMessageDialog(this, this
                .getString(R.string.tm_similar_artist_dialog_message),
                this.getString(R.string.tm_similar_artist_dialog_title),
                new SimilarArtistDialogListener(this)).show();
    }

    private ProgressBar getProgressBar() {
        if (this.progressBar == null) {
            this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        }
        return this.progressBar;
    }

    private LinearLayout getInfoLayout() {
        if (this.infoLayout == null) {
            this.infoLayout = (LinearLayout) this.findViewById(R.id.infomation_layout);
        }
        return this.infoLayout;
    }

    private CompoundButton getToggleButton() {
        if (this.toggleButton == null) {
            this.toggleButton = (CompoundButton) this.findViewById(R.id.togglelayoutbutton);
            // The listener and styling are applied once, when the button is first looked up.
            this.toggleButton.setOnClickListener(this);
            ToggleStyler.apply(toggleButton);
        }
        return this.toggleButton;
    }
}
