/*
 * Immutable value holding a long position, int flags, a playing boolean and optional JSON custom
 * data, built through the nested builder a_2. Each builder setter stores one field and returns the
 * builder for chaining. a() then copies the current fields into a new instance. Fields that were
 * never set keep Java defaults, with flags starting at 0. Equality and hashing cover all four
 * fields.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

import session.SyntheticMarker;

public class e_2 {
    public static final int e = 0;
    public static final int f = 1;
    public static final int g = 2;
    private final long a;
    private final int b;
    private final boolean c;
    @Nullable
    private final JSONObject d;

    /**
     * Package-private, so callers outside the package must use the builder; the marker argument is
     * not stored.
     */
    e_2(long position, int flags, boolean playing, JSONObject customData, SyntheticMarker marker) {
        this.a = position;
        this.b = flags;
        this.c = playing;
        this.d = customData;
    }

    @Nullable
    public JSONObject a() {
        return this.d;
    }

    public long b() {
        return this.a;
    }

    public int c() {
        return this.b;
    }

    public boolean d() {
        return this.c;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof e_2)) {
            return false;
        }
        e_2 other = (e_2) obj;
        // Two instances whose custom data are both null compare equal, because Objects.equal
        // handles nulls on both sides.
        return this.a == other.a && this.b == other.b && this.c == other.c && Objects.equal(this.d, other.d);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances always get equal hash
        // codes.
        return Objects.hashCode(Long.valueOf(this.a), Integer.valueOf(this.b), Boolean.valueOf(this.c), this.d);
    }

    public static class a_2 {
        private long a;
        private boolean c;
        @Nullable
        private JSONObject d;
        private int b = 0;

        @NonNull
        public e_2 a() {
            return new e_2(this.a, this.b, this.c, this.d, null);
        }

        @NonNull
        public a_2 b(@Nullable JSONObject customData) {
            this.d = customData;
            return this;
        }

        @NonNull
        public a_2 c(boolean playing) {
            this.c = playing;
            return this;
        }

        @NonNull
        public a_2 d(long position) {
            this.a = position;
            return this;
        }

        @NonNull
        public a_2 e(int flags) {
            this.b = flags;
            return this;
        }
    }

    /**
     * Source retention means this annotation is gone from compiled classes and only serves checks
     * on the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface b_2 {
    }
}
