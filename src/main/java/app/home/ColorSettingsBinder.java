/*
 * When invoked, copies the edited group's working background values into the editor controls: grad
 * as text, bg and bg2 into the two color views, the alpha of bg as a percentage, and the radius.
 * It only reads state and writes nothing back to the group.
 */
package app.home;

import android.graphics.Color;
import android.widget.SeekBar;

import app.callback.NullaryOperation;
import kotlin.Unit;

// Loads the background settings of the edited group into the pickers and sliders.
public final class ColorSettingsBinder implements NullaryOperation {
    public final ColorSettingView colorSetter;
    public final ColorSettingView opacitySetter;
    public final FilterBar textSetter;
    public final IconEditor item;
    public final SeekBar colorBar;
    public final SeekBar opacityBar;

    public ColorSettingsBinder(FilterBar a, IconEditor b, ColorSettingView c, ColorSettingView d, SeekBar e, SeekBar f) {
        this.textSetter = a; this.item = b; this.colorSetter = c; this.opacitySetter = d; this.colorBar = e; this.opacityBar = f;
    }

    @Override public final Object invoke() {
        IconEditor self = item;
        textSetter.set(String.valueOf(self.working.grad));
        colorSetter.set(self.working.bg);
        opacitySetter.set(self.working.bg2);
        // The 0..255 alpha becomes 0..100 by integer division, e.g. 128 gives 12800 / 255 = 50.
        colorBar.setProgress((int) (((int) (Color.alpha(self.working.bg) * 100)) / 255));
        // The radius is truncated to a whole progress step.
        opacityBar.setProgress((int) self.working.radius);
        return Unit.INSTANCE;
    }
}
