/*
 * Result that carries only a status; its custom data and media error are always null, and the
 * request passed to the constructor is not kept.
 */
package media.cast;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;

import androidx.annotation.Nullable;

import org.json.JSONObject;

final class StatusResult implements RemoteMediaClient.MediaChannelResult {
   final Status status;

   StatusResult(MediaRequest request, Status status) {
      this.status = status;
   }

   @Override
   @Nullable
   public final JSONObject getCustomData() {
      return null;
   }

   @Override
   public final Status getStatus() {
      return this.status;
   }

   @Override
   @Nullable
   public final MediaError getMediaError() {
      return null;
   }
}
