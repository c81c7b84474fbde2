/*
 * Handles the two clicks on a GroupCardView: id 0 is set on the dimmed backdrop and calls
 * hideDetail, and id 1 is set on the title and opens a rename dialog prefilled with the group's
 * name.
 */
package app.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.matomehome.MainActivity;

public final class CardClickListener implements View.OnClickListener {
    public final int id;
    public final GroupCardView cardView;

    @Override
    public final void onClick(View view) {
        GroupCardView groupCardView = this.cardView;
        switch (this.id) {
            case 0:
                // Passes true here, where HomeAction case 1 passes false.
                groupCardView.home.hideDetail(true);
                return;
            default:
                final MainActivity ac = groupCardView.home;
                final HomeItem it = groupCardView.item;
                final EditText edit = new EditText(ac);
                GroupData groupData = it.folder;
                edit.setText(groupData.name);
                edit.setSingleLine(true);
                // The old name is preselected, so typing replaces it at once.
                edit.selectAll();
                FrameLayout frame = new FrameLayout(ac);
                frame.setPadding((int) UiUtil.viewDpToPx(frame, 20.0f), (int) UiUtil.viewDpToPx(frame, 8.0f), (int) UiUtil.viewDpToPx(frame, 20.0f), 0);
                frame.addView(edit);
                // ColorDialogClickHandler in mode 2 gets the item, the edit field and the activity
                // for OK; Cancel has no listener.
                new AlertDialog.Builder(ac).setTitle("グループの名前").setView(frame).setPositiveButton("OK", new ColorDialogClickHandler(it, edit, ac, 2)).setNegativeButton("キャンセル", null).show();
                // Focus is requested after show(), once the field is in the shown dialog.
                edit.requestFocus();
                return;
        }
    }

    public CardClickListener(GroupCardView p1, int i) {
        this.id = i;
        this.cardView = p1;
    }
}
