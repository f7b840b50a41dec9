/*
 * Exposes every second slot of a shared array, starting at an offset, as an immutable list of a
 * fixed size.
 */
package cast.framework.impl;

final class ArrayBackedList extends ImmutableList<Object> {
    ArrayBackedList(Object[] array, int offset, int size) {
        this.array = array;
        this.offset = offset;
        this.size = size;
    }

    public final int size() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.size, "index");
        // Elements sit two slots apart, so index 3 with offset 1 reads slot 1 + 3 + 3 = 7.
        Object obj = this.array[index + index + this.offset];
        // Throws NullPointerException when the slot holds null, so a null element is never
        // returned.
        obj.getClass();
        return obj;
    }

    @Override
    final boolean isPartialView() {
        return true;
    }

    private final transient Object[] array;
    private final transient int offset;
    private final transient int size;
}
