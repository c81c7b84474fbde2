/*
 * Reads layout settings from SharedPreferences; if a key is absent, it defaults to dock on, five
 * columns and labels shown.
 */
package app.home;

import android.content.SharedPreferences;

public final class LayoutPrefs {
    public final SharedPreferences prefs;
    public LayoutPrefs(SharedPreferences p) { this.prefs = p; }
    public final boolean isDock() { return prefs.getBoolean("dock", true); }
    public final int getCols() { return prefs.getInt("cols", 5); }
    public final boolean isLabels() { return prefs.getBoolean("labels", true); }
    /** The dock is one row of the home screen's columns. */
    public final int maxDockSize() { return getCols(); }
}
