package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible META-DATA event states and the listeners that correspond to these states.
 */
public enum MetadataEvent implements PlayerEvent {

  /**
   * Fired when metadata is received.
   */
  META("meta", PlaylistListeners.PlaylistMuteListener.class),

  /**
   * Fired when a metadata cue is parsed.
   */
  METADATA_CUE_PARSED("metadataCueParsed", PlaylistListeners.PlaylistVolumeListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() values.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  MetadataEvent(String name, Class<? extends EventMarker> eventClass) {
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
