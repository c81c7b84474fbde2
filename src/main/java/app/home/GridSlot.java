/*
 * A mutable record for one grid cell. It holds the cell's icon, origin and span, plus selection
 * and drag flags and links to its owner app, source and target items and source grid. isSingleCell
 * is true only when an owner app is set and the span is exactly 1×1.
 */
package app.home;

import android.graphics.Bitmap;

public final class GridSlot {
    public final int kind;
    public final Bitmap icon;
    public final float x;
    public final float y;
    public final int spanX;
    public final int spanY;
    public boolean selected;
    public boolean dragged;
    public AppKey owner;
    public HomeItem pendingItem;
    public HomeItem targetItem;
    public AppGrid targetGrid;
    public boolean tapOpensGroup;
    public float left, top, right, bottom;
    /**
     * -1 means no drop position has been chosen yet.
     */
    public int dropIndex = -1;

    public GridSlot(int i, Bitmap bmp, float sx, float sy, int spanX, int spanY) {
        this.kind = i;
        this.icon = bmp;
        this.x = sx;
        this.y = sy;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    /** 1×1 のアプリか。 */
    public final boolean isSingleCell() { return owner != null && spanX == 1 && spanY == 1; }
}
