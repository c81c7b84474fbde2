/*
 * Draws whatever painter is assigned into the full bounds of a plain view, and draws nothing until
 * a painter is set; callers such as EntryAdapter swap the painter and then invalidate to change
 * the picture.
 */
package app.home;

import app.callback.BinaryOperation;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.example.matomehome.MainActivity;

public final class IconView extends View {

    public final int variant;

    /**
     * Chosen whenever the argument is not statically a MainActivity, as in WidgetRow; it records
     * variant 0.
     */
    public IconView(Context context) {
        super(context);
        variant = 0;
    }

    public IconView(MainActivity ctx) {
        super(ctx);
        variant = 1;
    }

    public BinaryOperation painter;

    @Override
    public final void onDraw(Canvas c) {
        // Both variants draw the same way: painter's b gets the canvas and a rect from the origin
        // to the current width and height.
        switch (variant) {
            case 0: {
                BinaryOperation painter2 = painter;
                if (painter2 != null) {
                    painter2.combine(c, new RectF(0.0F, 0.0F, getWidth(), getHeight()));
                    return;
                }
                return;
            }
            default: {
                BinaryOperation painter2 = painter;
                if (painter2 != null) {
                    painter2.combine(c, new RectF(0.0F, 0.0F, getWidth(), getHeight()));
                    return;
                }
                return;
            }
        }
    }
}
