/*
 * Horizontally scrolling row of selectable text chips, one per key/label pair. The constructor
 * builds each chip and tags it with its key. set() then restyles every chip so that only those
 * whose tag equals the selected key look selected. value keeps the current key for getValue().
 */
package app.home;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import app.callback.UnaryOperation;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class FilterBar extends HorizontalScrollView {
    public final UnaryOperation listener;
    public final ArrayList chips;
    public String value;
    public final LinearLayout container;

    public final String getValue() {
        return this.value;
    }

    /**
     * Stores the key and restyles every chip. Objects.equals allows a null key, which selects only
     * chips tagged null, and several chips sharing a key would all look selected.
     */
    public final void set(String k) {
        this.value = k;
        Iterator iterator = this.chips.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            TextView chip = (TextView) next;
            boolean selected = Objects.equals(chip.getTag(), k);
            int background;
            if (selected) {
                background = -8610561;
            } else {
                background = 536870911;
            }

            Context context = this.getContext();
            // Each call gives every chip a new rounded background with a 16dp corner radius.
            chip.setBackground(UiUtil.createRoundedDrawable(background, UiUtil.dpToPx(context, 16.0F)));
            chip.setTextColor(selected ? -15855072 : -1249292);
        }

    }

    public FilterBar(Context ctx, List items, String sel, UnaryOperation listener) {
        super(ctx);
        this.listener = listener;
        this.container = new LinearLayout(ctx);
        this.chips = new ArrayList();
        this.value = sel;
        this.setHorizontalScrollBarEnabled(false);
        this.addView(this.container);
        this.container.setPadding(0, (int) UiUtil.dpToPx(ctx, 6.0F), 0, (int) UiUtil.dpToPx(ctx, 6.0F));

        // Each item pairs a chip's key with its label.
        for (Object item : items) {
            kotlin.Pair pair = (kotlin.Pair) item;
            String k = (String) pair.getFirst();
            String label = (String) pair.getSecond();
            TextView chip = new TextView(ctx);
            chip.setText(label);
            chip.setTextColor(-1249292);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5F);
            chip.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            chip.setGravity(Gravity.CENTER);
            chip.setTag(k);
            int hPad = (int) UiUtil.dpToPx(ctx, 14.0F);
            int vPad = (int) UiUtil.dpToPx(ctx, 8.0F);
            chip.setPadding(hPad, vPad, hPad, vPad);
            // ClickHandler receives this bar and the chip's key.
            chip.setOnClickListener(new ClickHandler(this, k, 2));
            this.chips.add(chip);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) UiUtil.dpToPx(ctx, 8.0F);
            this.container.addView(chip, params);
        }

        // Applies the initial selection styling once all chips exist.
        this.set(sel);
    }

}
