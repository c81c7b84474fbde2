/*
 * Callback receiving an Integer, an object, an AppGrid and a Rect.
 */
package app.callback;

import android.graphics.Rect;

import app.home.AppGrid;

public interface ItemCallback {
    void accept(Integer i, Object obj, AppGrid view, Rect frame);
}
