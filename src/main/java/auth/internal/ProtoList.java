/*
 * Random-access raw List with mutability controls and an int-taking slice method.
 */
package auth.internal;

import java.util.List;
import java.util.RandomAccess;

public interface ProtoList extends List, RandomAccess {
    boolean isMutable();

    void makeImmutable();

    ProtoList slice(int i);
}
