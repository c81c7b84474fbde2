/*
 * Builds the activity's drawing paints once, scaling every stroke and blur by the pixel size of
 * one dp as UiUtil.dpToPx reports it.
 */
package app.home;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

import com.example.matomehome.MainActivity;

public final class PaintSet {

    public final float density;

    public final Paint glowPaint;

    public final Paint shadowPaint;

    public final Paint highlightPaint;

    public final Paint fillPaint;

    public final Paint outlinePaint;

    public PaintSet(MainActivity ctx) {
        float dp = UiUtil.dpToPx(ctx, 1.0f);
        density = dp;
        Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        glow.setColor(-14575885);
        // Glow, shadow and highlight strokes narrow from 10 to 7 to 4.5 dp and share round caps;
        // with a dp of 3 px the glow stroke is 30 px wide under an 18 px blur.
        glow.setStrokeWidth(10.0f * dp);
        Paint.Cap cap = Paint.Cap.ROUND;
        glow.setStrokeCap(cap);
        glow.setMaskFilter(new BlurMaskFilter(6.0f * dp, BlurMaskFilter.Blur.NORMAL));
        glowPaint = glow;
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(-1728053248);
        shadow.setStrokeWidth(7.0f * dp);
        shadow.setStrokeCap(cap);
        shadowPaint = shadow;
        Paint highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlight.setColor(Color.WHITE);
        highlight.setStrokeWidth(4.5f * dp);
        highlight.setStrokeCap(cap);
        highlightPaint = highlight;
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(-10177034);
        fillPaint = fill;
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setColor(Color.WHITE);
        // The outline is stroke-only at 1.5 dp, while fillPaint keeps the default fill style.
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(1.5f * dp);
        outlinePaint = outline;
    }
}
