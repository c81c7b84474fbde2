/*
 * Starts adding a chosen app widget to the home screen. It first records the pending placement and
 * provider on the activity, then allocates a widget id. If binding is already permitted, it goes
 * straight on to configuration. Otherwise it asks the system to bind through the bind activity,
 * and any launch failure releases the id and shows a toast.
 */
package app.home;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

import app.callback.UnaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;

/**
 * Takes the chosen AppWidgetProviderInfo as its single argument.
 */
public final class AppWidgetBinder implements UnaryOperation {
    public final MainActivity activity;
    public final int page;
    public final int col;
    public final int row;

    public AppWidgetBinder(MainActivity mainActivity, int page, int col, int row) {
        this.activity = mainActivity;
        this.page = page;
        this.col = col;
        this.row = row;
    }

    @Override // app.callback.UnaryOperation
    public final Object apply(Object obj) {
        AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) obj;
        MainActivity mainActivity = this.activity;
        mainActivity.hideOverlay();
        // The three constructor values are stored as pendingPage, pendingCol and pendingRow, in
        // that order. The activity's result handling can then place the widget once binding
        // finishes.
        mainActivity.pendingPage = this.page;
        mainActivity.pendingCol = this.col;
        mainActivity.pendingRow = this.row;
        mainActivity.pendingWidgetInfo = appWidgetProviderInfo;
        AppWidgetHost appWidgetHost = mainActivity.appWidgetHost;
        // The id is allocated before binding. It is also stored as pendingWidgetId, so the result
        // path knows which id to configure or delete.
        int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();
        mainActivity.pendingWidgetId = allocateAppWidgetId;
        AppWidgetManager appWidgetManager = mainActivity.appWidgetManager;
        // bindAppWidgetIdIfAllowed returns true only when this app may bind the provider for that
        // user profile without asking. In that case configuration proceeds at once.
        if (appWidgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, appWidgetProviderInfo.getProfile(), appWidgetProviderInfo.provider, null)) {
            mainActivity.configureWidget(allocateAppWidgetId, appWidgetProviderInfo);
        } else {
            // The standard bind request carries the id, provider and profile so the system can
            // show its permission prompt. The result comes back with request code 11.
            Intent putExtra = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, allocateAppWidgetId).putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetProviderInfo.provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, appWidgetProviderInfo.getProfile());
            try {
                mainActivity.startActivityForResult(putExtra, 11);
            } catch (Exception unused) {
                AppWidgetHost appWidgetHost2 = mainActivity.appWidgetHost;
                // If the prompt cannot be started, the allocated id is deleted so it does not stay
                // allocated with nothing bound.
                appWidgetHost2.deleteAppWidgetId(allocateAppWidgetId);
                mainActivity.toast("追加できませんでした");
            }
        }
        return Unit.INSTANCE;
    }
}
