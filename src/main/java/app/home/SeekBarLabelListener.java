/*
 * Seek bar listener that shifts the raw progress by offset, shows it in label as prefix plus the
 * formatter's text, then passes the same shifted value to listener. Touch start and stop are
 * ignored.
 */
package app.home;

import android.widget.SeekBar;
import android.widget.TextView;

import app.callback.UnaryOperation;

// Seek bar helper: formats progress into label and callback.
public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final UnaryOperation listener;
    public final int offset;
    public final String prefix;
    public final UnaryOperation formatter;

    public SeekBarLabelListener(TextView a, String b, UnaryOperation c, int d, UnaryOperation e) {
        this.label = a; this.prefix = b; this.formatter = c; this.offset = d; this.listener = e;
    }

    @Override public final void onProgressChanged(SeekBar s, int p, boolean u) {
        // offset lets a bar that starts at 0 report a range that starts elsewhere, e.g. progress 0
        // with offset 1 reports 1.
        Integer _v = p + offset;
        Object z = formatter.apply(_v);
        // The prefix and the formatted value are joined by a full-width colon.
        label.setText(prefix + "：" + z);
        listener.apply(_v);
    }

    @Override public final void onStartTrackingTouch(SeekBar s) {}
    @Override public final void onStopTrackingTouch(SeekBar s) {}
}
