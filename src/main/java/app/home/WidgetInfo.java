/*
 * Holds one installable widget provider with its widget label and owning app name, the two keys
 * the picker sorts by.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;

public final class WidgetInfo {

    public final AppWidgetProviderInfo info;

    public final String label;

    public final String appName;

    public WidgetInfo(AppWidgetProviderInfo info2, String label2, String appName2) {
        info = info2;
        label = label2;
        appName = appName2;
    }
}
