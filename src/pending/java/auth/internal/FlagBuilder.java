/*
 * Immutable settings holder from which typed flags are defined. Each define method builds a flag
 * bound to this builder, using the given name and the boxed default. The two variant methods
 * return a fresh builder instead of changing this one. The only public constructor takes a Uri,
 * and the private constructor keeps just uri, persistent and gservicesSkipped from its arguments.
 */
package auth.internal;

import android.net.Uri;

public final class FlagBuilder {
    @androidx.annotation.Nullable
    final FlagCache cache;
    final String defaultPrefix;
    final boolean debug;
    final boolean gservicesSkipped;
    final boolean persistent;
    final String suffix;

    final String gservicesPrefix;
    final Uri uri;
    final boolean trusted;

    public final FlagBuilder skipGservices() {
        if (!this.gservicesPrefix.isEmpty()) {
            throw new IllegalStateException("Cannot set GServices prefix and skip GServices");
        }
        // The copy becomes persistent and keeps this builder's gservicesSkipped value.
        return new FlagBuilder(null, this.uri, this.gservicesPrefix, this.suffix, true, false, this.gservicesSkipped, false, null);
    }

    public final Flag defineDouble(String name, double defaultValue) {
        return new DoubleFlag(this, name, Double.valueOf(defaultValue), true);
    }

    public final Flag defineLong(String name, long defaultValue) {
        return new LongFlag(this, name, Long.valueOf(defaultValue), true);
    }

    public final Flag defineBoolean(String name, boolean defaultValue) {
        return new BooleanFlag(this, name, Boolean.valueOf(defaultValue), true);
    }

    public final Flag defineBytes(String name, Object defaultValue, FlagCallback flagCallback) {
        return new BytesFlag(this, name, defaultValue, true, flagCallback, null);
    }

    public FlagBuilder(Uri uri) {
        this(null, uri, "", "", false, false, false, false, null);
    }

    private FlagBuilder(String defaultPrefix, Uri uri, String gservicesPrefix, String suffix, boolean persistent, boolean trusted, boolean gservicesSkipped, boolean debug, @androidx.annotation.Nullable FlagCache flagCache) {
        // Every field other than uri, persistent and gservicesSkipped is set to a fixed value
        // here, whatever argument is passed for it.
        this.defaultPrefix = null;
        this.uri = uri;
        this.gservicesPrefix = "";
        this.suffix = "";
        this.persistent = persistent;
        this.trusted = false;
        this.gservicesSkipped = gservicesSkipped;
        this.debug = false;
        this.cache = null;
    }

    public final FlagBuilder withGservicesSkipped() {
        // Unlike skipGservices, this copy keeps the current persistent value and sets
        // gservicesSkipped to true.
        return new FlagBuilder(null, this.uri, this.gservicesPrefix, this.suffix, this.persistent, false, true, false, null);
    }
}
