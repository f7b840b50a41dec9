package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import k0.q0_2;

/**
 * Shaped like ActionEvent, but carries a tag, an AdScheduleItem and a PlayReason named config in
 * place of a message and an ActionSource.
 */
public class ControlEvent extends PlayerEvent {
  private final @q0_2 String tag;
  private final @o0_2 player.events2.PlaybackState reason;
  private final @o0_2 player.events2.PlaybackState source;
  private final @o0_2 String url;
  private final AdScheduleItem analytics;
  private final @o0_2 PlayReason config;

  /**
   * Reason and source share one type, so their argument order decides which getter returns which.
   * Analytics is stored without any check.
   */
  public ControlEvent(@o0_2 a_2 player, @q0_2 String tag,
                      @o0_2 player.events2.PlaybackState reason,
                      @o0_2 player.events2.PlaybackState source, @o0_2 String url,
                      AdScheduleItem analytics, @o0_2 PlayReason config) {
    super(player);
    this.tag = tag;
    this.reason = reason;
    this.source = source;
    this.url = url;
    this.analytics = analytics;
    this.config = config;
  }

  public @o0_2 PlayReason getConfig() {
    return config;
  }

  public AdScheduleItem getAnalytics() {
    return analytics;
  }

  public @q0_2 String getTag() {
    return tag;
  }

  public @o0_2 player.events2.PlaybackState getReason() {
    return reason;
  }

  public @o0_2 player.events2.PlaybackState getSource() {
    return source;
  }

  public @o0_2 String getUrl() {
    return url;
  }
}
