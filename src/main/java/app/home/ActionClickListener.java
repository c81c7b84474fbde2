/*
 * Serves as one click listener for two actions, chosen by `kind`: 0 opens the detail view for a
 * group card's item, and any other value opens the system home-app settings screen. `target` has
 * to be of the type its kind expects, or the cast throws ClassCastException.
 */
package app.home;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.example.matomehome.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ActionClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        KeyEvent.Callback callback = this.target;
        switch (kind) {
            case 0:
                GroupPanelView card = (GroupPanelView) callback;
                MainActivity home = card.home;
                HomeItem item = card.item;
                home.showDetail(item);
                break;
            default:
                MainActivity activity = (MainActivity) callback;
                try {
                    // If no activity handles the settings intent, the exception is swallowed and
                    // the click does nothing.
                    activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                } catch (Exception e) {
                }
                break;
        }
    }
}
