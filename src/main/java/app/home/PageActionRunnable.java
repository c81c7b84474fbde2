/*
 * Runs one of three page editor actions chosen by kind: 0 hides the overlay, 1 appends a page, and
 * any other kind rebuilds the page list.
 */
package app.home;

import com.example.matomehome.MainActivity;

import app.callback.NullaryOperation;
import kotlin.Unit;

// Page editor actions: close the editor, append a page, or refresh the page list.
public final class PageActionRunnable implements NullaryOperation {
    public final PageEditorView owner;

    public final int kind;

    public PageActionRunnable(PageEditorView p, int kind) { this.kind = kind; this.owner = p; }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                owner.activity.hideOverlay();
                return Unit.INSTANCE;
            }
            // Appends a new page
            case 1: {
                PageEditorView self = owner;
                // The layout is saved after the count changes so the new page is persisted.
                // requestLayout lets the workspace measure the extra page, and invalidate redraws
                // it.
                self.activity.getLayout().pageCount++;
                MainActivity a = self.activity;
                a.saveLayout();
                Workspace ws = a.getWorkspace();
                ws.requestLayout();
                ws.invalidate();
                // The page list is rebuilt so the editor shows the new page.
                owner.refreshPages();
                return Unit.INSTANCE;
            }
            default: {
                owner.refreshPages();
                return Unit.INSTANCE;
            }
        }
    }
}
