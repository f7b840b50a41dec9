/*
 * Sends namespaced messages through a cast client that is set at runtime, and hands out request
 * ids. When a send fails, StatusFailureCallback reports it back to the media channel by request
 * id.
 */
package media.cast;

import com.google.android.gms.cast.r2_2;

import java.util.concurrent.atomic.AtomicLong;

import androidx.annotation.Nullable;
import app.cast.CastUtils;
import app.cast.MessageSender;

final class RequestIdGenerator implements MessageSender {
    @Nullable
    private r2_2 castClient;
    final RemoteMediaClient client;
    private final AtomicLong nextRequestId;

    /**
     * The first id is the low 16 bits of the seed times 10000; a masked seed of 3 starts at 30000,
     * and the largest possible start is 655350000.
     */
    public RequestIdGenerator(RemoteMediaClient remoteMediaClient) {
        this.client = remoteMediaClient;
        // Request ids start from a seeded offset so that they differ between sessions
        this.nextRequestId = new AtomicLong((CastUtils.requestIdSeed() & 0xffffL) * 10000L);
    }

    @Override
    public final void sendMessage(String namespace, String message, long requestId, @Nullable String targetId) {
        r2_2 castClient = this.castClient;
        // Sending before setCastClient supplies a client, or after it has been set back to null,
        // throws.
        if (castClient == null) {
            throw new IllegalStateException("Device is not connected");
        }
        castClient.S0(namespace, message).addOnFailureListener(new StatusFailureCallback(this, requestId));
    }

    @Override
    public final long getNextRequestId() {
        // getAndIncrement is atomic, so concurrent callers each receive a distinct id.
        return this.nextRequestId.getAndIncrement();
    }

    public final void setCastClient(@Nullable r2_2 castClient) {
        this.castClient = castClient;
    }
}
