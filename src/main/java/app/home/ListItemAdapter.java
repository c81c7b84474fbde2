/*
 * Feeds the app list from ItemListController. Adapter positions map through visibleIndices to
 * entries in sourceItems, and each row is a recycled GroupRowView showing the app and the group it
 * belongs to.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** アプリ一覧のアダプター。各行は GroupRowView。 */
public final class ListItemAdapter extends BaseAdapter {
    public final ItemListController controller;

    public ListItemAdapter(ItemListController controller) {
        this.controller = controller;
    }

    @Override
    public final int getCount() {
        return this.controller.visibleIndices.size();
    }

    @Override
    public final Object getItem(int i) {
        ItemListController appListController = this.controller;
        return (AppEntry) ((List) appListController.sourceItems).get(((Number) appListController.visibleIndices.get(i)).intValue());
    }

    @Override
    public final long getItemId(int i) {
        // Returns the index into sourceItems rather than the position, so an entry keeps its id
        // when filtering moves it to another row.
        return ((Number) this.controller.visibleIndices.get(i)).intValue();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemListController itemListController;
        GroupRowView groupRowView = null;
        // A recycled GroupRowView is reused; any other view, or null, gets a new row.
        if (view instanceof GroupRowView) {
            groupRowView = (GroupRowView) view;
        }
        itemListController = this.controller;
        if (groupRowView == null) {
            groupRowView = new GroupRowView(itemListController);
        }
        AppEntry appEntry = (AppEntry) ((List) itemListController.sourceItems).get(((Number) itemListController.visibleIndices.get(i)).intValue());
        ItemListController pageHolder = groupRowView.owner;
        // A new painter is assigned on every bind, which is why both icons are invalidated before
        // returning.
        ActionAdapter actionAdapter = new ActionAdapter(pageHolder, appEntry, 3);
        IconView iconView = groupRowView.icon;
        iconView.painter = actionAdapter;
        groupRowView.titleView.setText(appEntry.label);
        ItemListController itemListController2 = groupRowView.owner;
        // Only the first group found names the chip and any further groups are counted, e.g. three
        // groups with the first named "Games" show "Games ほか2".
        ArrayList arrayListItemsWithKey = itemListController2.itemsWithKey(appEntry.app);
        if (arrayListItemsWithKey.isEmpty()) {
            // With no group, the group icon is hidden and "グループなし" is shown in a dimmer color.
            groupRowView.groupIcon.setVisibility(View.GONE);
            TextView textView = groupRowView.groupLabel;
            textView.setText("グループなし");
            textView.setTextColor(0x99ffffff);
        } else {
            groupRowView.groupIcon.setVisibility(View.VISIBLE);
            GroupData groupData = ((HomeItem) arrayListItemsWithKey.get(0)).folder;
            Objects.requireNonNull(groupData);
            groupRowView.groupIcon.painter = new IconDrawer(itemListController2, groupData, 1);
            String str = arrayListItemsWithKey.size() == 1 ? groupData.name : groupData.name + " ほか" + (arrayListItemsWithKey.size() - 1);
            TextView textView2 = groupRowView.groupLabel;
            textView2.setText(str);
            textView2.setTextColor(-1);
        }
        iconView.invalidate();
        groupRowView.groupIcon.invalidate();
        return groupRowView;
    }
}
