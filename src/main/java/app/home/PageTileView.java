/*
 * Draws a preview tile for a StyledLabel. It fills a rounded gradient background, draws a
 * RoundedGradientDrawable built from the label's style with an 8dp inset, and writes the label
 * text centered in that style's title color. The GroupData sample and both paints are built once
 * in the constructor and reused on every draw.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.example.matomehome.MainActivity;

public final class PageTileView extends View {
    public final StyledLabel tile;
    public final GroupData sample;
    public final Paint textPaint;
    public final Paint backPaint;

    public PageTileView(StyledLabel tile, IconEditor editor, MainActivity activity) {
        super(activity);
        this.tile = tile;
        // A fresh GroupData receives the style, so capping its radius below does not touch the
        // tile's own style.
        GroupData preview = new GroupData();
        tile.style.apply(preview);
        // The preview radius is capped at 14 whatever the style sets; a style radius of 30
        // previews as 14.
        preview.radius = Math.min(preview.radius, 14.0f);
        this.sample = preview;
        // Flag 1 is `Paint.ANTI_ALIAS_FLAG`.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(UiUtil.dpToPx(editor.activity, 11.5f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        this.textPaint = paint;
        this.backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final Paint getBack() {
        return this.backPaint;
    }

    public final GroupData getSample() {
        return this.sample;
    }

    public final Paint getTp() {
        return this.textPaint;
    }

    @Override // android.view.View
    public final void onDraw(Canvas cv) {
        float width = getWidth();
        float height = getHeight();
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        Paint paint = this.backPaint;
        float right = rectF.right;
        float bottom = rectF.bottom;
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // The gradient runs from the top-left to the bottom-right corner. It is rebuilt on every
        // draw, so it follows the view's current size.
        paint.setShader(new LinearGradient(0.0f, 0.0f, right, bottom, -12891526, -15460316, mode));
        cv.drawRoundRect(rectF, UiUtil.viewDpToPx(this, 14.0f), UiUtil.viewDpToPx(this, 14.0f), paint);
        float strokeWidth = UiUtil.viewDpToPx(this, 1.0f);
        GroupData sample = this.sample; RoundedGradientDrawable drawable = new RoundedGradientDrawable(sample, strokeWidth);
        // The drawable is inset 8dp on every side, so the outer gradient shows as a frame around
        // it.
        drawable.setBounds((int) UiUtil.viewDpToPx(this, 8.0f), (int) UiUtil.viewDpToPx(this, 8.0f), (int) (rectF.right - UiUtil.viewDpToPx(this, 8.0f)), (int) (rectF.bottom - UiUtil.viewDpToPx(this, 8.0f)));
        drawable.draw(cv);
        Paint tp = this.textPaint;
        tp.setColor(sample.titleColor);
        String label = this.tile.label;
        float centerX = rectF.centerX();
        // drawText positions text by its baseline, so the extra 4dp moves the glyphs down toward
        // the visual center.
        float centerY = rectF.centerY() + UiUtil.viewDpToPx(this, 4.0f);
        cv.drawText(label, centerX, centerY, tp);
    }
}
