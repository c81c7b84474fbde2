/*
 * Runs a deferred menu action on one app, chosen by mode, by calling into the activity or its app
 * repository. Modes 0, 2 and 6 open the app's info screen. Mode 1, mode 3 and every mode above 6
 * uninstall it. Mode 4 places the app as a shortcut and shows a toast with the page it landed on,
 * and mode 5 adds it as a shortcut item. Every branch returns Unit.
 */
package app.home;

import app.callback.NullaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class MainActionTask implements NullaryOperation {
    public final int mode;
    public final MainActivity activity;
    public final AppKey app;
    public MainActionTask(MainActivity activity, AppKey app, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        final AppKey app = this.app;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                    activity.getRepo().openAppInfo(app);
                    return unit;
            case 1:
                    activity.getRepo().uninstallApp(app);
                    return unit;
            case 2:
                    activity.getRepo().openAppInfo(app);
                    return unit;
            case 3:
                    activity.getRepo().uninstallApp(app);
                    return unit;
            case 4:
                    // Passing null leaves the choice of page to placeShortcut, and the layout is
                    // saved right after.
                    activity.placeShortcut(app, null);
                    activity.saveLayout();
                    // The toast gives the page of the last entry in the layout's item list,
                    // one-based, so index 2 is shown as 3.
                    ArrayList items = activity.getLayout().items;
                    // An empty item list throws NoSuchElementException instead of showing the
                    // toast.
                    if (items.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    activity.toast("\u30da\u30FC\u30B8 " + (((HomeItem) items.get(items.size() - 1)).page + 1) + " \u306B\u7F6E\u304D\u307E\u3057\u305F");
                    return unit;
            case 5:
                    activity.addShortcutItem(app);
                    return unit;
            case 6:
                    activity.getRepo().openAppInfo(app);
                    return unit;
            default:
                    activity.getRepo().uninstallApp(app);
                    return unit;
        }
    }
}
