/*
 * Orders home items by grid cell, row first, then column.
 */
package app.home;

import com.example.matomehome.MainActivity;

import java.util.Comparator;

public final class CellOrderComparator implements Comparator {
    /**
     * Should be at least the column count; otherwise later cells in a row can outrank the next
     * row.
     */
    public final int multiplier;

    public CellOrderComparator(int multiplier) {
        this.multiplier = multiplier;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        HomeItem homeItem = (HomeItem) obj;
        // The key is y times multiplier plus x. With multiplier 4, cell (x=3, y=1) gives 7 and
        // sorts before (x=1, y=2), which gives 9.
        Integer valueOf = Integer.valueOf((homeItem.y * this.multiplier) + homeItem.x);
        HomeItem homeItem2 = (HomeItem) obj2;
        Integer valueOf2 = Integer.valueOf((homeItem2.y * this.multiplier) + homeItem2.x);
        if (valueOf == valueOf2) {
            return 0;
        }
        // Items with equal keys compare as 0. Page is not part of the key, so same cells on
        // different pages tie.
        return valueOf.compareTo(valueOf2);
    }
}
