/*
 * AppWidgetHost subclass adding no behaviour; the int passed in is the host id handed to the
 * platform.
 */
package app.home;

import android.appwidget.AppWidgetHost;
import android.content.Context;

public final class HomeWidgetHost extends AppWidgetHost {
    public HomeWidgetHost(Context c, int id) { super(c, id); }
}
