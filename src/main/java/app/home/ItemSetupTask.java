/*
 * Sets a group item's display shape as a deferred action and commits it, with the variant set by
 * the constructor used. kind 0 switches the group to the "icon" shape and forces the item to one
 * cell by one cell. kind 1 switches it to "panel" and has the activity work out the size. Both
 * then commit the item.
 */
package app.home;

import app.callback.NullaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;

public final class ItemSetupTask implements NullaryOperation {
    public final int kind;
    public final GroupData group;
    public final HomeItem item;
    public final MainActivity activity;
    public ItemSetupTask(GroupData group, HomeItem item, MainActivity activity) {
        this.kind = 0;
        this.group = group;
        this.item = item;
        this.activity = activity;
    }
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        HomeItem item = this.item;
        MainActivity activity = this.activity;
        GroupData group = this.group;
        switch (this.kind) {
            case 0:
                group.display = "icon";
                // An icon always takes a single cell, so any earlier size is dropped.
                item.width = 1;
                item.height = 1;
                activity.commitItem(item, true);
                return unit;
            default:
                group.display = "panel";
                // autoSizeItem recomputes the panel's size before the commit.
                activity.autoSizeItem(item);
                activity.commitItem(item, true);
                return unit;
        }
    }

    /**
     * Builds the panel variant and differs from the icon constructor only in the order of its
     * arguments.
     */
    public ItemSetupTask(GroupData group, MainActivity activity, HomeItem item) {
        this.kind = 1;
        this.group = group;
        this.activity = activity;
        this.item = item;
    }
}
