/*
 * Renders home-screen elements onto a Canvas. These are app icons with optional desaturation, card
 * cells with an icon and an optional ellipsized caption, and group pages. A group page is drawn as
 * a single app icon, an image file, or a filled shape with a text note or an icon grid. Icons come
 * from `images.loadIcon`, and image names resolve against imageDir. The caches are plain HashMaps
 * that nothing in this class evicts, and the shared paints are recolored and resized in place on
 * each call.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import app.callback.UnaryOperation;
import kotlin.ranges.RangesKt;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * activity/context の参照を持たない描画ユーティリティ。
 * 彩度を変えた Paint / Ellipsize 済みテキスト / ビットマップをキャッシュする。
 */
public final class ElementRenderer {
    public final AppListManager images;
    public final File imageDir;
    public final float density;
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Keyed by quantized saturation step 0 to 19. Step 20 uses imagePaint directly, with no
     * filter.
     */
    public final HashMap<Integer, Paint> tintCache = new HashMap<>();
    public final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint;
    public final TextPaint captionPaint;
    /**
     * Keyed by the text plus '@' plus the width truncated to an int.
     */
    public final HashMap<String, String> ellipsizeCache = new HashMap<>();
    /**
     * Keyed by file name relative to imageDir. A decode that fails is stored as null.
     */
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public ElementRenderer(AppListManager images, File imageDir, float density, float textScale) {
        this.images = images;
        this.imageDir = imageDir;
        this.density = density;
        Paint lp = new Paint(Paint.ANTI_ALIAS_FLAG);
        lp.setTextAlign(Paint.Align.CENTER);
        lp.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint = lp;
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setColor(0xFFFFFFFF);
        // The caption size scales with textScale, while its shadow radius and offset scale with
        // density.
        tp.setTextSize(12f * textScale);
        tp.setTextAlign(Paint.Align.CENTER);
        tp.setShadowLayer(3f * density, 0f, 1f * density, 0xAA000000);
        captionPaint = tp;
    }

    /**
     * "circle" gives an oval and "square" gives corners at 8% of each side. Any other name gives
     * 28%, so a 100x100 rect gets 28-unit corners. name must not be null, because equals is called
     * on it.
     */
    public static Path shapePath(String name, RectF r) {
        Path path = new Path();
        if (name.equals("circle")) {
            path.addOval(r, Path.Direction.CW);
        } else if (name.equals("square")) {
            path.addRoundRect(r, r.width() * 0.08f, r.height() * 0.08f, Path.Direction.CW);
        } else {
            path.addRoundRect(r, r.width() * 0.28f, r.height() * 0.28f, Path.Direction.CW);
        }
        return path;
    }

    public final void drawElement(Canvas c, AppKey k, RectF r, float saturation) {
        Bitmap bitmap = images.loadIcon(k);
        // When no icon is available, a translucent rounded rect with 25% corners is drawn instead.
        if (bitmap == null) {
            Paint paint = placeholderPaint;
            paint.setColor(0x55FFFFFF);
            c.drawRoundRect(r, r.width() * 0.25f, r.height() * 0.25f, paint);
            return;
        }
        // Saturation is quantized to 20 steps so the paints can be cached
        int round = Math.round(RangesKt.coerceIn(saturation, 0.0f, 1.0f) * 20);
        Paint bitmapPaint;
        // Saturation 0.47 becomes step 9 and is drawn at 0.45. Anything from 0.975 upward rounds
        // to 20 and uses the unfiltered paint. Values outside 0 to 1 are clamped first.
        if (round >= 20) {
            bitmapPaint = imagePaint;
        } else {
            HashMap<Integer, Paint> cache = tintCache;
            Paint cached = cache.get(round);
            if (cached == null) {
                Paint tinted = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                ColorMatrix m = new ColorMatrix();
                m.setSaturation(round / 20.0f);
                tinted.setColorFilter(new ColorMatrixColorFilter(m));
                cache.put(round, tinted);
                bitmapPaint = tinted;
            } else {
                bitmapPaint = cached;
            }
        }
        c.drawBitmap(bitmap, (Rect) null, r, bitmapPaint);
    }

    /**
     * Fits a square icon into the cell at (f, v) of size w by h and passes its rect to
     * onRectReady, which does the drawing. When b is set, it reserves caption height and draws str
     * below the icon. With density 2, caption size 24, w 200, h 240 and f2 300: captionH is 40.4,
     * size is min(300, 172, 191.6) = 172, and top is v + 13.8.
     */
    public final void drawCard(Canvas c, float f, float v, float w, float h, float f2, boolean b, String str, UnaryOperation onRectReady) {
        float density = this.density;
        float captionH = b ? 4 * density + captionPaint.getTextSize() * 1.35f : 0.0f;
        // The icon is never smaller than 8dp, even if that makes it overflow the cell.
        float size = RangesKt.coerceAtLeast(Math.min(f2, Math.min(0.86f * w, (h - captionH) - 4 * density)), 8 * density);
        // The icon and caption are centered vertically as one block, and the icon alone is
        // centered horizontally.
        float top = v + ((h - (captionH + size)) / 2);
        float left = f + ((w - size) / 2);
        RectF rect = new RectF(left, top, left + size, size + top);
        onRectReady.apply(rect);
        if (b) {
            // The caption is centered on the cell, starts 4dp below the icon, and is ellipsized to
            // the cell width minus 4dp.
            drawCaption(c, str, (w / 2) + f, 4 * this.density + rect.bottom, w - 4 * this.density);
        }
    }

