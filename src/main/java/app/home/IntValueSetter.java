/*
 * Slider callback that stores each Integer it receives in the field a of its j.c_2 target. All
 * four ids do the same, so id only records which settings row built it.
 */
package app.home;

public final class IntValueSetter implements i.b_2 {
    public final int id;
    public final j.c_2 target;

    public IntValueSetter(j.c_2 target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public final Object a(Object v) {
        // A non-Integer argument throws ClassCastException here, before the switch.
        int iv = ((Integer) v).intValue();
        b.c_2 unit = b.c_2.a;
        switch (this.id) {
            case 0:
                this.target.a = iv;
                return unit;
            case 1:
                this.target.a = iv;
                return unit;
            case 2:
                this.target.a = iv;
                return unit;
            default:
                this.target.a = iv;
                return unit;
        }
    }
}
