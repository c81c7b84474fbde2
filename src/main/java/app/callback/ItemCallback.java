/*
 * Callback for a tapped cell of an AppGrid: the cell's index, its app, the grid and the cell's
 * bounds on screen.
 */
package app.callback;

import android.graphics.Rect;

import app.home.AppGrid;

public interface ItemCallback {
    void accept(Integer index, Object app, AppGrid grid, Rect bounds);
}
