/*
 * Sets a group item's display shape as a deferred action and commits it, with the variant set by
 * the constructor used. direct 0 switches the group to the "icon" shape and forces the item to one
 * cell by one cell. direct 1 switches it to "panel" and has the activity work out the size. Both
 * then commit the item.
 */
package app.home;

import app.callback.NullaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;

public final class ItemSetupTask implements NullaryOperation {
    public final int direct;
    public final GroupData info;
    public final HomeItem page;
    public final MainActivity activity;
    public ItemSetupTask(GroupData info, HomeItem page, MainActivity activity) {
        this.direct = 0;
        this.info = info;
        this.page = page;
        this.activity = activity;
    }
@Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        HomeItem page = this.page;
        MainActivity activity = this.activity;
        GroupData info = this.info;
        switch (this.direct) {
            case 0:
                int modeNone = MainActivity.MODE_NONE;
                info.getClass();
                    info.display = "icon";
                // An icon always takes a single cell, so any earlier size is dropped.
                page.width = 1;
                page.height = 1;
                activity.commitItem(page, true);
                return unit;
            default:
                int modeNone2 = MainActivity.MODE_NONE;
                info.getClass();
                info.display = "panel";
                // autoSizeItem recomputes the panel's size before the commit.
                activity.autoSizeItem(page);
                activity.commitItem(page, true);
                return unit;
        }
    }

    /**
     * Builds the panel variant and differs from the icon constructor only in the order of its
     * arguments.
     */
    public ItemSetupTask(GroupData info, MainActivity activity, HomeItem page) {
        this.direct = 1;
        this.info = info;
        this.activity = activity;
        this.page = page;
    }
}
