/*
 * Draws a scrollable grid of app cards, optionally preceded by a lead group card in slot 0, and
 * turns touches into scrolling, flings, taps and drop-position feedback. Layout is pure
 * arithmetic: slotAt maps a point to a slot, cellRect maps a slot back to a rectangle, and both
 * shift by pos along the scroll axis. App indices equal slot indices minus getOff(). In vertical
 * mode slots fill rows of cols cells; in horizontal mode they fill columns from top to bottom,
 * with the per-column count derived from the view height and rowH. onTouchEvent moves pos directly
 * while dragging and hands flings to the OverScroller, which computeScroll reads back each frame.
 */
package app.home;

import app.callback.ItemCallback;
import app.callback.NullaryOperation;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.example.matomehome.MainActivity;

import java.util.List;

public final class AppGrid extends View {
    public final MainActivity home;
    /**
     * App keys drawn in order; the app at index i occupies slot i + getOff().
     */
    public List<AppKey> apps;
    /**
     * Cells per row in vertical mode and visible columns in horizontal mode; the cell width is
     * always getWidth() / cols, and a zero value makes index % cols in cellRect throw.
     */
    public int cols;
    /**
     * Requested row height in pixels; rowHeight() uses it unchanged only in vertical mode without
     * fitRows.
     */
    public float rowH;
    /**
     * App index that onDraw skips, or -1 to draw every app.
     */
    public int hidden;
    public ItemCallback onClick;
    public NullaryOperation onLeadClick;
    /**
     * App index where a dragged item would be inserted (0 to apps.size()), or -1 when no drop is
     * pending; updateDropTarget sets dropTarget and dropAfter alongside it.
     */
    public int dropAt;
    public boolean dropAfter;
    public int dropTarget;
    public boolean horizontal;
    public boolean fitRows;
    /**
     * Scroll offset in pixels along the active axis, subtracted from cell positions in cellRect
     * and added to touch positions in slotAt.
     */
    public float pos;
    public float sat;
    /**
     * Optional group card drawn in slot 0; while it is set, every app moves one slot later.
     */
    public GroupData lead;
    public final OverScroller scroller;
    /**
     * downPos always holds the raw X and downCross the raw Y of the down event, whatever the
     * orientation; lastPos holds the previous coordinate along the scroll axis.
     */
    public float downPos;
    public float downCross;
    public float lastPos;
    public boolean dragging;
    /**
     * App index under the finger at touch down, or -1; it is cleared once the finger moves past
     * the slop or a drag starts.
     */
    public int pressedIndex;
    /**
     * True while the lead card is pressed and no drag has started.
     */
    public boolean pressed;
    public final int touchSlop;
    public VelocityTracker velocityTracker;
    public final Paint highlightPaint;

    public AppGrid(MainActivity activity, MainActivity context) {
        super(activity);
        this.home = context;
        this.apps = (List) kotlin.collections.CollectionsKt.emptyList();
        this.cols = 4;
        // In these fields -1 means no app is hidden, no drop is pending and nothing is pressed.
        this.hidden = -1;
        this.dropAt = -1;
        this.sat = 1.0f;
        this.scroller = new OverScroller(activity);
        this.pressedIndex = -1;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        Paint highlightPaintV = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaintV.setColor(0x33FFFFFF);
        this.highlightPaint = highlightPaintV;
        this.dropTarget = -1;
    }

    /**
     * Number of slots in front of the first app: 1 when a lead card is shown, otherwise 0.
     */
    private int getOff() {
        return this.lead != null ? 1 : 0;
    }

