package events;

import app.event2.EventMarker;

import app.listeners.CastListeners;

/**
 * This enum holds all possible PANEL event states and the listeners that correspond to these states.
 */
public enum PanelEvent implements PlayerEvent {

  /**
   * Fired when a component panel is opened.
   */
  OPEN("open", CastListeners.CastMessageListener.class),

  /**
   * Fired when a component panel is closed.
   */
  CLOSE("close", CastListeners.CastStateListener.class);

  /**
   * The names open and close also appear in other enums, so lookups by name need the enum type
   * too.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  PanelEvent(String name, Class<? extends EventMarker> eventClass) {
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
