package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible FULL-SCREEN event states and the listeners that correspond to these states.
 */
public enum FullscreenEvent implements PlayerEvent {

  /**
   * Fired when the player enters or exits full-screen mode.
   */
  FULLSCREEN("fullscreen", PlaylistListeners.PlaylistMetadataListener.class);

  /**
   * Set once by the constructor for the single constant.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  FullscreenEvent(String name, Class<? extends EventMarker> eventClass) {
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