    /**
     * Returns the app index under (x, y) only when the point lands on the drawn icon area of that
     * cell, not anywhere in the cell; otherwise it returns -1.
     */
    public final int indexAt(float x, float y) {
        RectF cellRectV;
        int firstIndex = this.cellIndexAt(x, y);
        if (firstIndex < 0) {
            return -1;
        }
        // cellIndexAt returns an app index but cellRect expects a slot index, so the lead offset
        // is added back.
        int adjustedIndex = firstIndex + this.getOff();
        cellRectV = this.cellRect(adjustedIndex);
        MainActivity context = this.home;
        ElementRenderer theme = context.getPainter();
        float cardLeft = cellRectV.left;
        float cardTop = cellRectV.top;
        float cardWidth = cellRectV.width();
        float cardHeight = cellRectV.height();
        float iconSize = (float) context.getIconSize();
        boolean showLabels = context.getSettings().isLabels();
        float labelExtraH = 0.0f;
        float density = theme.density;
        if (showLabels) {
            labelExtraH = (4 * density) + theme.captionPaint.getTextSize() * 1.35f;
        }
        // The icon is limited by the configured size, by 86% of the card width and by the height
        // left after the label and a 4dp margin; a 100px wide card caps it at 86px.
        float availableIconH = cardHeight - labelExtraH - (4 * density);
        float widthConstrainedIconSize = 0.86f * cardWidth;
        float visualIconSize = Math.min(iconSize, Math.min(widthConstrainedIconSize, availableIconH));
        visualIconSize = kotlin.ranges.RangesKt.coerceAtLeast(visualIconSize, 8 * density);
        // The hit area is the drawn icon (with its label when shown), grown by 4dp.
        if (showLabels) {
            float labelHeight = visualIconSize + labelExtraH;
            float iconTop = cardTop + ((cardHeight - labelHeight) / 2.0f);
            // With a label, the hit box is widened to the icon plus 10dp on each side, but never
            // wider than the card.
            float iconHalfWidth = Math.min(cardWidth / 2.0f, (visualIconSize / 2.0f) + (10 * density));
            float iconLeft = cardLeft + (cardWidth / 2.0f) - iconHalfWidth;
            cellRectV = new RectF(
                    iconLeft,
                    iconTop,
                    iconLeft + (iconHalfWidth * 2.0f),
                    iconTop + labelHeight);
        } else {
            float labelHeight = visualIconSize;
            float iconTop = cardTop + ((cardHeight - labelHeight) / 2.0f);
            float iconHalfWidth = visualIconSize / 2.0f;
            float iconLeft = cardLeft + (cardWidth / 2.0f) - iconHalfWidth;
            cellRectV = new RectF(
                    iconLeft,
                    iconTop,
                    iconLeft + (iconHalfWidth * 2.0f),
                    iconTop + labelHeight);
        }

        // Negative insets grow the rectangle by 4dp on every side.
        cellRectV.inset(-(UiUtil.viewDpToPx(this, 4.0f)), -(UiUtil.viewDpToPx(this, 4.0f)));
        return cellRectV.contains(x, y) ? firstIndex : -1;
    }

    /**
     * In horizontal or fitRows mode the view height is split into a whole number of equal rows
     * close to rowH. For example, a height of 1000px with kotlin.ranges.RangesKt.coerceAtLeast(rowH, 1.0f) giving 300 rounds to
     * 3 rows of 333.3px each. In any other mode rowH is returned as it is.
     */
    public final float rowHeight() {
        float value;
        if (this.horizontal || this.fitRows) {
            value = (float) this.getHeight() / Math.max(1, Math.round((float) this.getHeight() / kotlin.ranges.RangesKt.coerceAtLeast(this.rowH, 1.0f)));
        } else {
            value = this.rowH;
        }
        return value;
    }

