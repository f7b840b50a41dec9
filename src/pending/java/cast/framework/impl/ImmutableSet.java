/*
 * Base for immutable sets. Equality follows the Set contract of same size plus containment, and
 * iteration uses the subclass's elementIterator. asList builds a list view once and then caches
 * it.
 */
package cast.framework.impl;

import java.util.Iterator;
import java.util.Set;

import androidx.annotation.Nullable;

public abstract class ImmutableSet<E> extends BaseImmutableCollection<E> implements Set<E> {
    @Nullable
    private transient ImmutableList<E> asListCache;

    ImmutableSet() {
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // Equal sizes plus containsAll mean the sets are equal. For example, {a,b} and
                // {a,c} both have size 2, but containsAll fails, so the result is false.
                if (size() != set.size() || !containsAll(set)) {
                    isEqual = false;
                }
                return isEqual;
            } catch (ClassCastException | NullPointerException unused) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return SetUtils.hashCodeOf(this);
    }

    @Override
    public Iterator<E> iterator() {
        return elementIterator();
    }

    @Override
    public ImmutableList<E> asList() {
        ImmutableList<E> immutableList = this.asListCache;
        if (immutableList != null) {
            return immutableList;
        }
        ImmutableList<E> immutableListCreateAsList = createAsList();
        this.asListCache = immutableListCreateAsList;
        return immutableListCreateAsList;
    }

    ImmutableList<E> createAsList() {
        // Builds the list from a toArray snapshot of this set's elements.
        return ImmutableList.fromArray(toArray());
    }

    @Override
    public abstract ImmutableIterator<E> elementIterator();
}
