package events;

import app.event2.EventMarker;

import app.listeners.AdPlayerListeners;

/**
 * This enum holds all possible Cast event states and the listeners that correspond to these states.
 */
public enum CastEvent implements PlayerEvent {

  /**
   * Fired when a cast session state changes.
   */
  CAST("cast", AdPlayerListeners.AdTimeListener.class);

  /**
   * Set once by the constructor for the single constant.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  CastEvent(String name, Class<? extends EventMarker> eventClass) {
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
