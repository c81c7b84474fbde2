/*
 * Backs the two header buttons of GroupCardView: id 0, the ＋ button, opens the group picker over
 * the group's apps, and id 1, the edit button, passes the item to showGroupEditor.
 */
package app.home;

import app.callback.NullaryOperation;
import com.example.matomehome.MainActivity;

public final class CardAction implements NullaryOperation {
    public final int id;
    public final GroupCardView cardView;

    @Override
    public final Object invoke() {
        GroupCardView groupCardView = this.cardView;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.id) {
            case 0: {
                MainActivity ac = groupCardView.home;
                final HomeItem it = groupCardView.item;
                GroupData groupData = it.folder;
                // The group's own apps list is passed, not a copy, together with a
                // ReorderCallback built from the item and activity.
                ac.showGroupPicker(groupData.apps, new ReorderCallback(it, ac));
                return unit;
            }
            default: {
                groupCardView.home.showGroupEditor(groupCardView.item);
                return unit;
            }
        }
    }

    public CardAction(GroupCardView p1, int i) {
        this.id = i;
        this.cardView = p1;
    }
}
