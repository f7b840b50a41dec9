/*
 * Gives each SharedPreferences store a lasting sender ID, created the first time a session is
 * built for it. sendMessage rebuilds each message with that ID set. It then wraps the message
 * through one of two rf.d_2 factories, chosen by whether publisherId was zero, and passes the
 * result to the channel.
 */
package cast.framework.impl;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.cast.i0_2;
import com.google.android.gms.internal.cast.j0_2;

import java.util.UUID;

import org.checkerframework.dataflow.qual.Pure;

/**
 * Wraps a {@link SharedPreferences} stored random ID to determine the sender.
 */
@ShowFirstParty
@k0.l0_2
public final class SenderSession {
  /**
   * {@link SharedPreferences} key to store a randomly generated string identifying
   * the sender for use as the {@code senderId} value.
   */
  private static final String SENDER_ID_KEY = "client_sender_id";

  private final rf.h_2<j0_2> channel;
  private final String senderId;
  /**
   * 1 when publisherId was 0, otherwise 2; it picks the wrapping factory in sendMessage.
   */
  private final int mode;

  private SenderSession(
      @androidx.annotation.NonNull SharedPreferences sharedPreferences,
      @androidx.annotation.NonNull rf.h_2<j0_2> channel,
      long publisherId) {
    this.channel = channel;
    String storedId = sharedPreferences.getString(SENDER_ID_KEY, null);
    // On first use a random UUID is stored with apply(), which updates memory at once and writes
    // to disk in the background; later sessions reuse that ID.
    if (storedId == null) {
      storedId = UUID.randomUUID().toString();
      sharedPreferences.edit().putString(SENDER_ID_KEY, storedId).apply();
    }
    senderId = storedId;
    mode = publisherId == 0 ? 1 : 2;
  }

  public static SenderSession create(
      @androidx.annotation.NonNull SharedPreferences sharedPreferences,
      @androidx.annotation.NonNull rf.h_2<j0_2> channel,
      long publisherId) {
    return new SenderSession(sharedPreferences, channel, publisherId);
  }

  @Pure
  public final void sendMessage(j0_2 message, int namespace) {
    i0_2 builder = j0_2.o(message);
    builder.t(senderId);
    // The rebuilt message, now carrying senderId, replaces the parameter.
    message = (j0_2) builder.g();
    rf.d_2 channelMessage;
    // publisherId 0 gives mode 1 and uses f; any other publisherId gives mode 2 and uses d.
    if (mode - 1 != 0) {
      // The namespace is shifted down by one, e.g. namespace 3 is passed as 2.
      channelMessage = rf.d_2.d(namespace - 1, message);
    } else {
      channelMessage = rf.d_2.f(namespace - 1, message);
    }

    // Throws NullPointerException if the chosen factory returned null, before anything reaches the
    // channel.
    Preconditions.checkNotNull(channelMessage);
    channel.a(channelMessage);
  }
}
