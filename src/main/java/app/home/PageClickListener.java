/*
 * A tap on a page entry hides the editor overlay first and then switches the workspace to the
 * tapped page.
 */
package app.home;

import android.view.View;

// Closes the page editor and switches to the tapped page.
public final class PageClickListener implements View.OnClickListener {
    public final PageEditorView owner;
    /**
     * Zero-based page index fixed when the listener is created.
     */
    public final int pageIndex;

    public PageClickListener(PageEditorView o, int p) { this.owner = o; this.pageIndex = p; }

    @Override
    public final void onClick(View v) {
        PageEditorView self = owner;
        self.activity.hideOverlay();
        self.activity.getWorkspace().setCurrentPage(pageIndex, false);
    }
}
