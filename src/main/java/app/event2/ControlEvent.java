/*
 * Immutable event bundling a tag, two playback-state values, a URL, an AdScheduleItem and a
 * PlayReason; each is set once in the constructor and exposed through a matching getter.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ControlEvent extends PlayerEvent {
  private final @Nullable String tag;
  private final @NonNull player.events2.PlaybackState reason;
  private final @NonNull player.events2.PlaybackState source;
  private final @NonNull String url;
  /**
   * Unlike the other fields this one carries no nullness annotation, so callers of getAnalytics
   * should be ready for null.
   */
  private final AdScheduleItem analytics;
  private final @NonNull PlayReason config;

  /**
   * reason and source share the type player.events2.PlaybackState, so passing them in swapped
   * order still compiles.
   */
  public ControlEvent(@NonNull PlayerApi player, @Nullable String tag,
                      @NonNull player.events2.PlaybackState reason,
                      @NonNull player.events2.PlaybackState source, @NonNull String url,
                      AdScheduleItem analytics, @NonNull PlayReason config) {
    super(player);
    this.tag = tag;
    this.reason = reason;
    this.source = source;
    this.url = url;
    this.analytics = analytics;
    this.config = config;
  }

  public @NonNull PlayReason getConfig() {
    return config;
  }

  public AdScheduleItem getAnalytics() {
    return analytics;
  }

  public @Nullable String getTag() {
    return tag;
  }

  public @NonNull player.events2.PlaybackState getReason() {
    return reason;
  }

  public @NonNull player.events2.PlaybackState getSource() {
    return source;
  }

  public @NonNull String getUrl() {
    return url;
  }
}
