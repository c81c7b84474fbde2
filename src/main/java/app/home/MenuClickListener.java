/*
 * Runs a stored callback when a menu item is clicked, after first hiding the activity's panel.
 */
package app.home;

import app.callback.NullaryOperation;
import android.view.MenuItem;

import com.example.matomehome.MainActivity;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;
    public final NullaryOperation callback;

    public MenuClickListener(MainActivity ac, NullaryOperation cb) {
        this.activity = ac;
        this.callback = cb;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        this.activity.hidePanel();
        this.callback.invoke();
        // Returning true marks the click as consumed.
        return true;
    }
}
