/*
 * Builds and shows a color-picker dialog when the owning ColorSettingView row is tapped, starting
 * from that row's current color. A hex text field, a saturation/value square, a hue bar, an alpha
 * bar and a row of preset swatches all share one hsv array, one alpha holder and one updating
 * flag. They reach each other through callback holders, so a change in any control can refresh the
 * others. OK writes the result back through a WidgetCallback, and the optional neutral button
 * reports 0 instead.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import intrinsics.BooleanHolder;
import intrinsics.CallbackHolder;
import intrinsics.IntHolder;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final Context context;
    public final String title;
    public final ColorSettingView colorView;

    public ColorPickerClickListener(Context context, String title, ColorSettingView colorView) {
        this.context = context;
        this.title = title;
        this.colorView = colorView;
    }

    @Override
    public final void onClick(View view) {
        ColorSettingView colorSettingView = this.colorView;
        int oldArgb = colorSettingView.color;
        // WidgetCallback mode 5 is bound to the row and receives the chosen color from both the OK
        // handler and the "なし" button.
        WidgetCallback dialogClickListener = new WidgetCallback(colorSettingView, 5);
        Context ctx = this.context;
        String title = this.title;
        float[] hsv = new float[3];
        // A stored color of 0 means no color, so it is read as -1 with alpha 255; the picker then
        // opens on an opaque color instead of a fully transparent 0.
        Color.colorToHSV(oldArgb == 0 ? -1 : oldArgb, hsv);

        IntHolder alpha = new IntHolder();
        alpha.value = oldArgb == 0 ? 255 : Color.alpha(oldArgb);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        int px = (int) UiUtil.dpToPx(ctx, 18f);
        root.setPadding(px, px / 2, px, 0);

        ColorCircleView preview = new ColorCircleView(ctx);
        EditText input = new EditText(ctx);
        input.setSingleLine(true);
        input.setTextSize(15f);
        input.setTextColor(-1249292);
        // Nine characters fit a full "#AARRGGBB" string, e.g. "#FF336699".
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        input.setTypeface(Typeface.MONOSPACE);

        LinearLayout head = new LinearLayout(ctx);
        head.setGravity(Gravity.CENTER_VERTICAL);
        int ps = (int) UiUtil.dpToPx(ctx, 44f);
        head.addView(preview, new LinearLayout.LayoutParams(ps, ps));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = (int) UiUtil.dpToPx(ctx, 12f);
        head.addView(input, lp);
        root.addView(head);

        // The holders are created empty before any view because each listener needs them at
        // construction; each view is put into its holder right after it is built.
        CallbackHolder updateRef = new CallbackHolder();
        CallbackHolder huePref = new CallbackHolder();
        CallbackHolder alphaPref = new CallbackHolder();
        BooleanHolder updating = new BooleanHolder();

        // Mode 0 ties this listener to the saturation/value square; the hue bar uses mode 1 and
        // the alpha bar uses the constructor without a mode.
        ColorSliderListener svListener = new ColorSliderListener(0, preview, input, updating, alpha, updateRef, huePref, alphaPref, hsv);
        var sv = new SaturationValueView(ctx, svListener);
        updateRef.callback = sv;
        int heightSv = (int) UiUtil.dpToPx(ctx, 170f);
        LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightSv);
        lb.topMargin = (int) UiUtil.dpToPx(ctx, 12f);
        root.addView(sv, lb);

        ColorSliderListener hueListener = new ColorSliderListener(1, preview, input, updating, alpha, updateRef, huePref, alphaPref, hsv);
        // The true flag sets this bar apart from the second HueBarView, which is built with false
        // and the alpha listener.
        var hue = new HueBarView(ctx, true, hueListener);
        huePref.callback = hue;
        int heightHue = (int) UiUtil.dpToPx(ctx, 30f);
        LinearLayout.LayoutParams lc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightHue);
        lc.topMargin = (int) UiUtil.dpToPx(ctx, 12f);
        root.addView(hue, lc);

        TextView alabel = ViewFactory.createText(ViewFactory.INSTANCE, ctx, "透明度", 12f, 0x99eceff4, 16);
        alabel.setPadding(0, (int) UiUtil.dpToPx(ctx, 10f), 0, 0);
        root.addView(alabel);

        ColorSliderListener alphaListener = new ColorSliderListener(preview, input, updating, alpha, updateRef, huePref, alphaPref, hsv);
        var ahue = new HueBarView(ctx, false, alphaListener);
        alphaPref.callback = ahue;
        int heightAlpha = (int) UiUtil.dpToPx(ctx, 30f);
        LinearLayout.LayoutParams ld = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightAlpha);
        ld.topMargin = (int) UiUtil.dpToPx(ctx, 4f);
        root.addView(ahue, ld);

        LinearLayout pal = new LinearLayout(ctx);
        int[] palette = UiUtil.palette;
        // Reads the first 14 entries of UiUtil.palette, so the array must hold at least that
        // many. Each swatch gets its own ColorPresetClickListener, which carries that swatch's
        // color and the shared state.
        for (int i = 0; i < 14; i++) {
            int col = palette[i];
            ColorCircleView circle = new ColorCircleView(ctx);
            circle.setColor(col);
            View swatchView = circle;
            swatchView.setOnClickListener(new ColorPresetClickListener(col, preview, input, updating, alpha, updateRef, huePref, alphaPref, hsv));

            int cx = (int) UiUtil.dpToPx(ctx, 34f);
            int cy = (int) UiUtil.dpToPx(ctx, 34f);
            LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(cx, cy);
            swatchParams.rightMargin = (int) UiUtil.dpToPx(ctx, 6f);
            pal.addView(swatchView, swatchParams);
        }

        HorizontalScrollView palScroll = new HorizontalScrollView(ctx);
        palScroll.setHorizontalScrollBarEnabled(false);
        palScroll.addView(pal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) UiUtil.dpToPx(ctx, 14f);
        params.bottomMargin = (int) UiUtil.dpToPx(ctx, 8f);
        root.addView(palScroll, params);

        // Typing in the hex field feeds the same shared hsv and alpha state through
        // HexColorWatcher.
        input.addTextChangedListener(new HexColorWatcher(preview, input, updating, alpha, updateRef, huePref, alphaPref, hsv));

        // A single sync runs after all views, holders and the watcher are wired, so every control
        // starts from the initial hsv and alpha.
        UiUtil.updateColorPicker(preview, updateRef, hsv, huePref, alphaPref, alpha, updating, input, false);

        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx).setTitle(title);
        // The ScrollView lets the picker scroll when the dialog is shorter than its content.
        ScrollView scrollWrap = new ScrollView(ctx);
        scrollWrap.addView(root);

        // The cancel button has no listener, so it only closes the dialog and leaves the row's
        // color unchanged.
        AlertDialog.Builder builder = dialog.setView(scrollWrap)
                .setPositiveButton("OK", new ColorDialogClickHandler(dialogClickListener, alpha, hsv, 0))
                .setNegativeButton("キャンセル", null);

        // Only rows built with allowNone offer "なし". DialogButtonListener mode 1 passes 0 to the
        // callback, and ColorSettingView.set then shows 0 as "なし".
        if (colorSettingView.allowNone) {
            builder.setNeutralButton("なし", new DialogButtonListener(1, dialogClickListener));
        }
        builder.show();
    }
}
