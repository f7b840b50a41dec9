package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible CONTROLLER event states and the listeners that correspond to these states.
 */
public enum ControlsEvent implements PlayerEvent {

  /**
   * Fired when the player's controls are shown or hidden.
   */
  CONTROLS("controls", PlaylistListeners.PlaylistErrorListener.class),

  /**
   * Fired when the display is clicked.
   */
  DISPLAY_CLICK("displayClick", PlaylistListeners.PlaylistSeekListener.class),

  /**
   * Fired when the controlbar is shown or hidden.
   */
  CONTROLBAR_VISIBILITY("controlbarVisibility", PlaylistListeners.PlaylistStopListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() and values()
   * order.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  ControlsEvent(String name, Class<? extends EventMarker> eventClass) {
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