    /**
     * Maps a point inside the view to an app index; it returns -1 outside the view, on the lead
     * slot, or past the last app.
     */
    public final int cellIndexAt(float x, float y) {
        if (!(x < 0.0f) && !(y < 0.0f) && !(x >= (float) this.getWidth()) && !(y >= (float) this.getHeight())) {
            int result = this.slotAt(x, y) - this.getOff();
            if (result >= 0 && result < this.apps.size()) {
                return result;
            }
        }
        return -1;
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        boolean result;
        // Reports scrolling only on the grid's own axis, with a 1px tolerance: the positive
        // direction needs pos below maxScroll() - 1 and the negative direction needs pos above 1.
        if (this.horizontal && ((float) direction > 0.0f ? this.pos < this.maxScroll() - 1.0f : this.pos > 1.0f)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final boolean canScrollVertically(int direction) {
        boolean result;
        // Same test as canScrollHorizontally, for vertical mode.
        if (!this.horizontal && ((float) direction > 0.0f ? this.pos < this.maxScroll() - 1.0f : this.pos > 1.0f)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final void computeScroll() {
        // While a fling or snap animation runs, the scroller's coordinate on the active axis
        // becomes pos and another frame is requested; once computeScrollOffset returns false, no
        // further frames are posted from here.
        if (this.scroller.computeScrollOffset()) {
            float offset;
            if (this.horizontal) {
                offset = this.scroller.getCurrX();
            } else {
                offset = this.scroller.getCurrY();
            }
            this.pos = kotlin.ranges.RangesKt.coerceIn(offset, 0.0f, this.maxScroll());
            this.postInvalidateOnAnimation();
        }

    }

    /**
     * Returns the position, from 0 to apps.size(), where an item dropped at (x, y) would be
     * inserted.
     */
    public final int insertionIndex(float x, float y) {
        int originalIndex = this.slotAt(kotlin.ranges.RangesKt.coerceIn(x, 0.0f, (float) this.getWidth() - 1.0f), kotlin.ranges.RangesKt.coerceIn(y, 0.0f,
                (float) this.getHeight() - 1.0f)) - this.getOff();
        // A negative index means the lead slot and maps to the front; slots past the list map to
        // the end.
        if (originalIndex < 0) {
            originalIndex = 0;
        } else if (originalIndex >= this.apps.size()) {
            originalIndex = this.apps.size();
        } else {
            RectF cellRectV = this.cellRect(originalIndex + this.getOff());
            boolean doubleCheckV;
            // A point in the second half of a cell means insert after it. Horizontal mode fills
            // columns downward, so the next item lies below and Y decides; vertical mode compares
            // X. Example: with cols 4, width 400, row height 100, pos 0 and no lead, the point
            // (260, 150) gives slot 6, whose centerX is 250, so the result is 7.
            if (this.horizontal ? y > cellRectV.centerY() : x > cellRectV.centerX()) {
                doubleCheckV = true;
            } else {
                doubleCheckV = false;
            }

            if (doubleCheckV) {
                ++originalIndex;
            }
        }

        return originalIndex;
    }

    public final boolean isLeadTouched(float x, float y) {
        boolean result;
        if (this.lead != null && x >= 0.0f && y >= 0.0f && x < ((float) this.getWidth()) && y < ((float) this.getHeight()) && this.slotAt(x, y) == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Recomputes the drop position for the pointer and redraws only when dropAt, dropTarget or
     * dropAfter actually changes.
     */
    public final void updateDropTarget(float x, float y) {
        int insertIndex = this.insertionIndex(x, y);
        int currentSlot = this.slotAt(kotlin.ranges.RangesKt.coerceIn(x, 0.0f, (float) this.getWidth() - 1.0f),
                kotlin.ranges.RangesKt.coerceIn(y, 0.0f, (float) this.getHeight() - 1.0f)) - this.getOff();
        // dropTarget and dropAfter pick the cell edge the drop indicator is drawn at.
        int targetValue = 0;
        boolean after = false;
        // An empty list leaves target 0 with the indicator before it.
        if (!apps.isEmpty()) {
            // Inserting at the end puts the indicator after the last app.
            if (insertIndex >= this.apps.size()) {
                targetValue = this.apps.size() - 1;
                after = true;
            } else if (horizontal) {
                targetValue = insertIndex;
            } else {
                // In vertical mode, if the pointer is still over the app just before the insertion
                // point, the indicator sits on that app's trailing edge; otherwise it sits on the
                // leading edge of the app at the insertion point. Horizontal mode always uses the
                // leading edge.
                targetValue = insertIndex - 1;
                if (currentSlot != targetValue) {
                    targetValue = insertIndex;
                    after = false;
                } else {
                    after = true;
                }
            }
        }
        if (this.dropAt != insertIndex || this.dropTarget != targetValue || this.dropAfter != after) {
            this.dropTarget = targetValue;
            this.dropAfter = after;
            this.setDropAt(insertIndex);
            this.invalidate();
        }

    }

    /**
     * Returns {x, top, bottom} of a vertical indicator line in view coordinates, or null when no
     * drop is pending or the view has no width yet.
     */
    public final float[] dropIndicatorPoints() {
        if (this.dropAt >= 0 && this.getWidth() != 0) {
            RectF cellRectV;
            // With no apps, the line is placed against the first app slot.
            if (this.apps.isEmpty()) {
                cellRectV = this.cellRect(this.getOff());
            } else if (this.dropAfter) {
                cellRectV = this.cellRect(this.dropTarget + this.getOff());
            } else {
                cellRectV = this.cellRect(this.dropAt + this.getOff());
            }

            // The trailing edge of dropTarget's cell is used when dropAfter is set, otherwise the
            // leading edge of dropAt's cell; c.b_2.c also receives 6dp margins from both view
            // edges.
            float x = kotlin.ranges.RangesKt.coerceIn(
                    this.dropAfter ? cellRectV.right : cellRectV.left,
                    UiUtil.viewDpToPx(this, 6.0f),
                    (float) this.getWidth() - UiUtil.viewDpToPx(this, 6.0f));
            float inset = UiUtil.viewDpToPx(this, 10.0f);
            // Top and bottom are inset 10dp inside the cell and never come closer than 10dp to the
            // view's top or bottom.
            return new float[]{
                    x,
                    Math.max(cellRectV.top + inset, inset),
                    Math.min(cellRectV.bottom - inset, (float) this.getHeight() - inset)};
        } else {
            return null;
        }
    }

    public final List<AppKey> getApps() {
        return this.apps;
    }

    public final int getCols() {
        return this.cols;
    }

    public final int getDropAt() {
        return this.dropAt;
    }

    public final boolean getFitRows() {
        return this.fitRows;
    }

    public final int getHidden() {
        return this.hidden;
    }

    public final boolean getHorizontal() {
        return this.horizontal;
    }

    public final GroupData getLead() {
        return this.lead;
    }

    public final ItemCallback getOnClick() {
        return this.onClick;
    }

    public final NullaryOperation getOnLeadClick() {
        return this.onLeadClick;
    }

    public final float getPos() {
        return this.pos;
    }

    public final float getRowH() {
        return this.rowH;
    }

    public final float getSat() {
        return this.sat;
    }

    /**
     * Largest scroll offset: the content length on the scroll axis minus the view length, never
     * negative, and 0 before the view is measured. The lead card counts as one item.
     */
    public final float maxScroll() {
        int itemCount = this.apps.size() + this.getOff();
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            return 0.0f;
        }
        if (this.horizontal) {
            // cols2 is the number of cells stacked in each column in horizontal mode, and rows is
            // the number of columns needed. Example: 11 items at 3 per column need 4 columns; at
            // width 400 and cols 4 each column is 100px, so the content is 400px and the result is
            // 0.
            int cols2 = Math.max(1, Math.round((float) this.getHeight() / kotlin.ranges.RangesKt.coerceAtLeast(this.rowH, 1.0f)));
            int rows = (int) Math.ceil((float) itemCount / (float) cols2);
            float contentWidth = (float) this.getWidth() / (float) this.cols * (float) rows;
            return Math.max(0.0f, contentWidth - (float) this.getWidth());
        }
        // Vertical example: 11 items in 4 columns need 3 rows; at 300px per row the content is
        // 900px, so an 800px view can scroll 100px.
        int rows = (int) Math.ceil((float) itemCount / (float) this.cols);
        float contentHeight = this.rowHeight() * (float) rows;
        return Math.max(0.0f, contentHeight - (float) this.getHeight());
    }

    /**
     * Inverse of cellRect: turns a view point into a slot index (lead included) by adding pos on
     * the scroll axis and dividing by the cell size. The result is not bounded by the item count,
     * so callers compare it with apps.size() themselves.
     */
    public final int slotAt(float x, float y) {
        float cellW = (float) this.getWidth() / (float) this.cols;
        float cellH = this.rowHeight();
        int slotIndex;
        if (this.horizontal) {
            int column = (int) ((x + this.pos) / cellW);
            int row = kotlin.ranges.RangesKt.coerceIn((int) (y / cellH), 0,
                    Math.max(1, Math.round((float) this.getHeight() / kotlin.ranges.RangesKt.coerceAtLeast(this.rowH, 1.0f))) - 1);
            // Slots run down each column first, so the column times the per-column count plus the
            // row gives the slot.
            slotIndex = column * Math.max(1, Math.round((float) this.getHeight() / kotlin.ranges.RangesKt.coerceAtLeast(this.rowH, 1.0f))) + row;
        } else {
            int column = kotlin.ranges.RangesKt.coerceIn((int) (x / cellW), 0, this.cols - 1);
            slotIndex = (int) ((y + this.pos) / cellH) * this.cols + column;
        }
        return slotIndex;
    }

    /**
     * Returns a slot's rectangle in view coordinates, already shifted by pos, so it may lie partly
     * or wholly outside the view; onDraw skips those.
     */
    public final RectF cellRect(int index) {
        float cellW = (float) this.getWidth() / (float) this.cols;
        float cellH = this.rowHeight();
        if (this.horizontal) {
            int rowCount = Math.max(1, Math.round((float) this.getHeight() / kotlin.ranges.RangesKt.coerceAtLeast(this.rowH, 1.0f)));
            // Horizontal slots are column-major: index / rowCount picks the column and index %
            // rowCount picks the row.
            float left = (float) (index / rowCount) * cellW - this.pos;
            float top = (float) (index % rowCount) * cellH;
            return new RectF(left, top, left + cellW, top + cellH);
        } else {
            float left = (float) (index % this.cols) * cellW;
            float top = (float) (index / this.cols) * cellH - this.pos;
            return new RectF(left, top, left + cellW, top + cellH);
        }
    }

    @Override
    public final void onDraw(Canvas c) {
        MainActivity activity = this.home;
        ElementRenderer painter = activity.getPainter();
        boolean showLabels = activity.getSettings().isLabels();
        float cellSize;
        if (this.lead != null) {
            RectF rect = this.cellRect(0);
            if (this.pressed && !this.dragging) {
                // The highlight is inset 4dp horizontally and 2dp vertically, with 12dp corner
                // radii.
                c.drawRoundRect(rect.left + (UiUtil.viewDpToPx(this, 4.0f)),
                        rect.top + (UiUtil.viewDpToPx(this, 2.0f)),
                        rect.right - (UiUtil.viewDpToPx(this, 4.0f)),
                        rect.bottom - (UiUtil.viewDpToPx(this, 2.0f)),
                        UiUtil.viewDpToPx(this, 12.0f),
                        UiUtil.viewDpToPx(this, 12.0f),
                        this.highlightPaint);
            }

            // The lead card is skipped only once it has scrolled fully past the top or left edge.
            if (rect.right >= 0.0F && rect.bottom >= 0.0F) {
                cellSize = rect.width();
                float cellHeight = rect.height();
                painter.drawCard(c, rect.left, rect.top, cellSize, cellHeight, activity.getIconSize(), showLabels, this.lead.name, new DispatchAction(painter, c, this.lead, 0));
            }
        }

        int i = 0;

        for (int count = this.apps.size(); i < count; ++i) {
            int index = this.getOff() + i;
            RectF rect = this.cellRect(index);
            // Cells that lie entirely outside the view, and the hidden app, are not drawn.
            if (!(rect.right < 0.0F) && !(rect.bottom < 0.0F) && !(rect.left > (float) this.getWidth()) && !(rect.top > (float) this.getHeight()) && i != this.hidden) {
                if (i == this.pressedIndex && !this.dragging) {
                    c.drawRoundRect(rect.left + (UiUtil.viewDpToPx(this, 4.0f)),
                            rect.top + (UiUtil.viewDpToPx(this, 2.0f)),
                            rect.right - (UiUtil.viewDpToPx(this, 4.0f)),
                            rect.bottom - (UiUtil.viewDpToPx(this, 2.0f)),
                            UiUtil.viewDpToPx(this, 12.0f),
                            UiUtil.viewDpToPx(this, 12.0f),
                            this.highlightPaint);
                }
                AppKey app = this.apps.get(i);
                cellSize = rect.width();
                float cellHeight = rect.height();
                // Each app card gets its label from the activity's repository at draw time.
                painter.drawCard(c, rect.left, rect.top, cellSize, cellHeight, activity.getIconSize(), showLabels, activity.getRepo().getAppLabel(app), new RectDrawAction(painter, c, app, this, 0));
            }
        }

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size changes maxScroll(), so pos is checked again against it.
        this.pos = kotlin.ranges.RangesKt.coerceIn(this.pos, 0.0f, this.maxScroll());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // The tracker is created lazily on the first event and recycled on release or cancel, so
        // each gesture starts with fresh samples.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        VelocityTracker tracker = this.velocityTracker;
        tracker.addMovement(e);
        float eventPosition;
        if (this.horizontal) {
            eventPosition = e.getX();
        } else {
            eventPosition = e.getY();
        }

        float eventCross;
        switch (e.getActionMasked()) {
            // Down: touching while a fling still runs stops it and turns straight into
            // a drag, and the parent is told not to take over the gesture.
            case MotionEvent.ACTION_DOWN:
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    this.dragging = true;
                    ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    this.dragging = false;
                }

                this.downPos = e.getX();
                this.downCross = e.getY();
                this.lastPos = eventPosition;
                // No press highlight is shown when the touch caught a running fling.
                this.pressedIndex = this.dragging ? -1 : this.cellIndexAt(e.getX(), e.getY());
                this.pressed = !this.dragging && this.isLeadTouched(e.getX(), e.getY());
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    tracker = this.velocityTracker;
                    // Velocity is in pixels per second. It is negated because moving the finger
                    // toward larger coordinates lowers pos.
                    tracker.computeCurrentVelocity(1000);
                    float velocityV;
                    if (this.horizontal) {
                        tracker = this.velocityTracker;
                        velocityV = tracker.getXVelocity();
                    } else {
                        tracker = this.velocityTracker;
                        velocityV = tracker.getYVelocity();
                    }

                    velocityV = -velocityV;
                    float cellDimension;
                    float targetPosition;
                    int startPos;
                    // With fitRows, the fling is replaced by a 260ms scroll to the cell boundary
                    // nearest to where 0.18s of the release velocity would carry pos. Example: pos
                    // 150, velocity 1000 px/s and 100px cells project 330, which snaps to 300.
                    if (this.fitRows) {
                        if (this.horizontal) {
                            cellDimension = (float) this.getWidth() / (float) this.cols;
                        } else {
                            cellDimension = this.rowHeight();
                        }

                        // Snap the projected fling end to a whole cell.
                        targetPosition = this.pos + velocityV * 0.18f;
                        targetPosition = kotlin.ranges.RangesKt.coerceIn(Math.round(targetPosition / cellDimension) * cellDimension, 0.0f, this.maxScroll());
                        if (this.horizontal) {
                            startPos = (int) this.pos;
                            this.scroller.startScroll(startPos, 0, (int) (targetPosition - this.pos), 0, 260);
                        } else {
                            startPos = (int) this.pos;
                            this.scroller.startScroll(0, startPos, 0, (int) (targetPosition - this.pos), 260);
                        }
                    } else if (this.horizontal) {
                        // Without fitRows, a normal fling runs between 0 and maxScroll() on the
                        // active axis.
                        this.scroller.fling((int) this.pos, 0, (int) velocityV, 0, 0, (int) this.maxScroll(), 0, 0);
                    } else {
                        this.scroller.fling(0, (int) this.pos, 0, (int) velocityV, 0, 0, 0, (int) this.maxScroll());
                    }

                    this.postInvalidateOnAnimation();
                } else if (this.pressed && this.isLeadTouched(e.getX(), e.getY())) {
                    NullaryOperation leadClick = this.onLeadClick;
                    if (leadClick != null) {
                        leadClick.invoke();
                    }
                } else if (this.pressedIndex >= 0 && this.cellIndexAt(e.getX(), e.getY()) == this.pressedIndex) {
                    int cellIndex = this.pressedIndex;
                    RectF cell = this.cellRect(cellIndex + this.getOff());
                    Rect screen = UiUtil.getScreenRect(this);
                    ItemCallback clickListener = this.onClick;
                    if (clickListener != null) {
                        Integer index = cellIndex;
                        AppKey app = this.apps.get(cellIndex);
                        // The screen bounds are the view's screen rectangle offset by the cell's
                        // view coordinates, truncated to whole pixels.
                        int left = screen.left + (int) cell.left;
                        int top = screen.top + (int) cell.top;
                        int right = screen.left + (int) cell.right;
                        Rect bounds = new Rect(left, top, right, screen.top + (int) cell.bottom);
                        clickListener.accept(index, app, this, bounds);
                    }
                }

                // Every release clears the press and drag state and redraws.
                this.pressedIndex = -1;
                this.pressed = false;
                this.dragging = false;
                tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                }

                this.velocityTracker = null;
                this.invalidate();
                break;
            // Move: deltas are measured from the down point and split into the scroll
            // axis and the cross axis.
            case MotionEvent.ACTION_MOVE:
                float primaryDelta;
                if (this.horizontal) {
                    primaryDelta = e.getX() - this.downPos;
                    eventCross = e.getY() - this.downCross;
                } else {
                    primaryDelta = e.getY() - this.downCross;
                    eventCross = e.getX() - this.downPos;
                }

                // A drag starts only past the touch slop, when the movement is mainly along the
                // scroll axis and content remains in that direction; otherwise the parent may
                // still take the gesture. Moving up or left scrolls toward a larger pos, hence
                // direction 1.
                if (!this.dragging && Math.abs(primaryDelta) > (float) this.touchSlop && Math.abs(primaryDelta) > Math.abs(eventCross)) {
                    int direction = primaryDelta < 0.0F ? 1 : -1;
                    boolean hasMoreContent = this.horizontal ? this.canScrollHorizontally(direction) : this.canScrollVertically(direction);
                    if (hasMoreContent) {
                        this.dragging = true;
                        ViewParent parent = this.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                // Any movement beyond the slop on either axis cancels the pending tap.
                if ((this.pressedIndex >= 0 || this.pressed) && (Math.abs(primaryDelta) > (float) this.touchSlop || Math.abs(eventCross) > (float) this.touchSlop)) {
                    this.pressedIndex = -1;
                    this.pressed = false;
                    this.invalidate();
                }

                if (this.dragging) {
                    // While dragging, pos follows the finger by the distance moved since the
                    // previous event.
                    this.pos = kotlin.ranges.RangesKt.coerceIn(this.pos - (eventPosition - this.lastPos), 0.0f, this.maxScroll());
                    this.invalidate();
                }

                this.lastPos = eventPosition;
                break;
            // Cancel: resets the gesture like a release but fires no click and no
            // fling.
            case MotionEvent.ACTION_CANCEL:
                this.pressedIndex = -1;
                this.pressed = false;
                this.dragging = false;
                tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                }

                this.velocityTracker = null;
                this.invalidate();
        }

        return true;
    }

    /**
     * Replacing the list changes maxScroll(), so pos is checked again and the grid is redrawn.
     */
    public final void setApps(List<AppKey> apps) {
        this.apps = apps;
        this.pos = kotlin.ranges.RangesKt.coerceIn(this.pos, 0.0F, this.maxScroll());
        this.invalidate();
    }

    /**
     * Takes effect on the next layout query or draw; unlike setApps, it neither checks pos again
     * nor redraws.
     */
    public final void setCols(int cols) {
        this.cols = cols;

    }

    /**
     * Redraws only when the value changes.
     */
    public final void setDropAt(int dropAt) {
        if (this.dropAt != dropAt) {
            this.dropAt = dropAt;
            this.invalidate();
        }

    }

    public final void setFitRows(boolean fitRows) {
        this.fitRows = fitRows;

    }

    /**
     * Always redraws, even when the index is unchanged.
     */
    public final void setHidden(int hidden) {
        this.hidden = hidden;
        this.invalidate();
    }

    public final void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;

    }

    /**
     * A lead card adds one slot in front of the apps and changes maxScroll(), so pos is checked
     * again.
     */
    public final void setLead(GroupData lead) {
        this.lead = lead;
        this.pos = kotlin.ranges.RangesKt.coerceIn(this.pos, 0.0F, this.maxScroll());
        this.invalidate();
    }

    public final void setOnClick(ItemCallback onClick) {
        this.onClick = onClick;

    }

    public final void setOnLeadClick(NullaryOperation onLeadClick) {
        this.onLeadClick = onLeadClick;

    }

    public final void setRowH(float rowH) {
        this.rowH = rowH;

    }

    public final void setSat(float sat) {
        this.sat = sat;

    }
}
