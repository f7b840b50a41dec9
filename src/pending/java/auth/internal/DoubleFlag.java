/*
 * Flag holding a double that is parsed from its stored string form.
 */
package auth.internal;

import android.util.Log;

final class DoubleFlag extends Flag {
    DoubleFlag(FlagBuilder flagBuilder, String name, Double defaultValue, boolean ignored) {
        super(flagBuilder, name, defaultValue, true, null);
    }

    @Override // auth.internal.Flag
    @androidx.annotation.Nullable
    final Object parseValue(Object value) {
        try {
            // Parses with Double.parseDouble: "1.5" gives 1.5, while "abc" throws, which is logged
            // and turned into null.
            return Double.valueOf(Double.parseDouble((String) value));
        } catch (NumberFormatException e) {
            String name = super.getName();
            Log.e("PhenotypeFlag", "Invalid double value for " + name + ": " + (String) value);
            return null;
        }
    }
}
