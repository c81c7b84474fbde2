/*
 * A mutable, serializable int box whose toString prints the value.
 */
package intrinsics;

import java.io.Serializable;

public final class IntHolder implements Serializable {
    public int value;
    public String toString() {
        return String.valueOf(value);
    }
}
