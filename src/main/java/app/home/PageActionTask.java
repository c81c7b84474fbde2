/*
 * Runs a deferred action that takes one app out of a group item's folder, with the variant set by
 * the constructor used. Mode 0 removes the app only if addShortcutItem reports success, so a
 * failed add leaves the folder as it was. Mode 1 always removes the app and places it as a
 * standalone shortcut. Both refresh the group item, save the layout and return Unit.
 */
package app.home;

import app.callback.NullaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;
import java.util.Objects;

public final class PageActionTask implements NullaryOperation {
    public final int mode;
    public final HomeItem page;
    public final AppKey item;
    public final MainActivity activity;

    /**
     * Builds mode 1 and differs from the mode 0 constructor only in the order of its arguments.
     */
    public PageActionTask(HomeItem page, AppKey item, MainActivity activity) {
        this.mode = 1;
        this.page = page;
        this.item = item;
        this.activity = activity;
    }

    public PageActionTask(MainActivity activity, AppKey item, HomeItem page) {
        this.mode = 0;
        this.activity = activity;
        this.item = item;
        this.page = page;
    }
@Override public final Object invoke() {
                Unit unit = Unit.INSTANCE;
                MainActivity activity = this.activity;
                final AppKey item = this.item;
                HomeItem page = this.page;
                switch (mode) {
                    case 0:
                if (activity.addShortcutItem(item)) {
                    GroupData group = page.folder;
                    Objects.requireNonNull(group);
                    group.apps.remove(item);
                    activity.refreshItem(page);
                    activity.saveLayout();
                 }
                return unit;
                    default:
                GroupData group2 = page.folder;
                Objects.requireNonNull(group2);
                group2.apps.remove(item);
                activity.refreshItem(page);
                // The group item is passed as the placement target only while it is still in the
                // layout's page list; otherwise null is passed.
                activity.placeShortcut(item, !activity.getLayout().items.contains(page) ? null : page);
                activity.saveLayout();
                return unit;
                } }
}
