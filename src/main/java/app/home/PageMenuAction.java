/*
 * Runs the page editor's per-page menu actions chosen by kind: move back, move forward, make home,
 * or delete. pageIndex is the zero-based page the menu was opened for. Every branch ends by
 * rebuilding the page list, directly or through the removal callback.
 */
package app.home;

import android.app.AlertDialog;

import app.callback.NullaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;

import java.util.ArrayList;

public final class PageMenuAction implements NullaryOperation {
    public final PageEditorView owner;
    public final int pageIndex;

    public final int kind;

    public PageMenuAction(PageEditorView o, int p, int kind) {
        this.kind = kind;
        this.owner = o; this.pageIndex = p;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Moves the page one step back
            case 0: {
                PageEditorView self = owner;
                MainActivity a = self.activity;
                int p = pageIndex;
                // Swapping ids with the previous page moves this page one step back; the list is
                // then rebuilt with the new order.
                a.swapPageIds(p, p - 1);
                owner.refreshPages();
                return Unit.INSTANCE;
            }
            // Moves the page one step forward
            case 1: {
                PageEditorView self = owner;
                MainActivity a = self.activity;
                int p = pageIndex;
                a.swapPageIds(p, p + 1);
                owner.refreshPages();
                return Unit.INSTANCE;
            }
            // Makes it the home page
            case 2: {
                PageEditorView self = owner;
                // The new home page is saved before the workspace is redrawn, so the stored layout
                // and the display agree.
                self.activity.getLayout().homePage = pageIndex;
                MainActivity a = self.activity;
                a.saveLayout();
                a.getWorkspace().invalidate();
                owner.refreshPages();
                return Unit.INSTANCE;
            }
            // Deletes the page; asks first when items are placed on it
            default: {
                PageEditorView self = owner;
                MainActivity a = self.activity;
                // Kind 2 only rebuilds the page list, and runs after the removal finishes.
                PageActionRunnable cb = new PageActionRunnable(self, 2);
                HomeLayout layout = a.getLayout();
                int page = pageIndex;
                ArrayList<HomeItem> items = layout.getItemsOnPage(page);
                // The same removal action serves both the immediate path and the dialog's confirm
                // button.
                RemoveWidgetAction doRemove = new RemoveWidgetAction(items, a, page, cb);
                // An empty page is deleted at once without asking.
                if (items.isEmpty()) {
                    doRemove.invoke();
                } else {
                    // The title shows the page number counted from 1 and the message gives how
                    // many items will leave the home screen; the cancel button has no listener and
                    // only closes the dialog.
                    new AlertDialog.Builder(a)
                            .setTitle("ページ " + (page + 1) + " を削除しますか")
                            .setMessage("このページの " + items.size() + " 個（アプリ・グループ・ウィジェット）もホームから外します。")
                            .setPositiveButton("削除", new DialogButtonListener(3, doRemove))
                            .setNegativeButton("やめる", null)
                            .show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
