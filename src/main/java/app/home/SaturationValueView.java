/*
 * Lets the user pick saturation along the x axis and value along the y axis, with value 1 at the
 * top, for a fixed hue. It paints a white-to-hue horizontal gradient multiplied by a
 * white-to-black vertical one and draws a ring thumb at the current point. A touch reports the new
 * saturation and value through the listener. Callers set hue, and the view reads it on every draw.
 */
package app.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import kotlin.ranges.RangesKt;

public final class SaturationValueView extends View {
     public final ColorSliderListener listener;
     public float hue;
     public float saturation;
     public float value;
     public final Paint fillPaint;
     public final Paint thumbPaint;

    public SaturationValueView(Context ctx, ColorSliderListener listener) {
        super(ctx);
        this.listener = listener;
         // Starts at full saturation and value, which puts the thumb in the top-right corner.
         this.saturation = 1f;
         this.value = 1f;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(UiUtil.dpToPx( ctx, 2.5f));
        p.setColor(Color.WHITE);
         this.thumbPaint = p;
        } 
     @Override
    public final void onDraw(Canvas c) {
        RectF box = new RectF(0f, 0f, getWidth(), getHeight());
        // Horizontal gradient from white on the left to the pure hue on the right.
        LinearGradient sGrad = new LinearGradient(0f, 0f, box.right, 0f, -1, android.graphics.Color.HSVToColor(new float[]{hue, 1f, 1f}), Shader.TileMode.CLAMP);
        LinearGradient vGrad = new LinearGradient(0f, 0f, 0f, box.bottom, -1, -16777216, Shader.TileMode.CLAMP);
         // MULTIPLY with the vertical white-to-black gradient darkens each column toward the
         // bottom, so each position shows roughly the HSV color for its saturation and value.
         this.fillPaint.setShader(new ComposeShader(vGrad, sGrad, PorterDuff.Mode.MULTIPLY));
 c.drawRoundRect(box, UiUtil.viewDpToPx(this, 12), UiUtil.viewDpToPx(this, 12), this.fillPaint);
         float cx = getWidth() * this.saturation;
         // Y is inverted: value 1 is drawn at the top and value 0 at the bottom.
         float cy = getHeight() * (1 - this.value);
         Paint tp = this.thumbPaint;
        tp.setColor(Color.BLACK);
        tp.setStrokeWidth(UiUtil.viewDpToPx(this, 4));
        c.drawCircle(cx, cy, UiUtil.viewDpToPx(this, 9), tp);
        tp.setColor(Color.WHITE);
        tp.setStrokeWidth(UiUtil.viewDpToPx(this, 2.5f));
        // The stroke width and color set in the constructor are overwritten here on every draw: a
        // black ring first, then a thinner white ring over it.
        c.drawCircle(cx, cy, UiUtil.viewDpToPx(this, 9), tp);
    } 
     @Override
    public final boolean onTouchEvent(MotionEvent e) {
        ViewParent parent = getParent();
         if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                }
            this.saturation = RangesKt.coerceIn(e.getX() / getWidth(), 0f, 1f);
        // On a 200px-tall view a touch at y=50 gives value 1 - 0.25 = 0.75, and touches outside
        // the view clamp to the edges.
        this.value = 1f - RangesKt.coerceIn(e.getY() / getHeight(), 0f, 1f);
         this.listener.combine(this.saturation, this.value);
         return true;
     } 
 }
