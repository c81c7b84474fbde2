/*
 * Immutable holder that bundles an app key with its label, the label's search key and
 * LauncherActivityInfo; the constructor sets all four fields once.
 */
package app.home;

import android.content.pm.LauncherActivityInfo;

public final class AppEntry {
    public final AppKey app;

    public final String label;

    public final String searchKey;

    public final LauncherActivityInfo info;

    public AppEntry(AppKey app, String label, String searchKey, LauncherActivityInfo info) {
        this.app = app;
        this.label = label;
        this.searchKey = searchKey;
        this.info = info;
    }
}
