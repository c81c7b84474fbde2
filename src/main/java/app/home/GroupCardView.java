/*
 * Builds the full-screen detail view of one group: a dimmed backdrop that closes on tap, holding a
 * centred card with the group's title, two buttons and a grid of its apps. The constructor
 * assembles the views and wires CardClickListener, CardAction and WidgetCallback to this instance.
 * It then calls refresh, which sizes the grid from the settings and the group's app count. refresh
 * is public and can run again after the group changes, updating title, apps and height.
 */
package app.home;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

public final class GroupCardView extends FrameLayout {
    public final MainActivity home;
    public final HomeItem item;
    public final LinearLayout card;
    public final TextView title;
    public final AppGrid grid;

    /**
     * ac supplies the view context, while home is kept for all later calls.
     */
    public GroupCardView(MainActivity ac, MainActivity home, HomeItem it) {
        super(ac);
        this.home = home;
        this.item = it;
        this.card = new LinearLayout(ac);
        this.title = UiUtil.createTextView(ac, "", 19.0f, 0, true, 4);
        this.grid = new AppGrid(ac, home);
        GroupCardView.this.setBackgroundColor(1996488704);
        GroupCardView.this.setOnClickListener(new CardClickListener(GroupCardView.this, 0));
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(UiUtil.createRoundedDrawable(-266329048, UiUtil.viewDpToPx(GroupCardView.this, 26.0f)));
        // A clickable card consumes taps inside it, so only taps on the backdrop around it reach
        // the close listener set above.
        card.setClickable(true);
        int p = (int) UiUtil.viewDpToPx(GroupCardView.this, 14.0f);
        card.setPadding(p, p, p, p);
        LinearLayout head = new LinearLayout(ac);
        head.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding((int) UiUtil.viewDpToPx(GroupCardView.this, 8.0f), 0, 0, 0);
        title.setOnClickListener(new CardClickListener(GroupCardView.this, 1));
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        head.addView(UiUtil.createButton(ac, "＋", new CardAction(GroupCardView.this, 0)));
        head.addView(new View(ac), new LinearLayout.LayoutParams((int) UiUtil.viewDpToPx(GroupCardView.this, 8.0f), 1));
        head.addView(UiUtil.createButton(ac, "編集", new CardAction(GroupCardView.this, 1)));
        card.addView(head);
        // Height 0 is a placeholder; refresh sets the real height through these layout params, so
        // refresh must run after this addView.
        card.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        grid.setOnClick(new WidgetCallback(GroupCardView.this, 2));
        // Width is 90% of the screen, height wraps, and gravity 17 centres the card.
        addView(card, new FrameLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        refresh();
    }

    public final void refresh() {
        GroupData groupData = this.item.folder;
        GroupData g = groupData;
        this.title.setText(g.name);
        // Columns follow the home setting clamped to 3 through 5: a setting of 8 gives 5, and 2
        // gives 3.
        int cols = Math.min(this.home.getSettings().getCols(), 5);
        if (cols < 3) {
            cols = 3;
        }
        this.grid.setCols(cols);
        float iconSize = this.home.getIconSize();
        // Row height is the icon size, plus 1.35 times the label text size, plus 24dp.
        this.grid.setRowH(iconSize + (this.home.getPainter().labelPaint.getTextSize() * 1.35f) + UiUtil.viewDpToPx(GroupCardView.this, 24.0f));
        this.grid.setApps(kotlin.collections.CollectionsKt.toMutableList(g.apps));
        float maxH = ((float) getResources().getDisplayMetrics().heightPixels) * 0.6f;
        // at most 60% of the screen, cut on a row boundary with a peek of the next row
        float h = Math.max(1, (int) ((float) Math.ceil((float) g.apps.size() / this.grid.getCols()))) * this.grid.getRowH();
        ViewGroup.LayoutParams pv = this.grid.getLayoutParams();
        // Example: maxH 1200 and row height 130 give fp = 1200 - 30 = 1170, nine rows, and a cap
        // of 1170 + 52 = 1222, so two rows get 260 and twenty rows get 1222.
        float fp = maxH - (maxH % this.grid.getRowH());
        pv.height = (int) Math.min(h, fp + (this.grid.getRowH() * 0.4f));
        this.grid.requestLayout();
    }

    public final LinearLayout getCard() {
        return this.card;
    }

    public final AppGrid getGrid() {
        return this.grid;
    }

    public final HomeItem getItem() {
        return this.item;
    }
}
