/*
 * Holds a two-way string mapping plus an integer per key: b writes all three maps together, c
 * reads a value by its key, d reads a key by its value, and a reads the key's integer.
 */
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

final class r0_2 {
    private final Map<String, String> a;
    private final Map<String, String> b;
    private final Map<String, Integer> c;

    public r0_2() {
        this.a = new HashMap<>();
        this.b = new HashMap<>();
        this.c = new HashMap<>();
    }

    /**
     * A key never passed to b gives 0.
     */
    public final int a(String key) {
        Integer order = this.c.get(key);
        if(order != null) {
            return order.intValue();
        }

        return 0;
    }

    /**
     * Returns this so calls can chain.
     */
    public final r0_2 b(String key, String value, int order) {
        this.a.put(key, value);
        this.b.put(value, key);
        this.c.put(key, Integer.valueOf(order));
        return this;
    }

    @androidx.annotation.Nullable
    public final String c(String key) {
        return this.a.get(key);
    }

    @androidx.annotation.Nullable
    public final String d(String value) {
        return this.b.get(value);
    }
}
