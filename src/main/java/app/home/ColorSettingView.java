/*
 * Shows one labeled color setting as a row with the label, the color as text and a round swatch.
 * Tapping the row opens the color picker, with the label as its title. set keeps the field, swatch
 * and text in step, and the picker writes its result back through a WidgetCallback.
 */
package app.home;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.UnaryOperation;

import java.util.Arrays;

/** 色設定1行（タップでカラーピッカーを開く）。 */
public final class ColorSettingView extends LinearLayout {
    public int color;
    public final boolean allowNone;
    public final ColorCircleView swatch;
    public final UnaryOperation listener;
    public final TextView valueText;

    public final int getColor() {
        return this.color;
    }

    /**
     * Changes only the field; the swatch and text keep their old look until set is called.
     */
    public final void setColor(int i) {
        this.color = i;
    }

    public ColorSettingView(Context ctx, String label, int init, boolean allowNone, UnaryOperation listener) {
        super(ctx);
        this.color = init;
        this.allowNone = allowNone;
        this.listener = listener;
        this.swatch = new ColorCircleView(ctx);
        this.valueText = ViewFactory.createText(ViewFactory.INSTANCE, ctx, "", 12.5f, 0x99eceff4, 16);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, (int) UiUtil.dpToPx(ctx, 8f), 0, (int) UiUtil.dpToPx(ctx, 8f));

        // Flag 24 makes createText replace the passed 0 with its default text color.
        TextView createTextVar = ViewFactory.createText(ViewFactory.INSTANCE, ctx, label, 14f, 0, 24);
        addView(createTextVar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = (int) UiUtil.dpToPx(ctx, 10f);
        addView(this.valueText, lp);
        int sz = (int) UiUtil.dpToPx(ctx, 34f);
        addView(this.swatch, new LayoutParams(sz, sz));

        // The listener holds this view, so the picker reads color and allowNone at tap time rather
        // than at construction.
        setOnClickListener(new ColorPickerClickListener(ctx, label, this));
        set(this.color);
    }

    public final void set(int value) {
        this.color = value;
        this.swatch.setColor(value);
        this.swatch.invalidate();
        // With allowNone, 0 shows "なし". Otherwise the value becomes eight uppercase hex digits,
        // e.g. 0xFF336699 gives "#FF336699" and 0 without allowNone gives "#00000000".
        String stringValue = value == 0 && this.allowNone ? "なし" : String.format("#%08X", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1));
        this.valueText.setText(stringValue);
    }
}
