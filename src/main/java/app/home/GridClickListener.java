/*
 * A click listener bound to one layout item. Mode 0 hands the item to activity.openItem. Any other
 * mode launches item.app through activity.launchItem, passing the clicked view and null as the
 * third argument, so those modes need an item that has an app.
 */
package app.home;

import android.view.View;

import com.example.matomehome.MainActivity;
import java.util.Objects;

/** グリッドのクリック。mode 0 はアイテムを開き、それ以外はアイテムのアプリを起動する。 */
public final class GridClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final HomeItem item;

    public GridClickListener(MainActivity activity, HomeItem item, int type) {
        mode = type;
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        switch (mode) {
        case 0: {
            MainActivity r = activity;
            r.openItem(item);
            break;
        }
        default: {
            MainActivity u = activity;
            AppKey app = item.app;
            Objects.requireNonNull(app);
            u.launchItem(app, v, null);
            break;
        }
        }
    }
}
