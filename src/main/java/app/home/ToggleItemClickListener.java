/*
 * Flips a checked flag for the tapped row of a multi-select list.
 */
package app.home;

import android.view.View;
import android.widget.AdapterView;

public final class ToggleItemClickListener implements AdapterView.OnItemClickListener {
    public final EntryAdapter adapter;
    public final boolean[] checked;

    public ToggleItemClickListener(EntryAdapter adapter, boolean[] checked) {
        this.adapter = adapter;
        this.checked = checked;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        EntryAdapter appListAdapter = adapter;
        // visible holds indices into checked, e.g. with visible [2, 5, 7] a tap on position 1
        // flips checked[5]; notifyDataSetChanged then redraws the rows.
        Object obj = appListAdapter.visible.get(position);
        int iIntValue = ((Number) obj).intValue();
        checked[iIntValue] = !checked[iIntValue];
        appListAdapter.notifyDataSetChanged();
    }
}
