/*
 * Layout params that carry a HomeItem to its parent; the width and height are left at zero.
 */
package app.home;

import android.view.ViewGroup;

public final class HomeItemParams extends ViewGroup.LayoutParams {

    public final HomeItem item;

    public HomeItemParams(HomeItem item) {
        super(0, 0);
        this.item = item;
    }
}
