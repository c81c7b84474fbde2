/*
 * Backs the two header buttons of GroupCardView: id 0, the ＋ button, opens the group picker over
 * the group's apps, and id 1, the edit button, passes the item to showRemoveSheet.
 */
package app.home;

import com.example.matomehome.MainActivity;

public final class CardAction implements i.a_2 {
    public final int id;
    public final GroupCardView cardView;

    @Override
    public final Object a() {
        GroupCardView groupCardView = this.cardView;
        b.c_2 unit = b.c_2.a;
        switch (this.id) {
            case 0: {
                MainActivity ac = groupCardView.home;
                final LayoutItem it = groupCardView.item;
                GroupData groupData = it.folder;
                // The group's own apps list is passed, not a copy, together with a
                // PageDeleteAction built from the item and activity.
                ac.showGroupPicker(groupData.apps, new PageDeleteAction(it, ac));
                return unit;
            }
            default: {
                groupCardView.home.showRemoveSheet(groupCardView.item);
                return unit;
            }
        }
    }

    public CardAction(GroupCardView p1, int i) {
        this.id = i;
        this.cardView = p1;
    }
}
