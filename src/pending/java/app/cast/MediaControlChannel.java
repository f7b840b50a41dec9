/*
 * Base for a channel bound to one namespace that sends through an attachable MediaSink. Request
 * ids and outgoing text both go through the sink, and without one each call logs an error and does
 * nothing more.
 */
package app.cast;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class MediaControlChannel {

  private final String namespace;

  private MediaSink sink;

  protected final TaggedLogger logger;

  protected MediaControlChannel(String namespace, String clientType, @Nullable String loggerPrefix) {
    CastUtils.checkNotEmpty(namespace);
    this.namespace = namespace;
    logger = new TaggedLogger("MediaControlChannel");
    if (!TextUtils.isEmpty(loggerPrefix)) {
      logger.setPrefix(loggerPrefix);
    }
  }

  public void onSinkDetached() {
    throw null;
  }

  public final void attachSink(MediaSink sink) {
    // Passing null detaches the sink and triggers onSinkDetached; a non-null sink replaces any
    // earlier one without that call.
    this.sink = sink;
    if (sink == null) {
      onSinkDetached();
    }
  }

  protected final long generateRequestId() {
    if (sink == null) {
      logger.error("Attempt to generate requestId without a sink");
      // With no sink the caller gets 0 instead of an id from the sink.
      return 0;
    }
    return sink.nextRequestId();
  }

  protected final void sendTextMessage(String message, long requestId, @Nullable String loggerPrefix) throws IllegalStateException {
    if (sink == null) {
      logger.error("Attempt to send text message without a sink");
      return;
    }
    sink.sendTextMessage(namespace, message, requestId, null);
  }

  public final String getNamespace() {
    return namespace;
  }
}
