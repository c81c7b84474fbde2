/*
 * Reads layout settings from SharedPreferences; if a key is absent, it defaults to dock on, five
 * columns and labels shown.
 */
package app.home;

import android.content.SharedPreferences;

public final class LayoutPrefs {
    public final SharedPreferences p;
    public LayoutPrefs(SharedPreferences p) { this.p = p; }
    public final boolean isDock() { return p.getBoolean("dock", true); }
    public final int getCols() { return p.getInt("cols", 5); }
    public final boolean isLabels() { return p.getBoolean("labels", true); }
}
