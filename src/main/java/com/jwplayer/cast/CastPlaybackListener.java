/*
 * Mirrors a RemoteMediaClient's playback into the JS casting plugin and into two SeekEvent
 * dispatchers. The constructor registers the listener as a client callback. onStatusUpdated maps
 * player states to PlaybackState pushes through stateBridge and attaches a 100 ms progress
 * listener only while state 2 (playing) holds. Progress updates convert milliseconds to seconds
 * and emit TIME events plus triggerTime. Idle reason 1 either advances the playlist or signals
 * that the playlist is complete.
 */
package com.jwplayer.cast;

import player.events2.PlaybackState;

import media.cast.RemoteMediaClient;

import app.event2.ViewSizeEvent;

import app.player.events.EventDispatcher;

import com.google.android.gms.cast.framework.CastContext;

import cast.MediaStatusHelper;

import com.jwplayer.pub.api.PlayerApi;

import events.SeekEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastPlaybackListener extends RemoteMediaClient.RemoteClientCallback implements RemoteMediaClient.ProgressListener {
  final RemoteMediaClient player;
  /**
   * When true, status updates still record the state and drop the progress listener, but they send
   * nothing.
   */
  boolean finished;
  private final CastContext castController;
  private final CastStateBridge stateBridge;
  private final EventDispatcher<SeekEvent> timeEvents;
  private final EventDispatcher<SeekEvent> timeObservers;
  private final MediaStatusHelper eventReporter;
  private final PlayerApi playlist;
  /**
   * The last handled player state. It starts at 0, so the first non-zero state is always handled.
   */
  private int lastState = 0;

  public CastPlaybackListener(CastContext castController, RemoteMediaClient player, CastStateBridge stateBridge, EventDispatcher<SeekEvent> timeEvents, EventDispatcher<SeekEvent> timeObservers, MediaStatusHelper eventReporter, PlayerApi playlist) {
    this.castController = castController;
    this.player = player;
    this.stateBridge = stateBridge;
    this.eventReporter = eventReporter;
    this.playlist = playlist;
    this.timeEvents = timeEvents;
    this.timeObservers = timeObservers;
    player.addCallback(this);
  }

  @Override
  public final void onProgressUpdated(long progressMs, long durationMs) {
    long start = player.getStreamStart();
    long end = player.getStreamEnd();
    // For example, 65000 ms becomes 65.0.
    double progressSeconds = progressMs / 1000.0;
    double durationSeconds = durationMs / 1000.0;
    this.timeEvents.dispatch(SeekEvent.TIME, new ViewSizeEvent(playlist, progressSeconds, durationSeconds));
    JSONObject object = new JSONObject();
    try {
      object.put("start", start);
      // An end of 0 is replaced by the duration in seconds. For example, start 0, end 0 and a
      // duration of 120000 ms give end 120.0 in the object.
      object.put("end", end == 0L ? durationSeconds : end);
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    CastStateBridge bridge = stateBridge;
    String script = "triggerTime(" + progressSeconds + "," + durationSeconds + "," + object.toString() + ");";
    bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat(String.valueOf(script)), true, true);
    this.timeObservers.dispatch(SeekEvent.TIME, new ViewSizeEvent(playlist, progressSeconds, durationSeconds));
  }

  @Override
  public final void onStatusUpdated() {
    super.onStatusUpdated();
    MediaStatusHelper.pauseIfPlaying(player.getMediaStatus());
    int state = player.getPlayerState();
    // A changed state is handled, and so is every repeated idle state (1). The progress listener
    // is always removed first and re-added only for state 2.
    if (lastState != state || state == 1) {
      lastState = state;
      player.removeProgressListener(this);
      if (finished) {
        return;
      }
      if (state == 1) {
        if (player.getIdleReason() == 1) {
          stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("triggerComplete();"), true, true);
          // Example: at index 2 of a three-item playlist, next is 3, which equals the size, so a
          // final time update and triggerPlaylistComplete() are sent. At index 0, playlistItem(1);
          // is sent instead.
          int next = playlist.getPlaylistIndex() + 1;
          if (next == playlist.getPlaylist().size()) {
            // The stream duration is passed as both progress and duration so the last triggerTime
            // reports the full length.
            long duration = player.getMediaStatus().getMediaInfo().getStreamDuration();
            onProgressUpdated(duration, duration);
            stateBridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat("triggerPlaylistComplete();"), true, true);
          } else {
            CastStateBridge bridge = stateBridge;
            String script = "playlistItem(" + next + ");";
            bridge.jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat(String.valueOf(script)), true, true);
          }
        } else {
          // Idle with any reason other than 1 just pushes IDLE.
          stateBridge.pushPlayerState(PlaybackState.IDLE);
        }
      } else if (state != 2) {
        if (state == 3) {
          stateBridge.pushPlayerState(PlaybackState.PAUSED);
        } else if (state == 4) {
          stateBridge.pushPlayerState(PlaybackState.BUFFERING);
        }
      } else {
        stateBridge.pushPlayerState(PlaybackState.PLAYING);
        player.addProgressListener(this, 100L);
        playlist.play();
      }
    }
  }
}
