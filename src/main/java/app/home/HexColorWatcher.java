/*
 * Watches the hex color field and, whenever its text parses as a color, writes that color into the
 * shared picker state. A parsed color updates the shared HSV array and alpha holder, then
 * updateColorPicker brings the panel and its slider views into line. The shared boolean acts as a
 * guard: while it is true, text changes are ignored, and the same holder is passed on to
 * updateColorPicker.
 */
package app.home;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import intrinsics.BooleanHolder;
import intrinsics.CallbackHolder;
import intrinsics.IntHolder;
import text.StringsKt;

public final class HexColorWatcher implements TextWatcher {
    public final ColorCircleView panel;
    public final EditText hexField;
    public final BooleanHolder state;
    public final IntHolder colorState;
    public final CallbackHolder hueView;
    public final CallbackHolder satView;
    public final CallbackHolder alphaView;
    public final float[] hsv;
    public HexColorWatcher(ColorCircleView panel, EditText hexField, BooleanHolder state, IntHolder colorState, CallbackHolder hueView, CallbackHolder satView, CallbackHolder alphaView, float[] hsv) {
        this.state = state;
        this.hsv = hsv;
        this.colorState = colorState;
        this.panel = panel;
        this.hueView = hueView;
        this.satView = satView;
        this.alphaView = alphaView;
        this.hexField = hexField;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        BooleanHolder state = this.state;
        if (state.value) {
            return;
        }
        // Surrounding whitespace and one leading # are stripped before the length check.
        String hex = StringsKt.removePrefix(StringsKt.trim(String.valueOf(s)).toString(), "#");
        int length = hex.length();
        Long color = null;
        // Only 6 or 8 digits are accepted. Any other length, or text that isn't hex, leaves color
        // null and changes nothing.
        if (length != 6) {
            if (length == 8) {
                color = StringsKt.toHexLongOrNull(hex);
            }
        } else {
            Number hexLongOrNull = StringsKt.toHexLongOrNull(hex);
            if (hexLongOrNull != null) {
                long color2 = hexLongOrNull.longValue();
                // Six digits are read as RGB and made fully opaque, so "33AA55" becomes
                // 0xFF33AA55. Eight digits are taken as AARRGGBB unchanged.
                color = color2 | 0xFF000000L;
            }
        }
        if (color != null) {
            // Narrowing to int keeps all 32 ARGB bits, so colors above Integer.MAX_VALUE become
            // negative ints, which is how Android stores opaque colors.
            int color3 = (int) color.longValue();
            Color.colorToHSV(color3, this.hsv);
            IntHolder colorHolder = this.colorState;
            // HSV carries no alpha, so the 0–255 alpha is kept in its own holder.
            colorHolder.value = Color.alpha(color3);
            UiUtil.updateColorPicker(this.panel, this.hueView, this.hsv, this.satView, this.alphaView, this.colorState, state, this.hexField, true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
