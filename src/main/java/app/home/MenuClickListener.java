/*
 * Runs a stored callback when a menu item is clicked, after first hiding the activity's panel.
 */
package app.home;

import android.view.MenuItem;

import com.example.matomehome.MainActivity;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;
    public final i.a_2 callback;

    public MenuClickListener(MainActivity ac, i.a_2 cb) {
        this.activity = ac;
        this.callback = cb;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        this.activity.hidePanel();
        this.callback.a();
        // Returning true marks the click as consumed.
        return true;
    }
}
