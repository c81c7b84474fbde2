/*
 * Converts slider progress back to a float value and shows it through a formatter. It reports the
 * value only for user drags.
 */
package app.home;

import android.widget.SeekBar;
import android.widget.TextView;

import app.callback.UnaryOperation;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final float min;
    public final float step;
    public final TextView valueView;
    public final UnaryOperation formatter;
    public final UnaryOperation onChange;

    public SeekBarChangeListener(float min, float step, TextView valueView, UnaryOperation formatter, UnaryOperation onChange) {
        this.min = min;
        this.step = step;
        this.valueView = valueView;
        this.formatter = formatter;
        this.onChange = onChange;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reverses ViewFactory.addSlider's mapping: with min 10 and step 5, progress 3 gives 25.
        float newValue = (progress * this.step) + this.min;
        Float valueOf = newValue;
        CharSequence text = (CharSequence) this.formatter.apply(valueOf);
        this.valueView.setText(text);

        // Programmatic setProgress calls still refresh the label, but they do not call onChange.
        if (fromUser) {
            Float valueOf2 = newValue;
            this.onChange.apply(valueOf2);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
