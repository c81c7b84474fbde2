/*
 * Applies a fixed preset color to a color picker when the view is clicked. The color is converted
 * into the hsv array in place, and the picker controls are refreshed from it.
 */
package app.home;

import intrinsics.CallbackHolder;
import intrinsics.BooleanHolder;
import intrinsics.IntHolder;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

public final class ColorPresetClickListener implements View.OnClickListener {

    public ColorPresetClickListener(int color, ColorCircleView picker,
                                    EditText hexInput, BooleanHolder callback,
                                    IntHolder colorHolder, CallbackHolder hueBar,
                                    CallbackHolder saturationBar, CallbackHolder valueBar,
                                    float[] hsv) {

        this.color = color;
        this.hsv = hsv;
        this.picker = picker;
        this.hueBar = hueBar;
        this.saturationBar = saturationBar;
        this.valueBar = valueBar;
        this.colorHolder = colorHolder;
        this.callback = callback;
        this.hexInput = hexInput;
    }

    @Override
    public final void onClick(View view) {
        float[] hsvValues = this.hsv;
        // colorToHSV overwrites all three hsv entries but takes no alpha, and colorHolder is not
        // written here, so the current alpha survives a preset click.
        Color.colorToHSV(this.color, hsvValues);
        UiUtil.updateColorPicker(this.picker, this.hueBar, hsvValues, this.saturationBar, this.valueBar, this.colorHolder, this.callback, this.hexInput, false);
    }


    public final ColorCircleView picker;

    public final CallbackHolder hueBar;

    public final float[] hsv;

    public final CallbackHolder saturationBar;

    public final CallbackHolder valueBar;

    public final IntHolder colorHolder;

    public final BooleanHolder callback;

    public final EditText hexInput;

    public final int color;
}
