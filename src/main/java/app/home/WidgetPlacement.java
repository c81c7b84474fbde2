/*
 * Holds where a widget with a given id goes: column, row and the home item it belongs to.
 */
package app.home;

public final class WidgetPlacement {
    public final int col;
    public final int id;
    public final HomeItem item;
    public final int row;

    // Set bits in defaults mean the matching argument falls back to its default value.
    public WidgetPlacement(int id, int col, int row, HomeItem homeItem, int defaults) {
        // Bit 2 zeroes col, bit 4 zeroes row and bit 8 drops the item. For example, defaults 6
        // keeps id and item but places at column 0, row 0. No bit resets id.
        this.id = id;
        this.col = (defaults & 2) != 0 ? 0 : col;
        this.row = (defaults & 4) != 0 ? 0 : row;
        this.item = (defaults & 8) != 0 ? null : homeItem;
    }
}
