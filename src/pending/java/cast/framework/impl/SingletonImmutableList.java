/*
 * Immutable list backed by an array whose first count slots are its elements. It always starts at
 * offset zero and is never a partial view.
 */
package cast.framework.impl;

final class SingletonImmutableList<E> extends ImmutableList<E> {
    /**
     * Shared empty list, backed by a zero-length array with count 0.
     */
    static final ImmutableList<Object> EMPTY = new SingletonImmutableList(new Object[0], 0);
    final transient Object[] elements;
    private final transient int count;

    SingletonImmutableList(Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final E get(int index) {
        IndexChecks.check(index, this.count, "index");
        E e = (E) this.elements[index];
        // getClass throws NullPointerException if the slot holds null, so a null element is never
        // returned.
        e.getClass();
        return e;
    }

    @Override
    final int copyIntoArray(Object[] target, int offset) {
        // For example, count 3 and offset 2 fill target[2..4] and return 5, the next free index in
        // target.
        System.arraycopy(this.elements, 0, target, offset, this.count);
        return offset + this.count;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    final int internalLength() {
        return this.count;
    }

    @Override
    final int getOffset() {
        return 0;
    }

    @Override
    final boolean isPartialView() {
        return false;
    }

    @Override
    final Object[] internalArray() {
        return this.elements;
    }
}
