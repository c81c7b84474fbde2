/*
 * Reads the system-bar insets, stores the top and bottom values on the activity, and re-lays out
 * the dock. It then forwards the unchanged insets to each root child except the workspace.
 */
package app.home;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.example.matomehome.MainActivity;

/** システムバーのインセットをホームに伝え、ワークスペース以外の子へ配る。 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public InsetsListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets ins) {
        MainActivity host = activity;
        Insets sys = ins.getInsets(WindowInsets.Type.systemBars());
        host.topInset = sys.top;
        host.bottomInset = sys.bottom;
        // Runs after topInset and bottomInset are stored, so the dock layout uses the new values.
        host.layoutDock();
        int i3 = 0;
        int c2 = host.getRoot().getChildCount();
        while (i3 < c2) {
            View child = host.getRoot().getChildAt(i3);
            // The workspace is skipped, so it never receives these insets through this listener.
            if (child != host.getWorkspace()) {
                child.dispatchApplyWindowInsets(ins);
            }
            i3++;
        }
        // The insets are returned as they arrived, not marked as consumed.
        return ins;
    }
}
