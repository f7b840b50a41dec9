package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

import setup.SetupListeners;

/**
 * This enum holds all possible SETUP event states and the listeners that correspond to these states.
 */
public enum SetupEvent implements PlayerEvent {

  /**
   * Fired when the player setup is attempted.
   */
  SETUP("setup", SetupListeners.SetupListener.class),

  /**
   * Fired when the player is ready for input.
   */
  READY("ready", PlaylistListeners.PlaylistScrollListener.class),

  /**
   * Fired if the player setup fails.
   */
  SETUP_ERROR("setupError", PlaylistListeners.PlaylistSkinListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() and values()
   * order.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  SetupEvent(String name, Class<? extends EventMarker> eventClass) {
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
