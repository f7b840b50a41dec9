/*
 * Shows one set list's header fields from intent extras, loads its songs through
 * AuthService.fetchSetListDetail, and plays a song's preview URL when it is tapped. Playback uses
 * one lazily built MediaPlayer, with this activity as its prepared, error and completion listener.
 * A tap resets the player, sets the URL and calls prepareAsync; the preparing flag then blocks
 * further taps until onPrepared, onError or onPause clears it. The paused flag, set in onPause and
 * cleared in onResume, makes a prepare that finishes in the background reset the player instead of
 * starting it.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Song;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.adapters.SongAdapter;
import com.obrenor.mobile.android.na.R;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetListDetailActivity extends AbtractSetListActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, AdapterView.OnItemClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(SetListDetailActivity.class);

	/***************************************
	 * components
	 ***************************************/
	private TextView artistNameView;
	private TextView venueNameView;
	private TextView venueCityStateView;
	private TextView performanceDateView;
	String eventStartDate;
	private MediaPlayer mediaPlayer;
	/**
	 * True from prepareAsync until onPrepared, onError or onPause clears it; song taps are ignored
	 * while it is set.
	 */
	private boolean preparing = false;
	/**
	 * Set by onPause and cleared by onResume; onPrepared checks it to decide between starting and
	 * resetting.
	 */
	boolean paused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_setlist);
		
		// The loader is created here, before the request at the end of onCreate uses it.
		loader = new SetListDetailLoader(this);

		getArtistNameView().setText(getIntent().getStringExtra("ARTIST_NAME"));
		getVenueNameView().setText(getIntent().getStringExtra("VENUE_NAME"));
		getVenueCityStateView().setText(
				getIntent().getStringExtra("VENUE_CITY_STATE_ZIP"));
		eventStartDate = getIntent().getStringExtra("EVENT_START_DATE");
		getPerformanceDateView().setText(eventStartDate);
		// The same field is compared against the click source in onItemClick.
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(getSongAdapter());
		listView.setOnItemClickListener(this);
		String setListId = getIntent().getStringExtra("SETLIST_ID");
		if (loader.request != null) {
			loader.cancel();
		}
		// The request is stored on the loader so releaseResources can cancel it.
		loader.request = AuthService.fetchSetListDetail(setListId, loader);
		
		setTitle(getString(R.string.tm_setlists_tab_text));

	}
	
	/***************************************
	 * response class
	 ***************************************/
	private SetListDetailLoader loader;

	@Override
	public final void releaseResources() {
		loader.cancel();
	}

	/***************************************
	 * components
	 ***************************************/
	final TextView getArtistNameView() {
		if (artistNameView == null) {
			artistNameView = (TextView) findViewById(R.id.artist_name);
		}
		return artistNameView;
	}

	final TextView getVenueNameView() {
		if (venueNameView == null) {
			venueNameView = (TextView) findViewById(R.id.venue_name);
		}
		return venueNameView;
	}

	final TextView getVenueCityStateView() {
		if (venueCityStateView == null) {
			venueCityStateView = (TextView) findViewById(R.id.venue_citystate);
		}
		return venueCityStateView;
	}

	final TextView getPerformanceDateView() {
		if (performanceDateView == null) {
			performanceDateView = (TextView) findViewById(R.id.performance_date);
		}
		return performanceDateView;
	}

	/***************************************
	 * media player
	 ***************************************/
	private MediaPlayer getMediaPlayer() {
		// A new player is built on first use and again after onError or onDestroy clears the
		// field; listeners are attached each time because a fresh instance has none.
		if (this.mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
		return mediaPlayer;
	}

	/***************************************
	 * listview
	 ***************************************/
	private SongAdapter adapter;
	private ListView listView;

	final SongAdapter getSongAdapter() {
		if (this.adapter == null) {
			this.adapter = new SongAdapter(getApplicationContext());
		}
		return this.adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.listView == parent) {
			if (!preparing) {

				Song clickedSong = (Song) getSongAdapter().getItem(position);
				// -> Debug
				logger.debug("MediaPlayer clickedSong clicked:" + clickedSong);

				// Songs with an empty preview URL are ignored.
				if (!StringUtils.isEmpty(clickedSong.getPreviewUrl())) {
					// The URL played is read back from the adapter's current song after it is set;
					// if the adapter reports no current song, the player is paused instead.
					this.adapter.setCurrentSong(clickedSong);
					Song currentlyPlaying = this.adapter.getCurrentSong();
					// -> Debug
					logger.debug("MediaPlayer currently Playing in adapter:"
							+ currentlyPlaying);

					try {
						if (currentlyPlaying != null) {
							// reset is needed first because the player may still hold or play a
							// previous source, and setDataSource needs a reset player.
							this.getMediaPlayer().reset();
							this.getMediaPlayer().setAudioStreamType(
									AudioManager.STREAM_MUSIC);
							this.getMediaPlayer().setDataSource(
									currentlyPlaying.getPreviewUrl());
							this.getMediaPlayer().prepareAsync();
							// Set only after prepareAsync returns; if setDataSource throws
							// IOException the flag stays false, so the next tap can try again.
							preparing = true;
							// -> Debug
							logger.debug("MediaPlayer "
									+ "prepareAsync()");
						} else {
							this.getMediaPlayer().pause();
						}
					} catch (IOException e) {
						// -> Debug
						logger.debug("MediaPlayer IOException in mediaPlayer:"
								+ e.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {

		// -> Debug
		logger.debug("MediaPlayer onPrepared()");

		this.preparing = false;

		// A prepare that finishes while the activity is paused is discarded instead of started.
		if (paused) {
			this.getMediaPlayer().reset();
			this.getSongAdapter().updateState();
		} else {
			player.start();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// -> Debug
		logger.debug("MediaPlayer onCompletion()");
		this.getSongAdapter().updateState();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// -> Debug
		logger.debug("MediaPlayer onError, what=" + what + ", extra=" + extra);
		// -> Terminate mediaPlayer
		this.getMediaPlayer().release();
		this.mediaPlayer = null;
		preparing = false;
		this.getSongAdapter().updateState();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any playback or pending prepare, and clearing preparing lets
		// taps work again on return.
		this.getMediaPlayer().reset();
		preparing = false;
		this.getSongAdapter().updateState();
		paused = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs the base class's releaseResources, which cancels the loader, before
		// the player is released.
		super.onDestroy();
		this.getMediaPlayer().release();
		mediaPlayer = null;
	}

}
