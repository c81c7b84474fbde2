/*
 * Adapts a fixed list of ListEntry objects to a ListView through visible, a list of indices into
 * entries that a search filter can replace; every lookup goes from position to index to entry.
 * Rows are WidgetRow views, and each checkbox state is read from checked by the same index.
 */
package app.home;

import app.callback.BinaryOperation;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public final class EntryAdapter extends BaseAdapter {

    public final Context context;

    public final ArrayList entries;

    /**
     * Indexed by entry index, not row position, so it must be at least as long as entries; null
     * means rows get no checkbox.
     */
    public final boolean checked[];

    public List visible;

    public EntryAdapter(Context ctx, ArrayList entries2, boolean checked2[]) {
        super();
        context = ctx;
        entries = entries2;
        checked = checked2;
        visible = kotlin.collections.CollectionsKt.toMutableList(kotlin.collections.CollectionsKt.getIndices(entries2));
    }

    @Override
    public final int getCount() {
        return visible.size();
    }

    @Override
    public final Object getItem(int pos) {
        int idx = ((Number) visible.get(pos)).intValue();
        return (ListEntry) entries.get(idx);
    }

    @Override
    public final long getItemId(int pos) {
        // Returns the entry index, so an entry keeps the same ID however the filter shifts its
        // position.
        return ((Number) visible.get(pos)).intValue();
    }

    @Override
    public final View getView(int pos, View v, ViewGroup vg) {
        WidgetRow row;
        // Only a recycled WidgetRow is reused; any other view is dropped and a new row is built.
        if (!(v instanceof WidgetRow)) {
            v = null;
        }
        row = (WidgetRow) v;
        boolean[] b = checked;
        if (row == null) {
            row = new WidgetRow(context, b != null);
        }
        int idx = ((Number) visible.get(pos)).intValue();
        row.label.setText(((ListEntry) entries.get(idx)).label);
        BinaryOperation painter = ((ListEntry) entries.get(idx)).painter;
        IconView icon = row.icon;
        icon.painter = painter;
        // The painter may have changed on a recycled row, so the icon must redraw.
        icon.invalidate();
        CompoundButton cb = row.checkBox;
        if (cb != null) {
            cb.setChecked(b[idx]);
        }
        return row;
    }
}
