/*
 * Menu action on a dragged slot. Mode 3 takes a dock app out of the dock and saves the layout.
 */
package app.home;

import app.callback.NullaryOperation;
import com.example.matomehome.MainActivity;

public final class SlotMenuAction implements NullaryOperation {
    public final MainActivity activity;
    public final GridSlot slot;
    public final int mode;

    public SlotMenuAction(MainActivity activity, GridSlot slot, int mode) {
        this.activity = activity;
        this.slot = slot;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        activity.removeFixedEntry(slot);
        activity.saveLayout();
        return kotlin.Unit.INSTANCE;
    }
}
