/*
 * Deprecated result that may carry a resolution, which startResolution launches from an Activity
 * under a request code.
 */
package fido.credential;

import android.app.Activity;
import android.content.IntentSender;

import androidx.annotation.NonNull;

@Deprecated
public interface ResolvableResult {
    boolean hasResolution();

    void startResolution(@NonNull Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
