/*
 * Routes a checkbox change by kind: 0 updates the list controller's onlyUngrouped filter, and any
 * other kind passes the new checked state to a Function1 target.
 */
package app.home;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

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
                ((Function1) target).invoke(isChecked);
            }
        }
    }
}