    /**
     * Picks the rendering from config.theme. "app" and "image" return early when they have
     * something to draw. Any other case falls through to a filled shape topped by note text or an
     * icon grid.
     */
    public final void drawPage(Canvas canvas, GroupData data, RectF bounds) {
        AppKey key;
        AppSettings config = data.icon;
        ArrayList items = data.apps;
        String theme = config.theme;
        if ("app".equals(theme)) {
            AppKey targetKey = config.key;
            if (targetKey != null) {
                // A configured key that is no longer in the group falls back to the first item. An
                // empty group leaves no key, so drawing falls through to the shape.
                if (items.contains(targetKey)) {
                    key = targetKey;
                } else {
                    key = null;
                }
                if (key == null) {
                    AppKey firstKey = null;
                    if (!items.isEmpty()) {
                        firstKey = (AppKey) items.get(0);
                    }
                    targetKey = firstKey;
                }
            } else {
                AppKey firstKey = null;
                if (!items.isEmpty()) {
                    firstKey = (AppKey) items.get(0);
                }
                targetKey = firstKey;
            }
            if (targetKey != null) {
                drawElement(canvas, targetKey, bounds, 1.0f);
                return;
            }
        } else if ("image".equals(theme)) {
            String label = config.label;
            if (label != null) {
                HashMap<String, Bitmap> cache = bitmapCache;
                Bitmap cached = cache.get(label);
                if (cached == null) {
                    try {
                        cached = BitmapFactory.decodeFile(new File(imageDir, label).getPath());
                    } catch (Exception unused) {
                    }
                    // The decode result is cached even when it is null.
                    cache.put(label, cached);
                }
                Bitmap image = cached;
                if (image != null) {
                    canvas.save();
                    // The image is clipped to the configured shape, so its corners follow
                    // shapePath.
                    canvas.clipPath(shapePath(config.shape, bounds));
                    canvas.drawBitmap(image, (Rect) null, bounds, imagePaint);
                    canvas.restore();
                    return;
                }
            }
        }
        Paint fillPaint = placeholderPaint;
        fillPaint.setColor(config.accentColor);
        canvas.drawPath(shapePath(config.shape, bounds), fillPaint);
        String note = config.note;
        // Note text is drawn only for the "color" theme. note must be non-null here.
        if ("color".equals(config.theme) && note.length() > 0) {
            String text = note;
            int color = config.accentColor;
            double red = Color.red(color) * 0.299d;
            double green = Color.green(color) * 0.587d;
            double blue = Color.blue(color) * 0.114d;
            double d = 255;
            // Perceived luminance; pure yellow (255, 255, 0) gives 0.886. Colors with alpha above
            // 160 and luminance above 0.65 get the second text color; all others get white (-1).
            double luminance = (red + green + blue) / d;
            Paint textPaint = labelPaint;
            textPaint.setColor((Color.alpha(color) <= 160 || luminance <= 0.65d) ? -1 : -14540254);
            // Text is measured at size 100, then scaled to span 78% of the width, capped at 52% of
            // the height. Text 250 wide at size 100, in 200x200 bounds, gives min(104, 62.4) =
            // 62.4.
            textPaint.setTextSize(100.0f);
            float measureText = textPaint.measureText(text);
            textPaint.setTextSize(Math.min(bounds.height() * 0.52f, bounds.width() * 100.0f * 0.78f / RangesKt.coerceAtLeast(measureText, 1.0f)));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyph box vertically on the
            // bounds center.
            canvas.drawText(text, bounds.centerX(), bounds.centerY() - ((metrics.ascent + metrics.descent) / 2), textPaint);
            return;
        }
        if (!items.isEmpty()) {
            // More than four items use a 3x3 grid, otherwise 2x2, and at most grid squared items
            // are drawn. A 13% margin, taken from the width, is used both horizontally and at the
            // top. For width 100 and 6 items: the cell is 24.67, the icon 20.72, and the inset
            // 1.97.
            int grid = items.size() > 4 ? 3 : 2;
            int coerceAtMost = Math.min(items.size(), grid * grid);
            float width = bounds.width() * 0.13f;
            float width2 = bounds.width() - (width * 2);
            float columns = grid;
            float cellStep = width2 / columns;
            float iconSize = cellStep * 0.84f;
            for (int i = 0; i < coerceAtMost; i++) {
                float left = bounds.left + width + ((i % grid) * cellStep);
                float inset = (cellStep - iconSize) / 2;
                float left2 = left + inset;
                float top = bounds.top + width + ((i / grid) * cellStep) + inset;
                drawElement(canvas, (AppKey) items.get(i), new RectF(left2, top, left2 + iconSize, top + iconSize), 1.0f);
            }
        }
    }

    public final void drawCaption(Canvas c, String text, float cx, float y, float width) {
        // Widths that differ only in fractions share one cache entry.
        String cacheKey = text + '@' + ((int) width);
        HashMap<String, String> cache = ellipsizeCache;
        Object cached = cache.get(cacheKey);
        TextPaint textPaint = captionPaint;
        if (cached == null) {
            cached = TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END).toString();
            cache.put(cacheKey, (String) cached);
        }
        // y is the top of the text. The ascent is negative, so subtracting it turns y into a
        // baseline.
        c.drawText((String) cached, cx, y - textPaint.ascent(), textPaint);
    }

    /**
     * Resolves a name against imageDir, the same directory drawPage decodes images from.
     */
    public final File fileFor(String f) {
        return new File(imageDir, f);
    }
}
