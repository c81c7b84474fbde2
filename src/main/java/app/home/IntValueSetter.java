/*
 * Slider callback that stores each Integer it receives in the field value of its IntHolder target. All
 * four ids do the same, so id only records which settings row built it.
 */
package app.home;

import app.callback.UnaryOperation;
import intrinsics.IntHolder;

public final class IntValueSetter implements UnaryOperation {
    public final int id;
    public final IntHolder target;

    public IntValueSetter(IntHolder target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public final Object apply(Object v) {
        // A non-Integer argument throws ClassCastException here, before the switch.
        int iv = ((Integer) v).intValue();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.id) {
            case 0:
                this.target.value = iv;
                return unit;
            case 1:
                this.target.value = iv;
                return unit;
            case 2:
                this.target.value = iv;
                return unit;
            default:
                this.target.value = iv;
                return unit;
        }
    }
}
