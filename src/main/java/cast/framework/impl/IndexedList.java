/*
 * Declares a random-access List contract with sublist and immutability-flag methods.
 */
package cast.framework.impl;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList<E> extends List<E>, RandomAccess {
  IndexedList<E> sublist(int size);

  boolean isImmutable();

  void markImmutable();
}
