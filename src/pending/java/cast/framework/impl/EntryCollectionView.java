/*
 * Presents the entries of an ImmutableEntrySet as a read-only list, building each key-value pair
 * on demand from the set's flat entries array. Its size always matches the set's, and it reports
 * itself as a partial view.
 */
package cast.framework.impl;

import java.util.AbstractMap;

final class EntryCollectionView extends ImmutableList {
    final ImmutableEntrySet map;

    EntryCollectionView(ImmutableEntrySet immutableEntrySet) {
        this.map = immutableEntrySet;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.check(index, size(), "index");
        // Keys and values sit in alternating slots
        int keyIndex = index + index;
        Object key = this.map.entries[keyIndex];
        // A null key or value throws NullPointerException.
        key.getClass();
        Object value = this.map.entries[keyIndex + 1];
        value.getClass();
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
