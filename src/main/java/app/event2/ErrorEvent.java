/*
 * Immutable error event pairing a required message and int code with an optional underlying
 * Exception.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ErrorEvent extends PlayerEvent {
  private final @Nullable Exception error;
  private final @NonNull String message;
  private final int code;

  /**
   * Argument order is message, then exception, then code; passing null for the exception makes
   * getError return null.
   */
  public ErrorEvent(@NonNull PlayerApi player, @NonNull String message, @Nullable Exception error, int code) {
    super(player);
    this.message = message;
    this.error = error;
    this.code = code;
  }

  public int getCode() {
    return code;
  }

    public @Nullable Exception getError() {
        return error;
    }

    public @NonNull String getMessage() {
    return message;
  }
}
