/*
 * Callback receiving an Integer, an object, an AppGridView and a Rect.
 */
package app.callback;

import android.graphics.Rect;

import app.home.AppGridView;

public interface ItemCallback {
    void accept(Integer i, Object obj, AppGridView view, Rect frame);
}
