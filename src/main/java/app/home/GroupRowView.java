/*
 * Lays out one horizontal list row: a 40dp app icon, a title that takes the remaining width, and a
 * rounded chip holding a group icon and a group name. The views are built empty here.
 * ListItemAdapter.getView fills in the title, assigns the painters and sets the chip text for each
 * app.
 */
package app.home;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

/** アプリ1件の行：アイコン・名前と、所属グループのチップ。 */
public final class GroupRowView extends LinearLayout {
    public final ItemListController owner;
    public final IconView icon;
    public final TextView titleView;
    public final IconView groupIcon;
    public final TextView groupLabel;

    public GroupRowView(ItemListController owner) {
        // The row is created in owner.activity, the same context used to size every child in dp.
        super(owner.activity);
        this.owner = owner;
        MainActivity ctx = owner.activity;
        this.icon = new IconView(ctx);
        this.titleView = new TextView(ctx);
        this.groupIcon = new IconView(ctx);
        this.groupLabel = new TextView(ctx);

        setGravity(Gravity.CENTER_VERTICAL);
        int p = (int) UiUtil.dpToPx(ctx, 14f);
        setPadding(p, (int) UiUtil.dpToPx(ctx, 6f), p, (int) UiUtil.dpToPx(ctx, 6f));

        int iconSize = (int) UiUtil.dpToPx(ctx, 40f);
        addView(this.icon, new LayoutParams(iconSize, iconSize));

        this.titleView.setTextSize(15f);
        this.titleView.setTextColor(0xffeeeeee);
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 makes the title take all space left between the icon and the
        // chip, and long names are ellipsized at the end.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = p;
        addView(this.titleView, lp);

        LinearLayout groupChip = new LinearLayout(ctx);
        groupChip.setGravity(Gravity.CENTER_VERTICAL);
        groupChip.setBackground(UiUtil.createRoundedDrawable(0x22ffffff, UiUtil.dpToPx(ctx, 16f)));
        groupChip.setPadding((int) UiUtil.dpToPx(ctx, 6f), (int) UiUtil.dpToPx(ctx, 4f), (int) UiUtil.dpToPx(ctx, 10f), (int) UiUtil.dpToPx(ctx, 4f));
        int chipIcon = (int) UiUtil.dpToPx(ctx, 26f);
        groupChip.addView(this.groupIcon, new LayoutParams(chipIcon, chipIcon));
        this.groupLabel.setTextSize(13f);
        this.groupLabel.setSingleLine(true);
        this.groupLabel.setEllipsize(TextUtils.TruncateAt.END);
        // Capping the label at 120dp stops a long group name from crowding the title; the name is
        // ellipsized instead.
        this.groupLabel.setMaxWidth((int) UiUtil.dpToPx(ctx, 120f));
        LayoutParams clp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.leftMargin = (int) UiUtil.dpToPx(ctx, 6f);
        groupChip.addView(this.groupLabel, clp);
        LayoutParams chipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the row padding separates the chip from the title.
        chipParams.leftMargin = p / 2;
        addView(groupChip, chipParams);
    }
}
