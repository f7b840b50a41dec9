package events;

import app.event2.EventMarker;

import app.listeners.MediaListeners;

/**
 * This enum holds all possible DRAWER event states and the listeners that correspond to these states.
 */
public enum DrawerEvent implements PlayerEvent {

  /**
   * Fired when the drawer is opened.
   */
  OPEN("open", MediaListeners.MediaTimeListener.class),

  /**
   * Fired when the drawer is closed.
   */
  CLOSE("close", MediaListeners.MediaErrorListener.class),

  /**
   * Fired on play.
   */
  PLAY("play", MediaListeners.MediaEventListener.class);


  /**
   * Open, close and play are shared with other enums, so a name alone does not pick this type.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  DrawerEvent(String name, Class<? extends EventMarker> eventClass) {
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
