/*
 * Flag whose stored value is a Base64 string; parseValue decodes it and converts the bytes through
 * g2_2.k, and the flag holds the FlagCallback passed in.
 */
package auth.internal;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;

final class BytesFlag extends Flag {
    final FlagCallback callback;

    BytesFlag(FlagBuilder flagBuilder, String name, Object defaultValue, boolean ignored, FlagCallback flagCallback, byte[] unusedBytes) {
        super(flagBuilder, name, defaultValue, true, null);
        this.callback = flagCallback;
    }

    @Override // auth.internal.Flag
    final Object parseValue(Object value) {
        try {
            // The value must be a String. Malformed Base64 (IllegalArgumentException) or an
            // IOException from the conversion logs the flag name and the raw string, then yields
            // null.
            return com.google.android.gms.internal.auth.g2_2.k(Base64.decode((String) value, 3));
        } catch (IOException | IllegalArgumentException e) {
            String name = super.getName();
            Log.e("PhenotypeFlag", "Invalid byte[] value for " + name + ": " + (String) value);
            return null;
        }
    }
}
