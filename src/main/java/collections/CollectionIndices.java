/*
 * The valid indices of a collection as an IntRange from 0 to size - 1, empty for an empty one.
 */
package collections;

import java.util.Collection;
import range.IntRange;

public final class CollectionIndices {
    private CollectionIndices() {
    }

    public static IntRange indices(Collection<?> c) {
        return new IntRange(0, c.size() - 1, 1);
    }
}
