package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible QUALITY event states and the listeners that correspond to these states.
 */
public enum QualityEvent implements PlayerEvent {

  /**
   * Fired when the levels array is received.
   */
  LEVELS("levels", PlaylistListeners.PlaylistFullscreenListener.class),

  /**
   * Fired when a new quality is set.
   */
  LEVELS_CHANGED("levelsChanged", PlaylistListeners.PlaylistSizeListener.class),

  /**
   * Fired when a quality fully appears on-screen.
   */
  VISUAL_QUALITY("visualQuality", PlaylistListeners.PlaylistAdBreakListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() and values()
   * order.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  QualityEvent(String name, Class<? extends EventMarker> eventClass) {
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
