/*
 * Passes slider and square-pad changes of a color picker into the hsv array and color holder, then
 * refreshes every control through UiUtil.updateColorPicker. Both are written in place, so any
 * other holder of the same array or holder sees each change at once. Method a handles single-value
 * sliders, setting hue for mode 1 and alpha otherwise. Method b handles the two-value saturation
 * and brightness input.
 */
package app.home;

import intrinsics.CallbackHolder;
import intrinsics.BooleanHolder;
import intrinsics.IntHolder;
import app.callback.BinaryOperation;
import app.callback.UnaryOperation;
import android.widget.EditText;

public final class ColorSliderListener implements BinaryOperation, UnaryOperation {

    public ColorSliderListener(int mode, ColorCircleView picker, EditText hexInput, BooleanHolder callback, IntHolder colorHolder, CallbackHolder hueBar, CallbackHolder saturationBar, CallbackHolder valueBar, float[] hsv) {
        this.mode = mode;
        this.colorHolder = colorHolder;
        this.picker = picker;
        this.hueBar = hueBar;
        this.hsv = hsv;
        this.saturationBar = saturationBar;
        this.valueBar = valueBar;
        this.callback = callback;
        this.hexInput = hexInput;
    }

    public ColorSliderListener(ColorCircleView picker, EditText hexInput, BooleanHolder callback, IntHolder colorHolder, CallbackHolder hueBar, CallbackHolder saturationBar, CallbackHolder valueBar, float[] hsv) {
        // This constructor fixes mode 2, which takes the alpha path in a.
        this.mode = 2;
        this.colorHolder = colorHolder;
        this.picker = picker;
        this.hueBar = hueBar;
        this.hsv = hsv;
        this.saturationBar = saturationBar;
        this.valueBar = valueBar;
        this.callback = callback;
        this.hexInput = hexInput;
    }

    @Override
    public final Object apply(Object frac) {
        float value = (Float) frac;
        switch (this.mode) {
            case 1:
                float[] hsvValues = this.hsv;
                // Example: a fraction of 0.5 sets the hue to 180 degrees.
                hsvValues[0] = value * 360.0f;
                UiUtil.updateColorPicker(this.picker, this.hueBar, hsvValues, this.saturationBar, this.valueBar, this.colorHolder, this.callback, this.hexInput, false);
                return kotlin.Unit.INSTANCE;
            default:
                // Example: 0.5 gives (int) 127.5 = 127, which goes through c.b_2.d with bounds 0
                // and 255 before being stored as alpha.
                int alpha = kotlin.ranges.RangesKt.coerceIn((int) (value * 255), 0, 255);
                IntHolder holder = this.colorHolder;
                holder.value = alpha;
                UiUtil.updateColorPicker(this.picker, this.hueBar, this.hsv, this.saturationBar, this.valueBar, holder, this.callback, this.hexInput, false);
                return kotlin.Unit.INSTANCE;
        }
    }

    @Override
    public final Object combine(Object s, Object v) {
        float saturation = (Float) s;
        float brightness = (Float) v;
        float[] hsvValues = this.hsv;
        // Indices 1 and 2 hold saturation and brightness, the same layout Color.colorToHSV uses.
        hsvValues[1] = saturation;
        hsvValues[2] = brightness;
        UiUtil.updateColorPicker(this.picker, this.hueBar, hsvValues, this.saturationBar, this.valueBar, this.colorHolder, this.callback, this.hexInput, false);
        return kotlin.Unit.INSTANCE;
    }


    public final int mode;

    public final IntHolder colorHolder;

    public final ColorCircleView picker;

    public final CallbackHolder hueBar;

    public final float[] hsv;

    public final CallbackHolder saturationBar;

    public final CallbackHolder valueBar;

    public final BooleanHolder callback;

    public final EditText hexInput;
}
