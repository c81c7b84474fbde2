/*
 * Routes a checkbox change by kind: 0 updates the list controller's onlyUngrouped filter, and any
 * other kind passes the new checked state to a UnaryOperation target (what ViewFactory.addSwitch
 * hands it).
 */
package app.home;

import android.widget.CompoundButton;

import app.callback.UnaryOperation;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;
    public CheckChangeListener(int kind, Object target) { this.kind = kind; this.target = target; }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                ItemListController itemListController = (ItemListController) target;
                // The flag is set before applyFilter so the filter uses the new value.
                itemListController.onlyUngrouped = isChecked;
                itemListController.applyFilter();
                break;
            }
            default: {
                ((UnaryOperation) target).apply(isChecked);
            }
        }
    }
}
