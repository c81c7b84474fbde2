/*
 * Saves the settings dialog on OK: it writes the slider values and two checkboxes to prefs and,
 * only if the column or row count changed, refits every layout item into the new grid. The IntHolder
 * holders are shared with the sliders built in HomeAction, so this listener sees their last
 * values. Items are placed one by one in sorted order, each tested against those already placed,
 * and moved to a later page, growing the page count, when no slot remains. Every OK ends with a
 * workspace relayout and a view refresh.
 */
package app.home;

import intrinsics.IntHolder;
import app.callback.UnaryOperation;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.example.matomehome.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SettingsSaveListener implements DialogInterface.OnClickListener {
    public final IntHolder cols;
    public final MainActivity activity;
    public final IntHolder rows;
    public final IntHolder icons;
    public final IntHolder dockCols;
    public final CheckBox labels;
    public final CheckBox dock;

    public SettingsSaveListener(IntHolder vc, MainActivity ac, IntHolder vr, IntHolder vi, IntHolder vd, CheckBox swLabels, CheckBox swDock) {
        this.cols = vc;
        this.activity = ac;
        this.rows = vr;
        this.icons = vi;
        this.dockCols = vd;
        this.labels = swLabels;
        this.dock = swDock;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        // Must come before the writes below; afterwards prefs hold the new values and the
        // comparison would always find them equal.
        boolean chg = this.cols.value != this.activity.getSettings().getCols() || this.rows.value != this.activity.getSettings().prefs.getInt("rows", 8);
        // Each key gets its own edit and apply; rows keeps the same default of 8 as the change
        // test.
        this.activity.getSettings().prefs.edit().putInt("cols", this.cols.value).apply();
        this.activity.getSettings().prefs.edit().putInt("rows", this.rows.value).apply();
        this.activity.getSettings().prefs.edit().putInt("icon", this.icons.value).apply();
        this.activity.getSettings().prefs.edit().putInt("dcols", this.dockCols.value).apply();
        this.activity.getSettings().prefs.edit().putBoolean("labels", this.labels.isChecked()).apply();
        this.activity.getSettings().prefs.edit().putBoolean("dock", this.dock.isChecked()).apply();
        // The dock is laid out again on every OK, whether or not the grid changed.
        this.activity.layoutDock();
        if (chg) {
            int ncols = this.activity.getSettings().getCols();
            int nrows = this.activity.getSettings().prefs.getInt("rows", 8);
            // Sorting with the three-key ChainComparator fixes the order in which items claim
            // slots, independent of list order.
            List<HomeItem> sorted = kotlin.collections.CollectionsKt.sortedWith(this.activity.getLayout().items, new ChainComparator(2, new UnaryOperation[]{new ValueFormatter(9), new ValueFormatter(10), new ValueFormatter(11)}));
            ArrayList<HomeItem> placed = new ArrayList<>();
            this.activity.getLayout().items.clear();
            // clamp every item to the new grid, then move it to the next free slot if it no longer fits
            for (HomeItem it : sorted) {
                // Example on a 4x6 grid: an item 5 wide at x 1 becomes 4 wide at x 0; an item 2
                // wide at x 3 stays 2 wide and moves to x 2.
                int w2 = it.width;
                if (w2 > ncols) {
                    w2 = ncols;
                }
                it.width = w2;
                int h = it.height;
                if (h > nrows) {
                    h = nrows;
                }
                it.height = h;
                int x = it.x;
                int xMax = ncols - w2;
                if (x > xMax) {
                    x = xMax;
                }
                it.x = x;
                int y = it.y;
                int yMax = nrows - h;
                if (y > yMax) {
                    y = yMax;
                }
                it.y = y;
                // items is cleared and handed with placed to c.h_2.r before each test; the current
                // item joins placed only after its position is settled.
                this.activity.getLayout().items.clear();
                kotlin.collections.CollectionsKt.addAll(this.activity.getLayout().items, placed);
                if (!this.activity.getLayout().isAreaFree(it.page, it.x, it.y, it.width, it.height, ncols, nrows, null)) {
                    int pp = it.page;
                    // First the item's own page is tried with its clamped x and y as the start; on
                    // null, later pages are tried from 0, 0.
                    int[] slot2 = this.activity.getLayout().findBestSpot(pp, it.width, it.height, it.x, it.y, ncols, nrows, null);
                    while (slot2 == null) {
                        pp++;
                        // Reaching a page index at or past size raises size to include it, so
                        // pages are added as needed.
                        if (pp >= this.activity.getLayout().pageCount) {
                            this.activity.getLayout().pageCount = pp + 1;
                        }
                        slot2 = this.activity.getLayout().findBestSpot(pp, it.width, it.height, 0, 0, ncols, nrows, null);
                    }
                    it.page = pp;
                    it.x = slot2[0];
                    it.y = slot2[1];
                }
                placed.add(it);
            }
            this.activity.getLayout().items.clear();
            kotlin.collections.CollectionsKt.addAll(this.activity.getLayout().items, placed);
            this.activity.saveLayout();
            // After the repack, every GroupPanelView in viewByKey is rebound; other views are
            // skipped.
            Iterator it2 = this.activity.viewByKey.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                View ag = (View) entry.getValue();
                if (ag instanceof GroupPanelView) {
                    ((GroupPanelView) ag).bind();
                }
            }
            // PageScheduler mode 3 is posted on the workspace, so it runs after this click has
            // been handled.
            this.activity.getWorkspace().post(new PageScheduler(this.activity, 3));
        }
        // These run on every OK, whether or not the grid changed.
        this.activity.getWorkspace().requestLayout();
        this.activity.refreshViews();
    }
}
