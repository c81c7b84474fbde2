/*
 * Deletes a home page: it removes the given items, then pulls every later page's items one page
 * back. It shrinks the page count and keeps both the stored current page and the workspace's
 * visible page in range. Finally it saves the layout and runs the completion callback.
 */
package app.home;

import com.example.matomehome.MainActivity;

import app.callback.NullaryOperation;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class RemoveWidgetAction implements NullaryOperation {
    public final MainActivity activity;
    public final PageActionRunnable callback;
    public final int index;
    public final ArrayList widgets;

    /**
     * Index is the page being removed; the list holds the items on it.
     */
    public RemoveWidgetAction(ArrayList arrayList, MainActivity mainActivity, int i, PageActionRunnable pageActionRunnable) {
        this.widgets = arrayList;
        this.activity = mainActivity;
        this.index = i;
        this.callback = pageActionRunnable;
    }

    @Override // app.callback.NullaryOperation
    public final Object invoke() {
        Iterator it = this.widgets.iterator();
        while (it.hasNext()) {
            // removeItem is called per item on the captured list rather than on the layout's own
            // list while iterating it.
            this.activity.removeItem((HomeItem) it.next());
        }
        int i4 = this.index;
        // Items on pages after the removed one move one page back.
        for (Object item : this.activity.getLayout().items) {
            HomeItem homeItem = (HomeItem) item;
            int i3 = homeItem.page;
            if (i3 > i4) {
                homeItem.page = i3 - 1;
            }
        }
        // The count never drops below 1. Removing the only page leaves one page, whose remaining
        // items stay on page 0.
        this.activity.getLayout().pageCount = Math.max(1, this.activity.getLayout().pageCount - 1);
        // Example: with 3 pages, removing page 1 while on page 2 gives 2 pages and current page 1.
        // The second test catches a current page that now falls past the end.
        if (this.activity.getLayout().homePage > i4 || this.activity.getLayout().homePage >= this.activity.getLayout().pageCount) {
            this.activity.getLayout().homePage = Math.max(0, this.activity.getLayout().homePage - 1);
        }
        Workspace workspace = this.activity.getWorkspace();
        int cur = this.activity.getWorkspace().getCur();
        // The visible page is clamped to the last valid index before being set; the true argument
        // is passed to setCurrentPage along with it.
        if (cur > this.activity.getLayout().pageCount - 1) {
            cur = this.activity.getLayout().pageCount - 1;
        }
        workspace.setCurrentPage(cur, true);
        this.activity.getWorkspace().requestLayout();
        this.activity.saveLayout();
        // The callback runs only after the layout is saved.
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
