/*
 * Where a drag would land, as MainActivity.findDropTarget works it out: the item under the finger
 * (or null), the drop mode, and the cell on the current page.
 */
package app.home;

public final class DropTarget {
    public final HomeItem item;
    public final int mode;
    public final int row;
    public final int col;

    public DropTarget(HomeItem item, int mode, int row, int col) {
        this.item = item;
        this.mode = mode;
        this.row = row;
        this.col = col;
    }
}
