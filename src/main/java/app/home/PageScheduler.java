/*
 * Work posted for later on the home screen. Mode 4 follows an edge page turn during a drag and
 * runs the drag move again for the page now shown; every other mode rebuilds the home views.
 */
package app.home;

import com.example.matomehome.MainActivity;

public final class PageScheduler implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public PageScheduler(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 4) {
            GridSlot d = activity.getRoot().getDrag();
            if (d != null && d.selected) activity.handleDragMove(d);
        } else {
            activity.refreshViews();
        }
    }
}
