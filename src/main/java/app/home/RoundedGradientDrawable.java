/*
 * Paints a group's background: a rounded fill, either solid or a linear gradient, and then an
 * optional border that is either a crisp inset stroke or a blurred glow clipped to the inside of
 * the shape. Colors, radius and stroke sizes are fixed from the GroupData at construction; only
 * the gradient shader is rebuilt when the bounds change.
 */
package app.home;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import java.util.Objects;

public final class RoundedGradientDrawable extends Drawable {
    public final float radius;
    public final float strokeWidth;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint glowPaint;
    public final Path clipPath;
    public final int startColor;
    public final int endColor;
    public final int gradientType;
    public final int strokeColor;
    /**
     * True unless borderStyle is "line"; when true, draw() uses the clipped glow instead of the
     * plain stroke.
     */
    public final boolean isRounded;

    public RoundedGradientDrawable(GroupData g, float scale) {
        super();
        this.startColor = g.bg;
        this.endColor = g.bg2;
        this.gradientType = g.grad;
        this.strokeColor = g.border;
        this.isRounded = !Objects.equals(g.borderStyle, "line");
        // Scaled radius; draw() still clamps it to half the shorter side.
        this.radius = g.radius * scale;

        float edgeSize = g.edgeWidth * scale;
        float floor = 0.5f * scale;
        this.strokeWidth = kotlin.ranges.RangesKt.coerceAtLeast(edgeSize, floor);

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        this.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setColor(strokeColor);
        // The glow is drawn thinner than the plain stroke, at 0.7 of its width, and is softened by
        // the blur filter below.
        glowPaint.setStrokeWidth(strokeWidth * 0.7f);

        float blurRadius = kotlin.ranges.RangesKt.coerceAtLeast(strokeWidth * 0.55f, 1.0f);
        glowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        this.clipPath = new Path();
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since corners and gradients can leave pixels transparent.
        return -3;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        RectF rectF = new RectF(bounds);
        Shader shader = null;
        
        // 0: none, 1: vertical, 3: horizontal, otherwise diagonal
        int type = gradientType;
        if (type == 0) {
            shader = null;
        } else if (type == 1) {
            float left = rectF.left;
            float top = rectF.top;
            float bottom = rectF.bottom;
            int end = endColor;
            int start = startColor;
            shader = new LinearGradient(left, top, left, bottom, start, end, Shader.TileMode.CLAMP);
        } else if (type == 3) {
            float left = rectF.left;
            float top = rectF.top;
            float right = rectF.right;
            int end = endColor;
            int start = startColor;
            shader = new LinearGradient(left, top, right, top, start, end, Shader.TileMode.CLAMP);
        } else {
            float left = rectF.left;
            float top = rectF.top;
            float right = rectF.right;
            float bottom = rectF.bottom;
            int end = endColor;
            int start = startColor;
            shader = new LinearGradient(left, top, right, bottom, start, end, Shader.TileMode.CLAMP);
        }
        
        // The gradient spans the current bounds, which is why it is rebuilt here; with no shader,
        // startColor alone gives a solid fill.
        fillPaint.setShader(shader);
        fillPaint.setColor(startColor);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rectF = new RectF(getBounds());
        
        float minSide = Math.min(rectF.width(), rectF.height());
        float halfSide = minSide / 2.0f;
        // Keeps the corners from overlapping: with 100×60 bounds and a radius of 40, halfSide is
        // 30, so r becomes 30.
        float r = radius > halfSide ? halfSide : radius;

        // With no gradient and a fully transparent start color, the fill would draw nothing, so it
        // is skipped.
        if (gradientType != 0 || Color.alpha(startColor) > 0) {
            canvas.drawRoundRect(rectF, r, r, fillPaint);
        }

        // A border color of 0, transparent black, means there is no border.
        if (strokeColor == 0) {
            return;
        }

        if (!isRounded) {
            float halfStroke = strokeWidth / 2.0f;
            // Insetting by half the stroke keeps the whole stroke inside the bounds, and the
            // radius shrinks by the same amount so the corners stay concentric.
            rectF.inset(halfStroke, halfStroke);
            float adjustedR = r - halfStroke;
            float valR = kotlin.ranges.RangesKt.coerceAtLeast(adjustedR, 0.0f);
            canvas.drawRoundRect(rectF, valR, valR, strokePaint);
            return;
        }

        // Blurred border clipped to the inside of the shape
        clipPath.reset();
        clipPath.addRoundRect(rectF, r, r, Path.Direction.CW);
        // Clipping to the shape cuts off the outer half of the blur, leaving an inner glow;
        // save/restore keeps the clip from affecting later drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRoundRect(rectF, r, r, glowPaint);
        canvas.restore();
    }
}
