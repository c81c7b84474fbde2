/*
 * Routes list clicks by kind: kind 0 opens a dialog that lists every group in the layout for the
 * tapped app, and any other kind passes the tapped widget's info to the picker's listener.
 */
package app.home;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/** List item click handler: kind 0 asks which group an app goes to, otherwise a widget is picked. */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
   public final int kind;
   public final Object state;

   public ItemClickHandler(int kind, Object state) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final void onItemClick(AdapterView parent, View v, int i, long l) {
      switch (this.kind) {
         case 0:
            ItemListController ctl = (ItemListController) this.state;
            // Position i counts visible rows, so visibleIndices maps it back into sourceItems;
            // with visibleIndices [3, 7], tapping row 1 picks sourceItems[7].
            AppEntry app = (AppEntry) ((List) ctl.sourceItems).get(((Number) ctl.visibleIndices.get(i)).intValue());
            List<HomeItem> items = ctl.activity.getLayout().groupItems();
            List<HomeItem> has = ctl.itemsWithKey(app.app);
            ArrayList groups = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

            for (HomeItem item : items) {
               GroupData g = item.folder;
               // Groups that already hold the app get a check mark, and page is shown one-based,
               // so page 0 reads as ページ 1.
               String mark = has.contains(item) ? "✓ " : "";
               groups.add(new ListEntry(mark + g.name + "（ページ " + (item.page + 1) + "・" + g.apps.size() + "個）", UiUtil.toSearchKey(g.name), new IconDrawer(ctl, g, 0)));
            }

            groups.add(new ListEntry("新しいグループを作って入れる…", "", new ActionButtonDrawer(ctl, 0)));
            // The remove-from-all entry is added only when has is non-empty, after the new-group
            // entry.
            List entries = kotlin.collections.CollectionsKt.plus(groups, has.isEmpty() ? (List) kotlin.collections.CollectionsKt.emptyList() : kotlin.collections.CollectionsKt.listOf(new ListEntry("どのグループからも外す", "", new ActionButtonDrawer(ctl, 1))));
            String title = "「" + app.label + "」をどのグループに？";
            DispatchAction handler = new DispatchAction(items, ctl, app, 3);
            UiUtil.showSelectionDialog(ctl.activity, title, new ArrayList(entries), handler);
            return;
         default:
            WidgetPickerView picker = (WidgetPickerView) this.state;
            // Here i indexes widgets directly, with no visible-index mapping.
            picker.listener.apply(((WidgetInfo) picker.widgets.get(i)).info);
      }
   }
}
