/*
 * Asks the activity to resize the given item. Both kinds make the same call, so kind does not
 * change the outcome.
 */
package app.home;

import com.example.matomehome.MainActivity;

public final class ItemRunnable implements Runnable {

    public ItemRunnable(MainActivity mainActivity, HomeItem homeItem,
                        int kind) {

        this.kind = kind;
        this.activity = mainActivity;
        this.item = homeItem;
    }


    public final int kind;

    public final MainActivity activity;

    public final HomeItem item;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.updateWidgetSize(this.item);
                break;
            default:
                this.activity.updateWidgetSize(this.item);
                break;
        }
    }
}
