package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible PLAYLIST event states and the listeners that correspond to these states.
 */
public enum PlaylistEvent implements PlayerEvent {

  /**
   * Fired when the playlist loads.
   */
  PLAYLIST("playlist", PlaylistListeners.PlaylistLayoutListener.class),

  /**
   * Fired anytime the player switches playlist items.
   */
  PLAYLIST_ITEM("playlistItem", PlaylistListeners.PlaylistShareListener.class),

  /**
   * Fired after every item in a playlist has been played.
   */
  PLAYLIST_COMPLETE("playlistComplete", PlaylistListeners.PlaylistPauseListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() and values()
   * order.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  PlaylistEvent(String name, Class<? extends EventMarker> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final Class<? extends EventMarker> getEventClass() {
    return eventClass;
  }

}
