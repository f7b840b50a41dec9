/*
 * Raw List exposing asReadOnly() and a getItems() List accessor.
 */
package auth.internal;

import java.util.List;

public interface ReadOnlyList extends List {
    ReadOnlyList asReadOnly();

    List getItems();
}
