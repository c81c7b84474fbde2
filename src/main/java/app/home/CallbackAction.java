/*
 * A no-argument callback that acts by kind: 0 opens the detail view for a GroupPanelView owner's
 * item, and any other kind hides the overlay of a WidgetPickerView owner, so owner must match the
 * kind for the cast to succeed.
 */
package app.home;

import android.widget.LinearLayout;

import kotlin.Unit;
import app.callback.NullaryOperation;

public final class CallbackAction implements NullaryOperation {
    public final int kind; public final LinearLayout owner;

    public CallbackAction(LinearLayout owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: ((GroupPanelView) owner).home.showDetail(((GroupPanelView) owner).item); break;
            default: ((WidgetPickerView) owner).home.hideOverlay();
        }
        return Unit.INSTANCE;
    }
}
