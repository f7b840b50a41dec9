/*
 * Presents a map's entries as an immutable set of the given size. Membership is answered by
 * looking each entry's key up in the map. Iteration and array copying go through the list view
 * built by createAsList, an EntryCollectionView around this set.
 */
package cast.framework.impl;

import java.util.Iterator;
import java.util.Map;

final class ImmutableEntrySet<K, V> extends ImmutableSet<Map.Entry<K, V>> {
  ImmutableEntrySet(ImmutableMap<K, V> map, Object[] entries, int offset, int size) {
    this.map = map;
    this.entries = entries;
    this.size = size;
  }

  /**
   * Matches only a non-null value equal to the map's value for that key; with map {a=1}, a=1
   * matches, while a=2 and a=null do not.
   */
  public final boolean contains(@xx.a_2 Object obj) {
    if (obj instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) obj;
      entry.getKey();
      Object value = entry.getValue();
      if (value != null && value.equals(map.get(entry.getKey()))) {
        return true;
      }
    }
    return false;
  }

  public final int size() {
    return size;
  }

  public final Iterator iterator() {
    // Iterates in the order of the asList view, starting at position 0.
    return asList().listIterator(0);
  }

  @Override
  final int copyIntoArray(Object[] array, int offset) {
    // Copies through the list view and returns what its copyIntoArray returns.
    return asList().copyIntoArray(array, offset);
  }

  @Override
  public final UnmodifiableListIterator<Map.Entry<K, V>> elementIterator() {
    return asList().listIterator(0);
  }

  @Override
  final ImmutableList<Map.Entry<K, V>> createAsList() {
    // The double cast only changes the generic type of the EntryCollectionView; no conversion
    // happens.
    return (ImmutableList<Map.Entry<K, V>>) (ImmutableList) new EntryCollectionView(this);
  }

  @Override
  final boolean isPartialView() {
    throw null;
  }

  /**
   * Package-visible, so other classes in this package can read the backing array directly.
   */
  final transient Object[] entries;
  private final transient int size;
  private final transient ImmutableMap<K, V> map;
}
