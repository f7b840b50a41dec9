/*
 * Holds a fixed status, optional custom JSON data and an optional media error, all set once in the
 * constructor and returned unchanged by the three result getters.
 */
package media.cast;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;

import androidx.annotation.Nullable;

import org.json.JSONObject;

final class CastResult implements RemoteMediaClient.MediaChannelResult {
   private final Status status;
   @Nullable
   private final JSONObject json;
   @Nullable
   private final MediaError mediaError;

   @Override
   public final Status getStatus() {
      return this.status;
   }

   @Override
   @Nullable
   public final JSONObject getCustomData() {
      return this.json;
   }

   @Override
   @Nullable
   public final MediaError getMediaError() {
      return this.mediaError;
   }

   /**
    * Either the JSON or the error may be null; the status is stored exactly as given.
    */
   CastResult(Status status, @Nullable JSONObject json, @Nullable MediaError mediaError) {
      this.status = status;
      this.json = json;
      this.mediaError = mediaError;
   }
}
