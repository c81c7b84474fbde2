/*
 * Draws a horizontal slider as a rounded bar with a ring thumb and reports the thumb position as a
 * fraction from 0 to 1. In rainbow mode the bar shows the hue spectrum. Otherwise it draws a tile
 * pattern and, on top of it, a gradient from the current color at zero alpha to the same color
 * fully opaque. A touch sets the fraction and calls the listener, and callers set color and
 * fraction for the view to read on the next draw.
 */
package app.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.callback.UnaryOperation;
import kotlin.ranges.RangesKt;

public final class HueBarView extends View {
     public final boolean rainbow;
     public final UnaryOperation listener;
     public int color;
     /**
      * Thumb position along the bar, kept within 0..1 by onTouchEvent.
      */
     public float fraction;
     public final Paint fillPaint;
     public final Paint thumbPaint;
    public HueBarView(Context ctx, boolean rainbow, UnaryOperation listener) {
        super(ctx);
        this.rainbow = rainbow;
        this.listener = listener;
         this.color = -1;
         this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
         p.setStyle(Paint.Style.STROKE);
        this.thumbPaint = p;
     }
     @Override public final void onDraw(Canvas c) {
        // The bar is inset 10dp on each side and covers the middle 60% of the height. onTouchEvent
        // uses the same 10dp inset, so touch positions match the drawing.
        RectF box = new RectF(UiUtil.viewDpToPx(this, 10),
                getHeight() * 0.2f, getWidth() - UiUtil.viewDpToPx(this, 10), getHeight() * 0.8f);
        float rad = box.height() / 2;
        Paint fill = this.fillPaint;
                if (rainbow) {
                    // Stops sit at 0, 60, …, 360 degrees, and the last stop matches the first, so
                    // the spectrum ends at red again on the right.
                    int[] colors = new int[7];
            for (int i2 = 0; i2 < 7; i2++) {
 colors[i2] = android.graphics.Color.HSVToColor(new float[]{i2 * 60f, 1f, 1f});
                    }
                    fill.setShader(new LinearGradient(box.left, 0f, box.right, 0f, colors, null, Shader.TileMode.CLAMP));
                    c.drawRoundRect(box, rad, rad, fill);
                } else {
            Context ctx = getContext();
                    // The tile pattern is drawn first so the partly transparent gradient above it
                    // shows where the color is see-through.
                    fill.setShader(ViewFactory.createTileShader(ctx));
                    c.drawRoundRect(box, rad, rad, fill);
 int col = this.color;
                    // The left stop keeps the RGB with alpha 0 and the right stop forces alpha
                    // 0xFF: color 0x8033AA55 runs from 0x0033AA55 to 0xFF33AA55.
                    fill.setShader(new LinearGradient(box.left, 0f, box.right, 0f, col & 0xFFFFFF, col | 0xFF000000, Shader.TileMode.CLAMP));
                    c.drawRoundRect(box, rad, rad, fill);
                }
         float tx = box.left + box.width() * this.fraction;
         Paint tp = this.thumbPaint;
        // A wide black ring is drawn first and a narrower white ring over it, so the thumb stays
        // visible on light and dark bar colors.
        tp.setColor(Color.BLACK);
        tp.setStrokeWidth(UiUtil.viewDpToPx(this, 4));
        c.drawCircle(tx, getHeight() / 2f, getHeight() * 0.36f, tp);
        tp.setColor(Color.WHITE);
        tp.setStrokeWidth(UiUtil.viewDpToPx(this, 2.5f));
         c.drawCircle(tx, getHeight() / 2f, getHeight() * 0.36f, tp);
     }
     @Override public final boolean onTouchEvent(MotionEvent e) {
        // Stops a scrolling parent from taking over the drag.
        ViewParent parent = getParent();
         if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        float bx0 = UiUtil.viewDpToPx(this, 10);
        float bw = getWidth() - bx0 * 2;
        // The position is measured from the bar's inset: with width 300px and inset 30px, x=150
        // gives (150-30)/240 = 0.5, and touches past either end clamp to 0 or 1.
        this.fraction = RangesKt.coerceIn((e.getX() - bx0) / bw, 0f, 1f);
         this.listener.apply(this.fraction);
         return true;
     }
 }
