package app.event2;

import com.jwplayer.pub.api.a_2;
import k0.o0_2;
import k0.q0_2;

public class ErrorEvent extends PlayerEvent {
  private final @q0_2 Exception error;
  private final @o0_2 String message;
  private final int code;

  /**
   * Message precedes the exception in the argument list. Code is a primitive stored without any
   * range check.
   */
  public ErrorEvent(@o0_2 a_2 player, @o0_2 String message, @q0_2 Exception error, int code) {
    super(player);
    this.message = message;
    this.error = error;
    this.code = code;
  }

  public int getCode() {
    return code;
  }

    public @q0_2 Exception getError() {
        return error;
    }

    public @o0_2 String getMessage() {
    return message;
  }
}
