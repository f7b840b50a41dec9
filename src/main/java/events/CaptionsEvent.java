package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible CAPTION event states and the listeners that correspond to these states.
 */
public enum CaptionsEvent implements PlayerEvent {

  /**
   * Fired when a new caption list is ready.
   */
  CAPTIONS_LIST("captionsList", PlaylistListeners.PlaylistReadyListener.class),

  /**
   * Fired when the captions track changes.
   */
  CAPTIONS_CHANGED("captionsChanged", PlaylistListeners.PlaylistBufferListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() values.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  CaptionsEvent(String name, Class<? extends EventMarker> eventClass) {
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
