/*
 * A mutable, serializable holder for a KeyEvent.Callback; toString prints "null" when nothing is
 * set.
 */
package intrinsics;

import android.view.KeyEvent;

import java.io.Serializable;

public final class CallbackHolder implements Serializable {
    public KeyEvent.Callback callback;
    public String toString() {
        return String.valueOf(callback);
    }
}
