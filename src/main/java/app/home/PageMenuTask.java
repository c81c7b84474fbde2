/*
 * Runs deferred actions from a home item's menu, chosen by mode. The modes turn an app item into a
 * shortcut or offer a destination page for the item. Others confirm removal, open info for the
 * item's app or uninstall it, or show the detail, removal, group-picker or panel screens. The last
 * opens a widget's configuration. Several branches need the item to hold an app, a folder or a
 * widget and fail a null check otherwise, and every branch returns Unit.
 */
package app.home;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;

import app.callback.NullaryOperation;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import range.IntRange;
import com.example.matomehome.MainActivity;
import range.IntProgression;
import range.IntProgressionIterator;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class PageMenuTask implements NullaryOperation {
    public final int mode;
    public final MainActivity activity;
    public final HomeItem item;
  public PageMenuTask(MainActivity activity, HomeItem item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }
@Override public final Object invoke() {
        MainActivity activity = this.activity;
        Unit unit = Unit.INSTANCE;
        HomeItem item = this.item;
        switch (mode) {
            case 0:
                    // The item must carry an app, or this check fails.
                    AppKey appKey = item.app;
                    Objects.requireNonNull(appKey);
                    // The home item is removed only if adding the shortcut worked, and pages left
                    // empty are trimmed before the save.
                    if (activity.addShortcutItem(appKey)) {
                        activity.removeItem(item);
                        activity.trimEmptyPages();
                        activity.saveLayout();
                     }
                 return unit;
            case 1:
                    // Produces one label per existing page, for indices 0 to pageCount-1.
                    IntProgression pgRange = new IntRange(0, activity.getLayout().pageCount - 1, 1);
                    ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(pgRange, 10));
                    IntProgressionIterator pageIterator = (IntProgressionIterator) pgRange.iterator();
                    // Walks the progression iterator by hand: when next reaches last, hasNext is
                    // cleared so the loop ends after that value; otherwise next moves on by step.
                    while (pageIterator.hasNext) {
                        int pg = pageIterator.next;
                        if (pg == pageIterator.last) {
                            if (!pageIterator.hasNext) {
                                throw new NoSuchElementException();
                            }
                            pageIterator.hasNext = false;
                        } else {
                            pageIterator.next = pageIterator.step + pg;
                        }
                        StringBuilder label = new StringBuilder();
                        label.append("\u30DA\u30FC\u30B8 ");
                        // Labels are one-based, and the item's current page gets an extra suffix.
                        // With three pages and the item at index 1, the labels stand for pages 1,
                        // 2 (marked) and 3.
                        label.append(pg + 1);
                        label.append(pg == item.page ? "\uFF08\u4ECA\u306E\u30DA\u30FC\u30B8\uFF09" : "");
                        labels.add(label.toString());
                    }
                    ArrayList fullNames = new ArrayList(labels.size() + 1);
                    fullNames.addAll(labels);
                    // One final entry goes after all the page labels, so its index equals
                    // pageCount. DialogClickListener, built with mode 1, receives the chosen
                    // index.
                    fullNames.add("\u65B0\u3057\u3044\u30DA\u30FC\u30B8");
                    new AlertDialog.Builder(activity).setTitle("\u3069\u306E\u30DA\u30FC\u30B8\u3078\u79FB\u3057\u307E\u3059\u304B").setItems((CharSequence[]) fullNames.toArray(new String[0]), new DialogClickListener(activity, item, 1)).show();
                    return unit;
            case 2:
                    activity.confirmRemove(item);
                    return unit;
            case 3:
                    AppListManager appListManager = activity.getRepo();
                    AppKey appKey2 = item.app;
                    Objects.requireNonNull(appKey2);
                    appListManager.openAppInfo(appKey2);
                    return unit;
            case 4:
                    AppListManager appListManager2 = activity.getRepo();
                    AppKey appKey3 = item.app;
                    Objects.requireNonNull(appKey3);
                    appListManager2.uninstallApp(appKey3);
                    return unit;
            case 5:
                    activity.showDetail(item);
                    return unit;
            case 6:
                    activity.showGroupEditor(item);
                    return unit;
            case 7:
                    GroupData folder = item.folder;
                    Objects.requireNonNull(folder);
                    // Shows the group's app list, with a ReorderCallback built from this item and
                    // the activity passed as the picker's callback.
                    activity.showGroupPicker(folder.apps, new ReorderCallback(item, activity));
                    return unit;
            case 8:
                    activity.showPanel(item);
                    return unit;
            default:
                    try {
                        // A failure to start the configure activity ends in the toast below.
                        AppWidgetHost appWidgetHost = activity.appWidgetHost;
                        // Uses the item's widget id with request code 14, so the result comes back
                        // through the activity's result callback under that code.
                        appWidgetHost.startAppWidgetConfigureActivityForResult(activity, item.widget, 0, 14, null);
                     } catch (Exception e) {
                        // Any failure here, including a missing host, shows a toast instead of
                        // crashing.
                        activity.toast("\u8A2D\u5B9A\u3092\u958B\u3051\u307E\u305B\u3093\u3067\u3057\u305F");
                     }
                    return unit;
        }
    }
}
