/*
 * Closes a picker dialog when a row is tapped and hands the chosen entry to a callback.
 */
package app.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import app.callback.UnaryOperation;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialog dialog;
    public final UnaryOperation callback;
    public final EntryAdapter adapter;

    public DialogItemClickListener(AlertDialog dialog, UnaryOperation callback, EntryAdapter adapter) {
        this.dialog = dialog;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        EntryAdapter appListAdapter = adapter;
        // The dialog is dismissed first. position counts rows of the adapter's visible list, so
        // the entry handed on is the one shown at that row.
        Object objApply = appListAdapter.visible.get(position);
        callback.apply(objApply);
    }
}
