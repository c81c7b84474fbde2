/*
 * Click listener that invokes the wrapped action and ignores both its result and the clicked view;
 * both kind values take the same path.
 */
package app.home;

import android.view.View;

import app.callback.NullaryOperation;

// Runs the wrapped action on click.
public final class ClickAction implements View.OnClickListener {
    public final NullaryOperation action;

    public final int kind;

    public ClickAction(NullaryOperation a, int kind) {
        this.kind = kind;
        this.action = a;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                action.invoke();
                return;
            }
            default: {
                action.invoke();
                return;
            }
        }
    }
}
