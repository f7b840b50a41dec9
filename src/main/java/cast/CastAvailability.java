package cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

/**
 * Casting needs the Cast framework on the device: its shared context must be had (it reads the
 * app's options provider and fails where the device offers no cast services).
 */
public final class CastAvailability {

    public static boolean isAvailable(Context context) {
        try {
            CastContext.getSharedInstance(context.getApplicationContext());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
