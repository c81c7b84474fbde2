/*
 * Pages the workspace repeatedly while an item is dragged, reposting itself on the activity's
 * handler after each flip. It stops once the drag is gone or edgeScrollStep returns to 0.
 * edgeScrollStep acts as a page step whose sign gives the direction, and each flip also posts a
 * PageScheduler 320 ms later.
 */
package app.home;

import com.example.matomehome.MainActivity;

// Auto-scrolls workspace pages while an item is being dragged.
public final class AutoScrollTask implements Runnable {
    public final MainActivity activity;

    public AutoScrollTask(MainActivity a) { this.activity = a; }

    // Flips one page in the drag's scroll direction and reschedules itself; past the last page a new
    // page is appended unless the dragged item is the only one on the current page.
    @Override public final void run() {
        GridSlot d = activity.getRoot().getDrag();
        if (d == null) return;
        // Returning without reposting is what ends the repeat loop.
        if (activity.edgeScrollStep == 0) return;
        int target = activity.getWorkspace().getCur() + activity.edgeScrollStep;
        if (activity.edgeScrollStep > 0 && target >= activity.getLayout().pageCount) {
            boolean hasOther = false;
            for (Object item : activity.getLayout().getItemsOnPage(
                    activity.getWorkspace().getCur())) {
                HomeItem h = (HomeItem) item;
                if (h != d.pendingItem) { hasOther = true; break; }
            }
            if (!hasOther) { activity.getRoot().startSwipe(0, 1L); return; }
            activity.getLayout().pageCount++;
            activity.getWorkspace().requestLayout();
        }
        // Stepping back from page 0 gives target -1, which ends the scroll the same way as the
        // single-item case.
        if (target < 0) { activity.getRoot().startSwipe(0, 1L); return; }
        activity.getWorkspace().setCurrentPage(target, false);
        activity.handler.postDelayed(new PageScheduler(activity, 4), 320L);
        activity.getRoot().startSwipe(activity.edgeScrollStep, activity.edgeScrollDelay + 300);
        // The repost delay equals the swipe duration passed just above, so the next flip follows
        // the current swipe.
        activity.handler.postDelayed(this, activity.edgeScrollDelay + 300);
    }
}
