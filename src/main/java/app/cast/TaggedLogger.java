/*
 * Wraps android.util.Log under one fixed tag, optionally formatting messages with arguments and a
 * bracketed prefix. Only the two debug methods check isLoggable first; info, warn and error always
 * write, and verbose writes nothing. The prefix set by setPrefix and the force flag are mutable
 * state read on every call, with no synchronization.
 */
package app.cast;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Locale;

import androidx.annotation.NonNull;

@KeepForSdk
public class TaggedLogger {

  @NonNull
  protected final String tag;

  private String logPrefix;
  private final boolean tagWithinLimit;
  private boolean forceLogging;

  @KeepForSdk
  public TaggedLogger(@NonNull String tag) {
    // An empty or null tag fails here, before any field is set.
    Preconditions.checkNotEmpty(tag, "The log tag cannot be null or empty.");
    this.tag = tag;
    // Tags longer than 23 characters are never checked with Log.isLoggable.
    this.tagWithinLimit = tag.length() <= 23;
    forceLogging = false;
  }

  @KeepForSdk
  public void debug(@NonNull String message, @NonNull Object... formatArgs) {
    if (!isLoggable()) return;
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.d(tag, formattedMessage);
  }

  @KeepForSdk
  public void verbose(@NonNull String message, @NonNull Object... formatArgs) {
    // Intentionally does nothing.
  }

  @KeepForSdk
  public void debugWithThrowable(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... formatArgs) {
    if (!isLoggable()) return;
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.d(tag, formattedMessage, throwable);
  }

  @KeepForSdk
  public void error(@NonNull String message, @NonNull Object... formatArgs) {
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.e(tag, formattedMessage);
  }

  @KeepForSdk
  public void errorWithThrowable(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... formatArgs) {
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.e(tag, formattedMessage, throwable);
  }

  @KeepForSdk
  public void info(@NonNull String message, @NonNull Object... formatArgs) {
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.i(tag, formattedMessage);
  }

  @KeepForSdk
  public void infoWithThrowable(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... formatArgs) {
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.i(tag, formattedMessage, throwable);
  }

  @KeepForSdk
  public void warn(@NonNull String message, @NonNull Object... formatArgs) {
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.w(tag, formattedMessage);
  }

  @KeepForSdk
  public void warnWithThrowable(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... formatArgs) {
    final String formattedMessage = formatMessage(message, formatArgs);
    Log.w(tag, formattedMessage, throwable);
  }

  @NonNull
  protected final String formatMessage(@NonNull String message, @NonNull Object... formatArgs) {
    // Arguments are applied only when some are given, so a message with a literal percent sign and
    // no arguments is logged as is; Locale.ROOT keeps number formatting independent of the device
    // locale.
    if (formatArgs.length != 0) {
      message = String.format(Locale.ROOT, message, formatArgs);
    }
    // Example: prefix "[abc] " with message "id=%d" and argument 5 gives "[abc] id=5".
    if (!TextUtils.isEmpty(logPrefix)) {
      message = logPrefix + message;
    }
    return message;
  }

  public final void setPrefix(@NonNull String tag) {
     // An empty or null value clears the prefix; otherwise "x" becomes "[x] ", trailing space
     // included.
     logPrefix = !TextUtils.isEmpty(tag) ? String.format("[%s] ", new Object[]{tag}) : null;
  }

  public final void enableForceLogging(boolean enable) {
    // When true, isLoggable returns true without consulting the tag length or the system log
    // level.
    forceLogging = enable;
  }

  public final boolean isLoggable() {
    // Without forcing, both conditions must hold: the tag is 23 characters or shorter and
    // Log.isLoggable reports DEBUG enabled for it.
    if (!forceLogging) {
      if (!tagWithinLimit) {
        return false;
      }
      if (!Log.isLoggable(tag, Log.DEBUG)) {
        return false;
      }
    }
    return true;
  }
}
