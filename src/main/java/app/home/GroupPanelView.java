/*
 * Shows one group item as a rounded card with a single-line title row above an AppGrid that
 * fills the rest of the height. The constructor sets the fixed styling and listeners, then calls
 * bind. bind copies the item's GroupData into the background, title and grid settings. It is
 * public and is called again, for example by the resize overlay, when the item's size or group
 * changes.
 */
package app.home;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

import kotlin.collections.CollectionsKt;

public final class GroupPanelView extends LinearLayout {
    public final MainActivity home;
    public final HomeItem item;
    public final TextView title; public final AppGrid grid;

    public GroupPanelView(MainActivity ctx, MainActivity home, HomeItem item) {
        super(ctx);
        this.home = home; this.item = item;

        setOrientation(VERTICAL);
        title = new TextView(ctx); grid = new AppGrid(ctx, home);

        setBackground(UiUtil.createRoundedDrawable(0x40000000, UiUtil.viewDpToPx(this, 18)));
        setPadding(0, (int) UiUtil.viewDpToPx(this, 2), 0, 0);

        title.setTextColor(0xFFFFFFFF); title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
        title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        title.setLetterSpacing(0.06f);
        title.setShadowLayer(UiUtil.viewDpToPx(this, 3), 0, UiUtil.viewDpToPx(this, 1), 0xAA000000);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(
            (int) UiUtil.viewDpToPx(this, 14), (int) UiUtil.viewDpToPx(this, 4),
            (int) UiUtil.viewDpToPx(this, 14), 0);
        title.setSingleLine(true); title.setEllipsize(TextUtils.TruncateAt.END);
        title.setOnClickListener(new ActionClickListener(this, 0));

        // The title is full width and 26dp tall; the grid gets height 0 with weight 1 so it takes
        // all the space left below.
        LinearLayout.LayoutParams title_lp =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtil.viewDpToPx(this, 26));
        addView(title, title_lp);

        LinearLayout.LayoutParams grid_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        addView(grid, grid_lp);

        grid.setOnClick(new WidgetCallback(this, 3));
        grid.setOnLeadClick(new CallbackAction(this, 0));

        bind();
    }

    public final void bind() {
        HomeItem it = item;
        // bind expects the item to carry a folder; the fields read below all come from it.
        GroupData gd = it.folder; assert gd != null;

        // Replaces the plain background set in the constructor with one built from the group's
        // data.
        setBackground(new RoundedGradientDrawable(gd, UiUtil.viewDpToPx(this, 1)));

        title.setTextColor(gd.titleColor); title.setText(gd.name);
        title.setVisibility(gd.showTitle ? VISIBLE : GONE);

        grid.setHorizontal(gd.horizontal);
        grid.setFitRows(true);
        // Columns follow the item's width in cells, at least 1, and each row is one workspace cell
        // tall, so a card 3 cells wide shows three columns.
        grid.setCols(Math.max(1, it.width));
        grid.setRowH(home.getWorkspace().getCellH());
        grid.setLead(gd.lead ? gd : null);
        // Saturation is lowered only for a muted lead group: muteLevel 40 gives 0.6; all other
        // cases use 1.
        grid.setSat(gd.lead && gd.mute ? 1 - gd.muteLevel/100f : 1);
        // The grid gets a new list built from gd.apps, so later changes to the group show only
        // after the next bind.
        grid.setApps(CollectionsKt.toList(gd.apps));
        grid.invalidate();
    }

    public final TextView getTitle() { return title; }
    public final AppGrid getGrid() { return grid; }
    public final HomeItem getItem() { return item; }
}
