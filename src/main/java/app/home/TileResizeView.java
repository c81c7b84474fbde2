/*
 * Draws a dimmed overlay around one HomeItem's cell rectangle and lets a drag resize or move that
 * item in whole cells. cellRect rebuilds the rectangle from the item's fields on every call, so
 * drawing and touch handling always match the current bounds. A touch down chooses which edges
 * follow the finger and saves the starting bounds. Each move recomputes a target from that
 * snapshot and the total finger offset, clamps it to the grid, and writes it into the item only
 * when the layout's canPlace accepts it. Up or cancel ends the drag, and a down far outside the
 * item closes the panel.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.example.matomehome.MainActivity;

import kotlin.ranges.RangesKt;

/** アイテムのふち・角・中央をドラッグして、セル単位で大きさと位置を変えるオーバーレイ。 */
public final class TileResizeView extends View {
    public final MainActivity home;
    public final HomeItem item;
    public final Paint borderPaint, handlePaint, handleFillPaint, dimPaint;
    public final Paint labelPaint, edgePaint;

    /**
     * True from a touch down that starts a drag until the next up or cancel; while false, moves
     * are ignored and no edge is highlighted.
     */
    public boolean resizing;
    /**
     * Which edges follow the finger; all four set at once means the whole item moves and keeps its
     * size.
     */
    public boolean resizeLeft, resizeTop, resizeRight, resizeBottom;
    /**
     * Finger position at touch down; every move is measured from here rather than from the
     * previous event, so rounding to cells doesn't add up.
     */
    public float dragX, dragY;
    /**
     * Item x, y, width and height in cells, saved at touch down.
     */
    public int[] startBounds = new int[]{0, 0, 0, 0};

