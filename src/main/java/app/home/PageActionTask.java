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
    public final HomeItem groupItem;
    public final AppKey app;
    public final MainActivity activity;

    /**
     * Builds mode 1 and differs from the mode 0 constructor only in the order of its arguments.
     */
    public PageActionTask(HomeItem groupItem, AppKey app, MainActivity activity) {
        this.mode = 1;
        this.groupItem = groupItem;
        this.app = app;
        this.activity = activity;
    }

    public PageActionTask(MainActivity activity, AppKey app, HomeItem groupItem) {
        this.mode = 0;
        this.activity = activity;
        this.app = app;
        this.groupItem = groupItem;
    }
@Override public final Object invoke() {
                Unit unit = Unit.INSTANCE;
                MainActivity activity = this.activity;
                final AppKey app = this.app;
                HomeItem groupItem = this.groupItem;
                switch (mode) {
                    case 0:
                if (activity.addShortcutItem(app)) {
                    GroupData group = groupItem.folder;
                    Objects.requireNonNull(group);
                    group.apps.remove(app);
                    activity.refreshItem(groupItem);
                    activity.saveLayout();
                 }
                return unit;
                    default:
                GroupData group2 = groupItem.folder;
                Objects.requireNonNull(group2);
                group2.apps.remove(app);
                activity.refreshItem(groupItem);
                // The group app is passed as the placement target only while it is still in the
                // layout's groupItem list; otherwise null is passed.
                activity.placeShortcut(app, !activity.getLayout().items.contains(groupItem) ? null : groupItem);
                activity.saveLayout();
                return unit;
                } }
}
