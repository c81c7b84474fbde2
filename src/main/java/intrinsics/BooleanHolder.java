/*
 * A mutable, serializable boolean box whose toString prints the value.
 */
package intrinsics;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
    public boolean value;
    public String toString() {
        return String.valueOf(value);
    }
}
