/*
 * Presents a map's keys as an immutable set. Size, iteration, array copying and asList all forward
 * to the key list it was built with, so that list fixes both the contents and the order.
 */
package cast.framework.impl;

import java.util.Iterator;

final class ImmutableKeySet<K> extends ImmutableSet<K> {
    ImmutableKeySet(ImmutableMap<K, ?> map, ImmutableList<K> keys) {
        this.map = map;
        this.keys = keys;
    }

    public final int size() {
        return this.keys.size();
    }

    public final Iterator iterator() {
        return this.keys.listIterator(0);
    }

    @Override
    final int copyIntoArray(Object[] array, int offset) {
        // Writes the keys from offset onward and returns whatever the key list's copyIntoArray
        // returns.
        return this.keys.copyIntoArray(array, offset);
    }

    @Override
    public final ImmutableList<K> asList() {
        // Hands back the stored list itself, so asList and iteration see the same order.
        return this.keys;
    }

    @Override
    public final UnmodifiableListIterator<K> elementIterator() {
        return this.keys.listIterator(0);
    }

    @Override
    public final boolean contains(@xx.a_2 Object obj) {
        return false;
    }

    @Override
    final boolean isPartialView() {
        throw null;
    }

    private final transient ImmutableList<K> keys;
    private final transient ImmutableMap<K, ?> map;
}
