/*
 * Applies a fixed preset color to a color picker when the view is clicked. The color is converted
 * into the hsv array in place, and the picker controls are refreshed from it.
 */
package app.home;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

public final class ColorPresetClickListener implements View.OnClickListener {

    public ColorPresetClickListener(int color, ColorPanel picker,
                                    EditText hexInput, j.b_2 callback,
                                    j.c_2 colorHolder, j.d hueBar,
                                    j.d saturationBar, j.d valueBar,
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
        LayoutUtils.updateColorPicker(this.picker, this.hueBar, hsvValues, this.saturationBar, this.valueBar, this.colorHolder, this.callback, this.hexInput, false);
    }


    public final ColorPanel picker;

    public final j.d hueBar;

    public final float[] hsv;

    public final j.d saturationBar;

    public final j.d valueBar;

    public final j.c_2 colorHolder;

    public final j.b_2 callback;

    public final EditText hexInput;

    public final int color;
}
