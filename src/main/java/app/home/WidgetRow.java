/*
 * Builds one list row: a 40 dp square IconView, a single-line label that takes the remaining
 * width, and a checkbox at the end only when checkable is true.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WidgetRow extends LinearLayout {

    public final IconView icon;

    public final TextView label;

    public final CheckBox checkBox;

    public WidgetRow(Context ctx, boolean checkable) {
        super(ctx);
        IconView iconView = new IconView(ctx);
        icon = iconView;
        TextView textView = new TextView(ctx);
        label = textView;
        CheckBox checkbox = null;
        if (checkable) {
            CheckBox cb = new CheckBox(ctx);
            // Not clickable or focusable, so taps fall through to the row and the list's item
            // click handles them; the adapter sets the checked state.
            cb.setClickable(false);
            cb.setFocusable(false);
            checkbox = cb;
        }
        checkBox = checkbox;
        setGravity(Gravity.CENTER_VERTICAL);
        int sidePad = (int) UiUtil.dpToPx(ctx, 16.0f);
        // Padding is 16 dp on the left, half that on the right, and 6 dp above and below.
        setPadding(sidePad, (int) UiUtil.dpToPx(ctx, 6.0f), sidePad / 2, (int) UiUtil.dpToPx(ctx, 6.0f));
        int iconSize = (int) UiUtil.dpToPx(ctx, 40.0f);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        addView(iconView, iconLp);
        textView.setTextSize(16.0f);
        textView.setTextColor(-1118482);
        textView.setSingleLine(true);
        // Long labels are cut to one line ending in an ellipsis rather than growing the row.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        labelLp.leftMargin = sidePad;
        addView(textView, labelLp);
        if (checkbox != null) {
            addView(checkbox);
        }
    }
}
