/*
 * Comparator adapter: kinds 0 and 1 unbox an EntryComparator result, while other kinds walk an
 * array of UnaryOperation selectors and compare the Comparable each one returns.
 */
package app.home;

import app.callback.UnaryOperation;
import java.util.Comparator;

public final class ChainComparator implements Comparator {

    public final int kind;

    public final Object delegate;

    public ChainComparator(int kind2, Object delegate2) {
        kind = kind2;
        delegate = delegate2;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result;
        switch (kind) {
            case 0:
                return ((Number) ((EntryComparator) delegate).combine(a, b)).intValue();
            case 1:
                return ((Number) ((EntryComparator) delegate).combine(a, b)).intValue();
            default:
                UnaryOperation[] value = (UnaryOperation[]) delegate;
                result = 0;
                for (UnaryOperation selector : value) {
                    Comparable aVal = (Comparable) selector.apply(a);
                    Comparable bVal = (Comparable) selector.apply(b);
                    // The same reference, two nulls included, counts as equal, and null sorts
                    // before any value; the first selector with a nonzero result decides, so an
                    // empty array makes all elements equal.
                    int cmp = aVal == bVal ? 0 : aVal == null ? -1 : bVal == null ? 1 : aVal.compareTo(bVal);
                    if (cmp != 0) {
                        result = cmp;
                        break;
                    }
                }
                return result;
        }
    }
}