    /**
     * ctx supplies the View context and the dp conversions for the paints; host is the activity
     * whose workspace, layout and panel the overlay drives.
     */
    public TileResizeView(MainActivity ctx, MainActivity host, HomeItem item) {
        super(ctx);
        this.home = host;
        this.item = item;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG); borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE); borderPaint.setStrokeWidth(UiUtil.dpToPx(ctx, 2));
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG); handlePaint.setColor(0xFFFFFFFF);
        handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); handleFillPaint.setColor(0xFF1E88E5);
        dimPaint = new Paint(); dimPaint.setColor(0x55000000);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG); labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextSize(UiUtil.dpToPx(ctx, 14)); labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setShadowLayer(UiUtil.dpToPx(ctx, 3), 0, 0, 0xFF000000);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG); edgePaint.setColor(0xFF64B5F6);
        edgePaint.setStyle(Paint.Style.STROKE); edgePaint.setStrokeWidth(UiUtil.dpToPx(ctx, 4));
        edgePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Item bounds in pixels: workspace padding plus cell index times cell size, then shifted by
     * the workspace's offset relative to the root view. Example: padding 16, cellW 100, x 2 and
     * width 3 give left 216 and right 516 before the shift.
     */
    public final RectF cellRect() {
        Workspace ws = home.getWorkspace();
        float left = ws.getPaddingLeft() + item.x * ws.getCellW();
        float top = ws.getPaddingTop() + item.y * ws.getCellH();
        float w = item.width * ws.getCellW(), h = item.height * ws.getCellH();
        RectF r = new RectF(left, top, left + w, top + h);
        Rect off = UiUtil.getBoundsRelativeTo(home.getWorkspace(), home.getRoot());
        r.offset(off.left, off.top);
        return r;
    }

    public final HomeItem getItem() { return item; }

    @Override
    public final void onDraw(Canvas canvas) {
        RectF b = cellRect();

        // Four non-overlapping rectangles dim everything above, below, left and right of b,
        // leaving the item itself undimmed.
        canvas.drawRect(0, 0, getWidth(), b.top, dimPaint);
        canvas.drawRect(0, b.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, b.top, b.left, b.bottom, dimPaint);
        canvas.drawRect(b.right, b.top, getWidth(), b.bottom, dimPaint);

        canvas.drawRoundRect(b, UiUtil.viewDpToPx(this, 10), UiUtil.viewDpToPx(this, 10), borderPaint);

        if (resizing) {
            Paint ep = edgePaint;
            // A whole-item move highlights the full outline; otherwise each active edge gets a
            // line inset 8dp at both ends so it stops short of the rounded corners.
            boolean all = resizeLeft && resizeTop && resizeRight && resizeBottom;
            if (all) {
                canvas.drawRoundRect(b, UiUtil.viewDpToPx(this, 10), UiUtil.viewDpToPx(this, 10), ep);
            } else {
                float inset = UiUtil.viewDpToPx(this, 8);
                if (resizeLeft) canvas.drawLine(b.left, b.top + inset, b.left, b.bottom - inset, ep);
                if (resizeRight) canvas.drawLine(b.right, b.top + inset, b.right, b.bottom - inset, ep);
                if (resizeTop) canvas.drawLine(b.left + inset, b.top, b.right - inset, b.top, ep);
                if (resizeBottom) canvas.drawLine(b.left + inset, b.bottom, b.right - inset, b.bottom, ep);
            }
        }

        // Four edge midpoints, then four corners; each handle is a white 11dp circle with a 7dp
        // blue dot on top.
        float[][] handles = {
            { b.left, b.centerY() }, { b.centerX(), b.top },
            { b.right, b.centerY() }, { b.centerX(), b.bottom },
            { b.left, b.top }, { b.right, b.top },
            { b.left, b.bottom }, { b.right, b.bottom },
        };
        for (float[] h : handles) {
            canvas.drawCircle(h[0], h[1], UiUtil.viewDpToPx(this, 11), handlePaint);
            canvas.drawCircle(h[0], h[1], UiUtil.viewDpToPx(this, 7), handleFillPaint);
        }

        // Size in cells, e.g. width 3 and height 2 shows "3 × 2", placed below the activity's top
        // inset with the hint line under it.
        String sizeText = item.width + " × " + item.height;
        canvas.drawText(sizeText, getWidth() / 2f, home.topInset + UiUtil.viewDpToPx(this, 34), labelPaint);

        canvas.drawText("ふち・角を引っぱる／真ん中で動かす／外をタップで終わり",
            getWidth() / 2f, home.topInset + UiUtil.viewDpToPx(this, 56), labelPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        Workspace ws = home.getWorkspace();
        HomeItem item = this.item;
        int action = e.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            float x = e.getX(), y = e.getY();
            RectF b = cellRect();
            float slop = UiUtil.viewDpToPx(this, 56);

            // A down more than 56dp outside the item on any side ends the session instead of
            // starting a drag.
            if (x < b.left - slop || x > b.right + slop
                || y < b.top - slop || y > b.bottom + slop) {
                home.hidePanel(); return true;
            }

            // ふち付近ならその辺を、どの辺にも近くなければ全体を動かす。
            float zoneW = Math.min(b.width() / 3f, slop);
            float zoneH = Math.min(b.height() / 3f, slop);
            // Each edge zone is a third of the item's size, capped at 56dp, so small items still
            // keep a middle. Left wins over right and top over bottom when zones overlap. Example:
            // width 90 gives zoneW 30, so a touch 20px inside the left edge sets only resizeLeft.
            resizeLeft = x < b.left + zoneW;
            resizeRight = !resizeLeft && x > b.right - zoneW;
            resizeTop = y < b.top + zoneH;
            resizeBottom = !resizeTop && y > b.bottom - zoneH;

            // No edge zone was hit, so the touch is in the middle and all four flags together mean
            // move.
            if (!resizeLeft && !resizeRight && !resizeTop && !resizeBottom) {
                resizeLeft = resizeRight = resizeTop = resizeBottom = true;
            }

            resizing = true;
            dragX = e.getX(); dragY = e.getY();
            // A new snapshot on each down, so moves compute from it even after the item's fields
            // change mid-drag.
            startBounds = new int[]{ item.x, item.y, item.width, item.height };
            invalidate();
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            if (!resizing) return true;
            int wsCols = ws.getCols(), wsRows = ws.getRows();

            // Total drag, rounded to whole cells: with cellW 100, 160px to the right gives 2 and
            // 140px gives 1.
            int dxCell = Math.round((e.getX() - dragX) / ws.getCellW());
            int dyCell = Math.round((e.getY() - dragY) / ws.getCellH());
            int[] sb = startBounds;
            int sx = sb[0], sy = sb[1], sw = sb[2], sh = sb[3];

            int newX1 = sx, newY1 = sy, newX2 = sx + sw, newY2 = sy + sh;
            boolean allEdges = resizeLeft && resizeTop && resizeRight && resizeBottom;

            if (allEdges) {
                // A move clamps the offset so the item stays inside the grid at its current size;
                // e.g. sx 3, sw 2 and 5 columns allow dx only from -3 to 0.
                int cdx = RangesKt.coerceIn(dxCell, -sx, wsCols - (sx + sw));
                int cdy = RangesKt.coerceIn(dyCell, -sy, wsRows - (sy + sh));
                newX1 = sx + cdx; newX2 = sx + sw + cdx;
                newY1 = sy + cdy; newY2 = sy + sh + cdy;
            } else {
                // A resize keeps at least one cell: each moving edge stops one cell before the
                // opposite edge and at the grid border.
                if (resizeLeft) newX1 = RangesKt.coerceIn(newX1 + dxCell, 0, newX2 - 1);
                if (resizeRight) newX2 = RangesKt.coerceIn(newX2 + dxCell, newX1 + 1, wsCols);
                if (resizeTop) newY1 = RangesKt.coerceIn(newY1 + dyCell, 0, newY2 - 1);
                if (resizeBottom) newY2 = RangesKt.coerceIn(newY2 + dyCell, newY1 + 1, wsRows);
            }

            // 候補を 3 段階（両軸→x軸のみ→y軸のみ）で試し、最初に通るものを採用。
            int[][] candidates = {
                { newX1, newY1, newX2 - newX1, newY2 - newY1 },
                { newX1, item.y, newX2 - newX1, item.height },
                { item.x, newY1, item.width, newY2 - newY1 },
            };
            // If the full change is blocked, the x-only and then the y-only change are tried, so
            // the item can still slide along a free axis. A candidate equal to the current bounds
            // stops the search because nothing would change.
            for (int[] c : candidates) {
                if (c[0] == item.x && c[1] == item.y && c[2] == item.width && c[3] == item.height) break;
                if (c[2] < 1 || c[3] < 1) continue;
                if (home.getLayout().isAreaFree(
                    item.page, c[0], c[1], c[2], c[3],
                    wsCols, wsRows, item)) {
                    // Only an accepted candidate reaches the item; the workspace is laid out
                    // again, and a group card rebinds so its grid columns follow the new width.
                    item.x = c[0]; item.y = c[1];
                    item.width = c[2]; item.height = c[3];
                    home.getWorkspace().requestLayout();
                    View v = home.viewByKey.get(item.id);
                    if (v instanceof GroupPanelView) ((GroupPanelView) v).bind();
                    invalidate();
                    break;
                }
            }
            return true;
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only the highlight ends here; the item already holds the last accepted bounds.
            resizing = false; invalidate(); return true;
        }
        return true;
    }
}
