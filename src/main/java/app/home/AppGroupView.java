/*
 * Draws a preview of the IconEditor's working group into bounds, and draws nothing until bounds
 * has a positive height. New groups, and groups whose display is not "icon", get the card
 * layout: a rounded gradient background, an optional title band, then a four-column grid of app
 * cells clipped to the card. That grid starts with the group's own lead cell when enabled, and
 * shows the first eight repository apps when the group has none. Otherwise the group is drawn as
 * one icon with a caption below it.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import kotlin.collections.CollectionsKt;
import com.example.matomehome.MainActivity;
import text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

// Preview of the edited group: either its icon with a caption, or its card with the apps in four columns.
// An empty group shows the first apps as a sample.
public final class AppGroupView extends View {
    public final IconEditor state;
    public final Paint labelPaint;
    /**
     * Starts empty, so onDraw draws nothing until the owner assigns real bounds.
     */
    public RectF bounds = new RectF();

    public AppGroupView(IconEditor e) {
        super(e.activity);
        this.state = e;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        MainActivity c = e.activity;
        p.setTextSize(UiUtil.dpToPx(c, 12.5f));
        p.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        p.setLetterSpacing(0.06f);
        // A 3dp shadow, offset 1dp downward in semi-transparent black, keeps the title legible
        // over the card's colors.
        p.setShadowLayer(
                UiUtil.dpToPx(c, 3.0f), 0f, UiUtil.dpToPx(c, 1.0f), 0xAA000000);
        this.labelPaint = p;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bounds.height() <= 0) return;
        IconEditor ed = state;
        ElementRenderer pr = ed.activity.getPainter();
        RectF f2 = bounds;
        float ph = UiUtil.viewDpToPx(this, 16.0f);
        GroupData work = ed.working;
        if (ed.isNew || !Objects.equals(work.display, "icon")) {
            // The card is inset 16dp on each side, 8dp at the top and 24dp at the bottom.
            RectF rect = new RectF(f2.left + ph,
                    f2.top + UiUtil.viewDpToPx(this, 8.0f),
                    f2.right - ph, f2.bottom - UiUtil.viewDpToPx(this, 24.0f));
            float strokeW = UiUtil.viewDpToPx(this, 1.0f);
            RoundedGradientDrawable drw = new RoundedGradientDrawable(work, strokeW);
            drw.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            drw.draw(canvas);
            float y = rect.top;

            if (work.showTitle) {
                Paint lp = labelPaint;
                lp.setColor(work.titleColor);
                float titleH = UiUtil.viewDpToPx(this, 30.0f);
                Paint.FontMetrics fm = lp.getFontMetrics();
                String text = StringsKt.isBlank(work.name) ? "グループ" : work.name;
                // The text is centred in a 30dp band and nudged 2dp down; subtracting (ascent +
                // descent) / 2 centres the glyphs on the baseline because ascent is negative. A
                // blank name falls back to a fixed label.
                canvas.drawText(text, rect.left + UiUtil.viewDpToPx(this, 14.0f),
                        y + (titleH / 2f)
                                + UiUtil.viewDpToPx(this, 2.0f)
                                - (fm.ascent + fm.descent) / 2f, lp);
                // The app grid starts below the title band.
                y += titleH;
            }
            int i = 0;
            MainActivity activity = ed.activity;
            List apps;
            if (!work.apps.isEmpty()) {
                apps = work.apps;
            } else {
                // Sample: the keys of the first eight repository entries
                Collection<AppEntry> all = (Collection<AppEntry>) activity.getRepo().apps;
                Iterable firstEntries;
                // With more than eight entries only the first eight in iteration order are taken;
                // otherwise all entries are copied.
                if (8 < all.size()) {
                    ArrayList<AppEntry> taken = new ArrayList<>(8);
                    Iterator<AppEntry> entries = all.iterator();
                    int n = 0;
                    while (entries.hasNext()) {
                        taken.add(entries.next());
                        if (++n == 8) {
                            break;
                        }
                    }
                    int size = taken.size();
                    if (size != 0) {
                        if (size != 1) {
                            firstEntries = taken;
                        } else {
                            firstEntries = CollectionsKt.listOf(taken.get(0));
                        }
                    } else {
                        firstEntries = CollectionsKt.emptyList();
                    }
                } else {
                    firstEntries = CollectionsKt.toList(all);
                }
                ArrayList<AppKey> sample = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(firstEntries, 10));
                for (AppEntry entry : (Iterable<AppEntry>) firstEntries) {
                    sample.add(entry.app);
                }
                apps = sample;
            }
            // Rows are however many 92dp rows fit, but at least one. For example, 300dp of height
            // gives 3 rows of 100dp each, and each cell is a quarter of the card width.
            int rows = Math.max(1, (int) ((rect.bottom - y) / UiUtil.viewDpToPx(this, 92.0f)));
            float cellW = rect.width() / 4;
            float cellH = (rect.bottom - y) / rows;
            canvas.save();
            // The clip keeps cells inside the card; save and restore undo it before the method
            // returns.
            canvas.clipRect(rect);
            // The first cell shows the group itself when enabled
            if (work.lead) {
                pr.drawCard(canvas, rect.left, y, cellW, cellH, activity.getIconSize(),
                        activity.getSettings().isLabels(), work.name,
                        new DispatchAction(pr, canvas, ed, 2));
                // The lead cell occupies slot 0, which shifts every app one slot later.
                i = 1;
            }
            for (AppKey key : (List<AppKey>) apps) {
                // The grid holds 4 × rows cells and further apps are skipped; with a lead cell one
                // fewer app fits.
                if (i >= 4 * rows) {
                    break;
                }
                float left = rect.left;
                // Slot i sits in column i % 4 and row i / 4, e.g. i = 5 gives column 1, row 1.
                pr.drawCard(canvas, i % 4 * cellW + left, i / 4 * cellH + y, cellW, cellH,
                        activity.getIconSize(), activity.getSettings().isLabels(),
                        activity.getRepo().getAppLabel(key),
                        new RectDrawAction(pr, canvas, key, ed, 1));
                i++;
            }
            canvas.restore();
            return;
        }

        // The icon takes 55% of the height, capped at 110dp, and is centred in the height left
        // after reserving 24dp for the caption. For example, 200dp of height gives a 110dp icon at
        // top + (200 − 110 − 24) / 2 = 33dp.
        float iconSize = Math.min(f2.height() * 0.55f,
                UiUtil.viewDpToPx(this, 110.0f));
        float iconX = f2.centerX() - (iconSize / 2f);
        float iconY = f2.top + (f2.height() - iconSize - UiUtil.viewDpToPx(this, 24.0f)) / 2f;
        pr.drawPage(canvas, work,
                new RectF(iconX, iconY, iconX + iconSize, iconY + iconSize));

        String text = StringsKt.isBlank(work.name) ? "グループ" : work.name;
        // The caption sits 8dp below the icon and may be as wide as bounds minus 16dp on each
        // side.
        pr.drawCaption(canvas, text, bounds.centerX(),
                iconY + iconSize + UiUtil.viewDpToPx(this, 8.0f),
                bounds.width() - (ph * 2f));
    }
}
