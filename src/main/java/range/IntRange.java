/*
 * An inclusive int range built on IntProgression. It is empty when first exceeds last.
 */
package range;

public final class IntRange extends IntProgression {
    /**
     * 1..0 is empty because first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);
    /**
     * Any two empty ranges are equal whatever their bounds, and otherwise only first and last are
     * compared, so step never affects equality.
     */
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange other = (IntRange) obj;
                if (first != other.first || last != other.last) return false;
                else return true;
            } else return true;
        } else return false;
    }
    public int hashCode() {
        // All empty ranges share hash -1 to agree with equals; e.g. 2..5 hashes to 2 * 31 + 5 =
        // 67.
        if (isEmpty()) return -1;
        else return (first * 31) + last;
    }
    public boolean isEmpty() {
        return first > last;
    }
    public String toString() {
        return first + ".." + last;
    }

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
