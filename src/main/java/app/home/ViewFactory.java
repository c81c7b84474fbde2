/*
 * Builds the settings screen's widgets: section cards with an uppercase header, labeled sliders
 * that map a float range onto integer progress, switches, and text labels. It also provides a
 * cached checkerboard shader. Every adder appends to the given parent and wires a listener that
 * reports changes through a UnaryOperation. createText and createLabel set the shared text styling
 * that the other builders use.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.callback.UnaryOperation;
import kotlin.ranges.RangesKt;

import java.util.Locale;

public final class ViewFactory {
    /**
     * Built on the first createTileShader call and reused by all later calls, whatever context
     * they pass.
     */
    public static Bitmap tile;
    public static final ViewFactory INSTANCE = new ViewFactory();

    public static BitmapShader createTileShader(Context context) {
        Bitmap tile = ViewFactory.tile;
        if (tile == null) {
            // Each square is 6dp but at least 2px, and the bitmap is two squares wide, e.g. 2px
            // squares give a 4x4 tile. Two diagonal squares drawn over the fill color repeat as a
            // checkerboard.
            int size = (int) UiUtil.dpToPx(context, 6f);
            int minSize = size < 2 ? 2 : size;
            int bitmapMinSize = minSize * 2;
            tile = Bitmap.createBitmap(bitmapMinSize, bitmapMinSize, Bitmap.Config.ARGB_8888);
            Canvas tile2 = new Canvas(tile);
            tile2.drawColor(-6381922);

            Paint paint = new Paint();
            paint.setColor(-10395295);

            float psize = (float) minSize;

            tile2.drawRect(0f, 0f, psize, psize, paint);
            tile2.drawRect(psize, psize, psize * 2f, psize * 2f, paint);
            ViewFactory.tile = tile;
        }
        // REPEAT on both axes tiles the bitmap across whatever the shader paints.
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        return new BitmapShader(tile, tileMode, tileMode);
    }

    public static LinearLayout.LayoutParams matchWrapParams(ViewFactory viewFactory) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 0;
        return lp;
    }

    public static TextView createLabel(Context ctx, String t, float sp, int color, boolean bold) {
        TextView textView = new TextView(ctx);
        textView.setText(t);
        textView.setTextColor(color);
        // Unit 2 is scaled pixels, so the size follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        return textView;
    }

    public static LinearLayout addSection(Context ctx, LinearLayout parent, String title) {
        // Locale.ROOT keeps uppercasing the same under every device locale.
        String strToUpperCase = title.toUpperCase(Locale.ROOT);
        TextView header = createLabel(ctx, strToUpperCase, 11.5f, 0x99eceff4, true);
        header.setLetterSpacing(0.12f);
        header.setPadding(
                (int) UiUtil.dpToPx(ctx, 6f),
                (int) UiUtil.dpToPx(ctx, 18f),
                0,
                (int) UiUtil.dpToPx(ctx, 8f)
        );
        parent.addView(header);

        // The returned card is where callers add the section's rows.
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(UiUtil.createRoundedDrawable(0xff1c2029, UiUtil.dpToPx(ctx, 18f)));
        int pad = (int) UiUtil.dpToPx(ctx, 14f);
        card.setPadding(pad, pad / 2, pad, pad / 2);
        parent.addView(card, matchWrapParams(INSTANCE));
        return card;
    }

    public static SeekBar addSlider(Context ctx, LinearLayout parent, String label, float min, float max, float step, float value, UnaryOperation formatter, UnaryOperation onChange) {

        LinearLayout headRow = new LinearLayout(ctx);
        headRow.setGravity(Gravity.CENTER_VERTICAL);
        headRow.setPadding(0, (int) UiUtil.dpToPx(ctx, 8f), 0, 0);

        TextView labelText = createText(INSTANCE, ctx, label, 14f, 0, 24);
        // The initial value label comes straight from the formatter, because the listener is
        // attached only after setProgress.
        TextView valueText = createText(INSTANCE, ctx, (String) formatter.apply(Float.valueOf(value)), 13f, 0x99eceff4, 16);
        headRow.addView(labelText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        headRow.addView(valueText);
        parent.addView(headRow);

        // Progress counts whole steps from min, truncated. For example, min 10, max 50 and step 5
        // give max 8, and value 25 gives progress 3. Values outside the range are clamped to
        // 0..max.
        int maxProgress = (int) ((max - min) / step);
        SeekBar seekBar = new SeekBar(ctx);
        seekBar.setMax(maxProgress);

        int progress = (int) ((value - min) / step);
        seekBar.setProgress(RangesKt.coerceIn(progress, 0, maxProgress));

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(min, step, valueText, formatter, onChange));
        parent.addView(seekBar, matchWrapParams(INSTANCE));
        return seekBar;
    }

    public static void addSwitch(Context ctx, LinearLayout parent, String label, boolean checked, UnaryOperation onChange) {
        Switch switchWidget = new Switch(ctx);
        switchWidget.setText(label);
        switchWidget.setChecked(checked);
        switchWidget.setTextColor(-1249292);
        switchWidget.setTextSize(14f);
        switchWidget.setPadding(0, (int) UiUtil.dpToPx(ctx, 6f), 0, (int) UiUtil.dpToPx(ctx, 6f));
        switchWidget.setOnCheckedChangeListener(new CheckChangeListener(1, onChange));
        parent.addView(switchWidget, matchWrapParams(INSTANCE));
    }

    public static TextView createText(ViewFactory viewFactory, Context context, String str, float f, int i, int i2) {
        // Bit 8 of the flags selects the default color: 24 replaces the given color, while 16
        // keeps it. createText never makes the text bold.
        if ((i2 & 8) != 0) {
            i = -1249292;
        }
        return createLabel(context, str, f, i, false);
    }

    public static TextView createText(Context context, String str, float f) {
        return createText(INSTANCE, context, str, f, 0, 24);
    }
}
