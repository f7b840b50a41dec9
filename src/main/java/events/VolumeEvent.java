package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible VOLUME event states and the listeners that correspond to these states.
 */
public enum VolumeEvent implements PlayerEvent {
  /**
   * Fired when the mute state changes.
   */
  MUTE("mute", PlaylistListeners.PlaylistQualityListener.class),

  /**
   * Fired when the volume level changes.
   */
  VOLUME("volume", PlaylistListeners.PlaylistCaptionListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() values.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  VolumeEvent(String name, Class<? extends EventMarker> eventClass) {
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
