/*
 * Handles a dialog button press in one of three ways chosen by kind: deleting a home item, moving
 * an item to the page the user picked, or restoring a JSON backup. Each branch ends by saving the
 * layout or recreating the activity. The restore branch also reconciles the widget host, deleting
 * ids that the restored layout does not place.
 */
package app.home;

import android.appwidget.AppWidgetHost;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.example.matomehome.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(MainActivity mainActivity, Object data,
                               int kind) {

        this.kind = kind;
        this.activity = mainActivity;
        this.data = data;
    }


    public final int kind;

    public final MainActivity activity;

    public final Object data;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.removeItem((HomeItem) this.data);

                // Pages left empty by the removal are trimmed before the layout is saved.
                mainActivity.trimEmptyPages();
                mainActivity.saveLayout();
                break;
            case 1:
                // which is the chosen page index. Choosing one past the last page, for example 3
                // when pageCount is 3, first adds a page so the item can move there.
                if (which == this.activity.getLayout().pageCount) {

                    this.activity.getLayout().pageCount++;
                }
                MainActivity mainActivity2 = this.activity;
                HomeItem homeItem = (HomeItem) this.data;
                HomeLayout layout = mainActivity2.getLayout();
                int page = which;
                // The search uses the item's own size and current cell as the preferred position
                // within the workspace grid, and receives the item itself as the last argument.
                int[] bestSpot = layout.findBestSpot(page, homeItem.width, homeItem.height, homeItem.x, homeItem.y, this.activity.getWorkspace().getCols(), this.activity.getWorkspace().getRows(), homeItem);
                if (bestSpot == null) {
                    // With no free spot, the item keeps its page and position.
                    this.activity.toast("\u305d\u306e\u30da\u30fc\u30b8\u306b\u7a7a\u304d\u304c\u3042\u308a\u307e\u305b\u3093");
                } else {

                    homeItem.page = page;

                    homeItem.x = bestSpot[0];
                    homeItem.y = bestSpot[1];

                    this.activity.getWorkspace().requestLayout();
                    this.activity.saveLayout();

                    this.activity.getWorkspace().setCurrentPage(page, false);
                }
                break;
            default:
                JSONObject backup = (JSONObject) this.data;
                AppWidgetHost appWidgetHost = this.activity.appWidgetHost;
                // Host widget ids are captured before the restore so they can be compared with the
                // ids the restored layout places.
                int[] appWidgetIds = appWidgetHost.getAppWidgetIds();
                Set set;
                switch (appWidgetIds.length) {
                    case 0:
                        set = kotlin.collections.SetsKt.emptySet();
                        break;
                    case 1:
                        set = Collections.singleton(Integer.valueOf(appWidgetIds[0]));
                        break;
                    default:
                        set = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(appWidgetIds.length));
                        for (int appWidgetId : appWidgetIds) {
                            set.add(Integer.valueOf(appWidgetId));
                        }
                        break;
                }
                RestoreResult restoreResult;
                try {
                    SharedPreferences sharedPreferences = this.activity.getSharedPreferences("s", 0);
                    File file = this.activity.layoutFile;
                    File iconDir = new File(this.activity.getFilesDir(), "groupicons");
                    MainActivity mainActivity3 = this.activity;
                    ActionAdapter actionAdapter = new ActionAdapter(set, mainActivity3, 4);

                    restoreResult = UiUtil.restoreBackup(backup, sharedPreferences, file, iconDir, actionAdapter);
                } catch (Exception e) {
                    // A failed restore shows this toast and returns before any widget id is
                    // deleted or the activity is recreated.
                    this.activity.toast("読み込めませんでした");
                    return;
                }
                File layoutFile = this.activity.layoutFile;
                // The layout is read back from layoutFile after the restore, and only type 2 items
                // contribute widget ids.
                Iterable iterable = UiUtil.loadLayout(layoutFile).items;
                ArrayList<HomeItem> widgetItems = new ArrayList();
                for (Object item : iterable) {

                    if (((HomeItem) item).type == 2) {
                        widgetItems.add((HomeItem) item);
                    }
                }
                ArrayList widgetIdList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(widgetItems, 10));
                for (HomeItem widgetItem : widgetItems) {
                    widgetIdList.add(Integer.valueOf(widgetItem.widget));
                }
                // Release host widget ids that the restored layout no longer places
                Set placedIds = kotlin.collections.CollectionsKt.toSet(widgetIdList);
                // Only ids present before the restore are considered, so ids created during the
                // restore are never deleted here.
                for (Object id : set) {
                    int widgetId = ((Number) id).intValue();
                    if (!placedIds.contains(Integer.valueOf(widgetId))) {
                        AppWidgetHost appWidgetHost2 = this.activity.appWidgetHost;
                        appWidgetHost2.deleteAppWidgetId(widgetId);
                    }
                }
                int unrestoredWidgets = restoreResult.unrestoredWidgets;
                this.activity.toast(unrestoredWidgets > 0 ? "読み込みました（ウィジェット " + unrestoredWidgets + "個は置き直してください）" : "読み込みました");
                // The painter cache is cleared before recreate, so nothing cached for the old
                // layout is reused by the rebuilt screen.
                this.activity.getPainter().bitmapCache.clear();
                this.activity.recreate();
                break;
        }
    }
}
