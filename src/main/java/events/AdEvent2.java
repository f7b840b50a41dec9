package events;

import app.event2.EventMarker;

import app.listeners.PlayerEventListeners;

/**
 * This enum holds all possible ADVERTISEMENT event states and the listeners that correspond to these states.
 */
public enum AdEvent2 implements PlayerEvent {

  /**
   * Fired when an ad break starts.
   */
  AD_BREAK_START("adBreakStart", PlayerEventListeners.BufferListener.class),

  /**
   * Fired when an ad break ends.
   */
  AD_BREAK_END("adBreakEnd", PlayerEventListeners.SeekListener.class),

  /**
   * Fired when an ad break is ignored.
   */
  AD_BREAK_IGNORED("adBreakIgnored", PlayerEventListeners.ViewListener.class),

  /**
   * Fired when a visitor clicks on an ad.
   */
  AD_CLICK("adClick", PlayerEventListeners.ComplianceListener.class),

  /**
   * Fired for companion ads.
   */
  AD_COMPANIONS("adCompanions", PlayerEventListeners.AdListener.class),

  /**
   * Fired when an ad's playback completes.
   */
  AD_COMPLETE("adComplete", PlayerEventListeners.ErrorListener.class),

  /**
   * Fired when there is an error with an ad.
   */
  AD_ERROR("adError", PlayerEventListeners.ConfigListener.class),

  /**
   * Fired for non-fatal ad errors.
   */
  AD_WARNING("adWarning", PlayerEventListeners.ControlsListener.class),

  /**
   * Fired on an ad impression.
   */
  AD_IMPRESSION("adImpression", PlayerEventListeners.ReadyListener.class),

  /**
   * Fired when ad metadata is available.
   */
  AD_META("adMeta", PlayerEventListeners.PlaylistItemListener.class),

  /**
   * Fired when the ad playback is paused.
   */
  AD_PAUSE("adPause", PlayerEventListeners.QualityListener.class),

  /**
   * Fired when the ad starts playing or resumes playing after a pause.
   */
  AD_PLAY("adPlay", PlayerEventListeners.CaptionListener.class),

  /**
   * Fired when ads are requested.
   */
  AD_REQUEST("adRequest", PlayerEventListeners.VolumeListener.class),

  /**
   * Fired for the ad schedule.
   */
  AD_SCHEDULE("adSchedule", PlayerEventListeners.AdBreakListener.class),

  /**
   * Fired when the ad is skipped by the USER.
   */
  AD_SKIPPED("adSkipped", PlayerEventListeners.StateListener.class),

  /**
   * Fired when an ad starts playing for the first time.
   */
  AD_STARTED("adStarted", PlayerEventListeners.ViewableListener.class),

  /**
   * Fired during playback of an ad.
   */
  AD_TIME("adTime", PlayerEventListeners.TimeListener.class),

  /**
   * Fires before playback starts
   */
  BEFORE_PLAY("beforePlay", PlayerEventListeners.MetadataListener.class),

  /**
   * Fires before completion
   */
  BEFORE_COMPLETE("beforeComplete", PlayerEventListeners.FullscreenListener.class),

  /**
   * Fired on a viewable ad impression.
   */
  AD_VIEWABLE_IMPRESSION("adViewableImpression", PlayerEventListeners.PlaylistListener.class);

  /**
   * Both fields are set only by the constructor. Constant order fixes ordinal() and values()
   * order, so reordering changes both.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Each constant pairs its event name string with one listener class.
   */
  AdEvent2(String name, Class<? extends EventMarker> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  /**
   * Returns the class given to this constant, never a new one.
   */
  @Override
  public final Class<? extends EventMarker> getEventClass() {
    return eventClass;
  }

}
