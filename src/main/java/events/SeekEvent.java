package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible SEEK event states and the listeners that correspond to these states.
 */
public enum SeekEvent implements PlayerEvent {

  /**
   * Fired when the player seeks to a new position.
   */
  SEEK("seek", PlaylistListeners.PlaylistConfigListener.class),

  /**
   * Fired when the seek method completes.
   */
  SEEKED("seeked", PlaylistListeners.PlaylistEndListener.class),

  /**
   * Fired as playback progresses.
   */
  TIME("time", PlaylistListeners.PlaylistControlsListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() and values()
   * order.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  SeekEvent(String name, Class<? extends EventMarker> eventClass) {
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
