package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible BUFFERING event states and the listeners that correspond to these states.
 */
public enum BufferEvent implements PlayerEvent {

  /**
   * Fired when a video's buffer percentage changes.
   */
  BUFFER_CHANGE("bufferChange", PlaylistListeners.PlaylistTimeListener.class);

  /**
   * Set once by the constructor for the single constant.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  BufferEvent(String name, Class<? extends EventMarker> eventClass) {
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
