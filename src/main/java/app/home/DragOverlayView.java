/*
 * Turns touches on the home screen into drags, drop actions and context menus, and paints the drag
 * feedback above every child. A down stores downX/downY and posts longPressTask after the
 * long-press timeout. The task is removed again on movement past touchSlop, on lift, on cancel or
 * on a second pointer. beginDragAt hit-tests the stored point and either fills the shared drag
 * slot or opens the page menu. While drag is non-null, dispatchTouchEvent sends every event to it:
 * moves update its position, and the lift runs a hover-band action, a dock drop, a group change or
 * a workspace placement, or shows a menu when the finger never moved. dispatchDraw reads the same
 * drag, mark and swipe fields to draw the band, the edge cue, the dragged image and the arrow
 * marker.
 */
package app.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.example.matomehome.MainActivity;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import java.util.Objects;

/**
 * Extends FrameLayout so that its dispatchTouchEvent sees each event before the wrapped children,
 * and its dispatchDraw can paint over them after they are drawn.
 */
public final class DragOverlayView extends FrameLayout {
    /**
     * The drag in progress, or null. Change it through setDrag so the overlay redraws. While it is
     * non-null, dispatchTouchEvent consumes every event and the children receive none.
     */
    public GridSlot drag;
    /**
     * Read by dispatchDraw as three values: the x of a vertical arrow marker, its upper y and its
     * lower y. It is drawn only while the drag is selected, and null hides it.
     */
    public float[] mark;
    public final MainActivity home;
    /**
     * Distance in pixels a pointer may travel before it counts as movement. The same value cancels
     * the pending long press and promotes a drag to selected.
     */
    public final int touchSlop;
    /**
     * Posted on every down and removed on movement, lift, cancel or an extra pointer, so it runs
     * only for a press held still for the whole long-press timeout.
     */
    public final DeferredTask longPressTask;
    /**
     * Point of the latest down in this view's coordinates. beginDragAt hit-tests with it, and the
     * cancel event sent after a long press reuses it.
     */
    public float downX;
    public float downY;
    /**
     * Set after a long press on empty workspace opened the page menu. The rest of that gesture is
     * then consumed here until its up or cancel, so the children never react to it.
     */
    public boolean swallowTouches;
    public final Paint dragPaint;
    public final PaintSet arrowPainter;
    public final Paint labelPaint;
    public final Paint highlightPaint;
    public final Paint gradientPaint;
    /**
     * Its sign picks the edge for the swipe cue: negative draws at the left, positive at the
     * right, and zero draws no cue. dispatchDraw also multiplies by it to set the chevron depth.
     */
    public int swipeDirection;
    public long startTime;
    /**
     * Swipe progress is elapsed uptime divided by this value. Starting it at 1 keeps the division
     * away from zero before startSwipe sets a real duration.
     */
    public long animDuration;
    public final Paint edgePaint;
    public final Paint chevronPaint;

    public DragOverlayView(MainActivity context, MainActivity home) {
        super(context);
        this.home = home;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int scaledTouchSlop = configuration.getScaledTouchSlop();
        this.touchSlop = scaledTouchSlop;
        longPressTask = new DeferredTask(0, this);
        // Flags 3 combine Paint's anti-alias (1) and bitmap-filter (2) flags for the scaled drag
        // image. dispatchDraw overwrites the alpha on every frame.
        Paint opaqueShadowPaint = new Paint(3);
        opaqueShadowPaint.setAlpha(230);
        this.dragPaint = opaqueShadowPaint;
        this.arrowPainter = new PaintSet(context);
        // White text, 15 dp high and centred horizontally, so that drawText in dispatchDraw can
        // pass the middle of each band slot as x.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(UiUtil.dpToPx(context, 15.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = textPaint;
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPaint = new Paint();
        // ViewGroup marks itself will-not-draw by default; clearing that flag keeps this view in
        // the normal draw path.
        setWillNotDraw(false);
        this.animDuration = 1L;
        this.edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Round-capped white 3 dp stroke for the two lines of the swipe chevron.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UiUtil.dpToPx(context, 3.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.chevronPaint = paint;
    }

    public final GridSlot getDrag() {
        return this.drag;
    }

    /**
     * Invalidates so the drag image appears or vanishes at once. Passing null also hands touch
     * routing back to the normal path.
     */
    public final void setDrag(GridSlot gridSlot) {
        this.drag = gridSlot;
        invalidate();
    }

    public final float[] getMark() {
        return this.mark;
    }

    /**
     * Does not invalidate. The marker shows on the next redraw, which each move event triggers.
     */
    public final void setMark(float[] mark) {
        this.mark = mark;
    }

    /**
     * Hit-tests downX/downY in priority order: an open group detail card, then the apps overlay,
     * then the dock, then the workspace. The first three start drags of kinds 2, 1 and 3 through
     * home.startDrag, and workspace items get a kind 0 GridSlot built here. found ends as 0 when
     * nothing was hit, 1 when a drag began, and 2 when the page menu opened. While a detail card
     * is open, a press outside it starts nothing, because the lower layers are not tested.
     */
    public static void beginDragAt(DragOverlayView dragOverlayView) {
        MainActivity home = dragOverlayView.home;
        float x = dragOverlayView.downX;
        float y = dragOverlayView.downY;
        int found;
        GroupCardView card = home.detailCard;
        search: {
            if (card != null) {
                // The card's bounds are taken relative to the root overlay, the same frame as
                // downX/downY, so the raw press point can be tested directly.
                Rect cardBounds = UiUtil.getBoundsRelativeTo(card.card, card.home.getRoot());
                if (cardBounds.contains((int) x, (int) y)) {
                    Rect cardGridBounds = UiUtil.getBoundsRelativeTo(card.getGrid(), home.getRoot());
                    // The grid is hit-tested in its own coordinates. A negative index means the
                    // press fell outside every app cell.
                    int index = card.getGrid().cellIndexAt(x - cardGridBounds.left, y - cardGridBounds.top);
                    if (index >= 0) {
                        GroupData group = card.getItem().folder;
                        Objects.requireNonNull(group);
                        // The index points into the group's apps list, and the card's layout item
                        // is passed so a later drop knows which group the app came from.
                        home.startDrag(2, (AppKey) group.apps.get(index), card.getGrid(), index, card.getItem());
                        found = 1;
                    } else {
                        found = 0;
                    }
                } else {
                    found = 0;
                }
            } else {
                // Reached only when no detail card is open.
                SearchPanel activeOverlay = home.menuOverlay;
                if (activeOverlay != null) {
                    Rect panelGridBounds = UiUtil.getBoundsRelativeTo(activeOverlay.getGrid(), home.getRoot());
                    int position = activeOverlay.getGrid().cellIndexAt(x - panelGridBounds.left, y - panelGridBounds.top);
                    if (position >= 0) {
                        // Kind 1 drags carry no layout item, because the app does not yet sit
                        // anywhere on the home layout.
                        home.startDrag(1, (AppKey) activeOverlay.getGrid().getApps().get(position), activeOverlay.getGrid(), position, null);
                        found = 1;
                    } else {
                        found = 0;
                    }
                } else if (home.isPointInDock(x, y)) {
                    Rect dockGridBounds = UiUtil.getBoundsRelativeTo(home.getDock().getGrid(), home.getRoot());
                    // The dock grid uses indexAt rather than cellIndexAt, and the result indexes
                    // dockApps.
                    int position2 = home.getDock().getGrid().indexAt(x - dockGridBounds.left, y - dockGridBounds.top);
                    if (position2 >= 0) {
                        home.startDrag(3, (AppKey) home.getLayout().dockApps.get(position2), home.getDock().getGrid(), position2, null);
                        found = 1;
                    } else {
                        found = 0;
                    }
                } else {
                    // The workspace is hit-tested in its own coordinates, and the empty-cell
                    // branch turns those into a column and row.
                    Rect workspaceBounds = UiUtil.getBoundsRelativeTo(home.getWorkspace(), home.getRoot());
                    float localX = x - workspaceBounds.left;
                    float localY = y - workspaceBounds.top;
                    View child = home.getWorkspace().findChildAt(localX, localY);
                    if (child == null) {
                        // Long press on an empty cell: remember the cell and offer the page menu
                        home.longPressCell = new int[]{home.getWorkspace().cellColumn(localX), home.getWorkspace().cellRow(localY)};
                        // The menu is anchored at the press point. Its seven entries are
                        // HomeMenuActions built with indexes 0 through 6.
                        PopupMenu menu = home.createAnchorMenu(x, y);
                        home.addMenuEntry(menu, "\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u3092\u8ffd\u52a0", new HomeAction(home, 0));
                        home.addMenuEntry(menu, "\u30b0\u30eb\u30fc\u30d7\u3092\u4f5c\u308b", new HomeAction(home, 1));
                        home.addMenuEntry(menu,
                                "\u30a2\u30d7\u30ea\u3092\u30b0\u30eb\u30fc\u30d7\u306b\u632f\u308a\u5206\u3051\u308b",
                                new HomeAction(home, 2));
                        home.addMenuEntry(menu,
                                "\u30b0\u30eb\u30fc\u30d7\u306e\u898b\u305f\u76ee\u3092\u307e\u3068\u3081\u3066\u5909\u3048\u308b",
                                new HomeAction(home, 3));
                        home.addMenuEntry(menu, "\u30da\u30fc\u30b8\u306e\u7de8\u96c6", new HomeAction(home, 4));
                        home.addMenuEntry(menu, "\u58c1\u7d19", new HomeAction(home, 5));
                        home.addMenuEntry(menu, "\u8a2d\u5b9a", new HomeAction(home, 6));
                        menu.show();
                        // Value 2 makes the gesture-end code below set swallowTouches, so the
                        // press that opened the menu does not reach the children.
                        found = 2;
                    } else {
                        home.getWorkspace();
                        // The layout item bound to the child view supplies the size in cells, the
                        // type and the app that the slot copies below.
                        HomeItem cellItem = Workspace.itemOf(child);
                        boolean tapOpensGroup;
                        // On a group card, a press on an app inside the card's grid drags that
                        // single app (kind 2) and leaves the search block at once. Any other press
                        // drags the whole card.
                        if (child instanceof GroupPanelView) {
                            GroupPanelView card2 = (GroupPanelView) child;
                            Rect groupGridBounds = UiUtil.getBoundsRelativeTo(card2.getGrid(), home.getRoot());
                            float innerX = x - groupGridBounds.left;
                            float innerY = y - groupGridBounds.top;
                            int position3 = card2.getGrid().indexAt(innerX, innerY);
                            if (position3 >= 0) {
                                GroupData group2 = cellItem.folder;
                                Objects.requireNonNull(group2);
                                home.startDrag(2, (AppKey) group2.apps.get(position3), card2.getGrid(), position3, cellItem);
                                found = 1;
                                break search;
                            }
                            // A press inside the grid's bounds that misses every app cell and
                            // where isLeadTouched is false marks the slot. A lift without movement
                            // then opens the group instead of showing the item menu.
                            if (innerX >= 0.0f && innerY >= 0.0f && innerX < groupGridBounds.width() && innerY < groupGridBounds.height() && !card2.getGrid().isLeadTouched(innerX, innerY)) {
                                tapOpensGroup = true;
                            } else {
                                tapOpensGroup = false;
                            }
                        } else {
                            tapOpensGroup = false;
                        }
                        // Both sizes are forced to at least 1, because Bitmap.createBitmap throws
                        // for a zero width or height, which an unlaid-out child would have.
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()), Bitmap.Config.ARGB_8888);
                        try {
                            child.draw(new Canvas(bitmap));
                        } catch (Exception e) {
                            // a view that fails to draw is still dragged, with a blank image
                        }
                        Rect childBounds = UiUtil.getBoundsRelativeTo(child, home.getRoot());
                        // Kind 0 slot. x and y hold the press offset inside the child, so the
                        // image keeps its grab point under the finger. The last two values are the
                        // item's size in cells.
                        GridSlot slot = new GridSlot(0, bitmap, x - childBounds.left, y - childBounds.top, cellItem.width, cellItem.height);
                        slot.pendingItem = cellItem;
                        // Only type 0 items carry an app as owner. Groups and widgets get null,
                        // which bars them from the dock-drop and app-label paths on lift.
                        slot.owner = cellItem.type == 0 ? cellItem.app : null;
                        slot.tapOpensGroup = tapOpensGroup;
                        DragOverlayView root = home.getRoot();
                        // left/top track the finger, while right/bottom keep the start point. The
                        // move handler measures the distance between the two pairs to decide when
                        // the drag becomes selected.
                        float xCoord = slot.left = root.downX;
                        float yCoord = slot.top = root.downY;
                        slot.right = xCoord;
                        slot.bottom = yCoord;
                        root.setDrag(slot);
                        // Visibility 4 is INVISIBLE: the child keeps its space but is hidden while
                        // its image follows the finger. The lift handler makes it visible again
                        // through viewByKey.
                        child.setVisibility(View.INVISIBLE);
                        found = 1;
                    }
                }
            }
        }
        if (found != 0) {
            // Cancel the gesture the children were tracking, now that the long press took over
            long now2 = SystemClock.uptimeMillis();
            // Action 3 is ACTION_CANCEL. It goes through superDispatchTouchEvent because this
            // class's own dispatchTouchEvent would route it to the new drag, and its cancel case
            // would end that drag at once.
            MotionEvent cancel2 = MotionEvent.obtain(now2, now2, 3, dragOverlayView.downX, dragOverlayView.downY, 0);
            dragOverlayView.superDispatchTouchEvent(cancel2);
            cancel2.recycle();
            // Constant 0 is HapticFeedbackConstants.LONG_PRESS.
            dragOverlayView.performHapticFeedback(0);
            // Only the menu case needs this flag. A started drag already takes every later event
            // through the drag branch.
            if (found == 2) dragOverlayView.swallowTouches = true;
        }
    }

    /**
     * Records the direction and start time of the edge cue. dispatchDraw keeps requesting
     * animation frames until the elapsed time reaches duration. A direction of 0 turns the cue
     * off.
     */
    public final void startSwipe(int direction, long duration) {
        this.swipeDirection = direction;
        this.startTime = SystemClock.uptimeMillis();
        this.animDuration = duration;
        invalidate();
    }

    /**
     * Returns the band label the finger is over, or null. Only selected drags count, and only
     * while the finger y (d.top) is within 64 dp below the top inset. The band is split into equal
     * slots across the width, one per entry of buildDragMenu. Example: width 1080 px with four
     * labels gives 270 px slots, and a finger at x 600 gives 600 / 270, truncated to 2. That index
     * goes to c.b_2.d with bounds 0 and 3 before the label is looked up.
     */
    public final String getHoverLabel(GridSlot d) {
        if (!d.selected) return null;
        MainActivity home = this.home;
        float top = d.top;
        float topInset = home.topInset;
        float bandBottom = UiUtil.viewDpToPx(this, 64.0f) + topInset;
        if (top > bandBottom) return null;
        ArrayList menu = MainActivity.buildDragMenu(d);
        if (menu.isEmpty()) return null;
        float cell = getWidth() / (float) menu.size();
        int idx = kotlin.ranges.RangesKt.coerceIn((int) (d.left / cell), 0, menu.size() - 1);
        return (String) menu.get(idx);
    }

    /**
     * super draws the children first, so everything here lies above them in this order: the action
     * band, the edge swipe cue, the dragged image, then the arrow marker.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        GridSlot dragSlot = this.drag;
        if (dragSlot == null) return;

        int count;
        // The band exists only during a selected drag, so a press that has not yet moved past
        // touchSlop shows just the image.
        if (dragSlot.selected) {
            MainActivity home = this.home;
            ArrayList menu = MainActivity.buildDragMenu(dragSlot);
            float bandBottom = UiUtil.viewDpToPx(this, 64.0f) + home.topInset;
            Paint gradient = this.gradientPaint;
            // The shader runs vertically from y 0 to bandBottom, and CLAMP holds the end colours
            // beyond that range. A new gradient is built each frame because bandBottom depends on
            // the inset and density.
            gradient.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, bandBottom, -872415232, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), bandBottom, gradient);
            int labels = menu.size();
            // count is at least 1, so the slot width never divides by zero even when buildDragMenu
            // returns no labels. With no labels the loop below draws nothing.
            if (labels >= 1) {
                count = labels;
            } else {
                count = 1;
            }
            float slot = getWidth() / (float) count;
            // hovered comes from the same slot arithmetic as getHoverLabel, so the highlight marks
            // exactly the label a lift would act on.
            String hovered = getHoverLabel(dragSlot);
            int i = 0;
            for (Object obj : menu) {
                int index = i;
                i++;
                String string = (String) obj;
                if (Objects.equals(string, hovered)) {
                    Paint highlight = this.highlightPaint;
                    // The two labels compared here get one highlight colour, and every other label
                    // gets the other.
                    highlight.setColor(!Objects.equals(string, "\u524a\u9664") && !Objects.equals(string, "\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb") ? -870414107 : -857392843);
                    // The rounded highlight is inset 8 dp inside the slot on all sides. i has
                    // already been incremented, so i * slot is this slot's right edge.
                    float left = UiUtil.viewDpToPx(this, 8.0f) + ((float) index * slot);
                    float top = UiUtil.viewDpToPx(this, 8.0f) + home.topInset;
                    float right = ((float) i * slot) - UiUtil.viewDpToPx(this, 8.0f);
                    float bottom = bandBottom - UiUtil.viewDpToPx(this, 8.0f);
                    RectF hr = new RectF(left, top, right, bottom);
                    canvas.drawRoundRect(hr, UiUtil.viewDpToPx(this, 12.0f), UiUtil.viewDpToPx(this, 12.0f), highlight);
                }
                // Labels are centred in their slot with the baseline 38 dp below the top inset.
                // With 270 px slots, index 1 is drawn at x 405.
                float centerX = (slot / 2) + ((float) index * slot);
                canvas.drawText(string, centerX, UiUtil.viewDpToPx(this, 38.0f) + home.topInset, this.labelPaint);
            }
        }

        if (dragSlot.selected && this.swipeDirection != 0) {
            // Progress is elapsed time over animDuration, passed to c.b_2.c with bounds 0 and 1.
            // Example: 50 ms into a 200 ms swipe gives 0.25, so the strip is 28 dp * 0.25 + 36 dp
            // = 43 dp wide, with alpha (int) (119 * 0.25 + 85) = 114.
            long u = (SystemClock.uptimeMillis() - this.startTime);
            float rawProgress = (float) u / this.animDuration;
            float t = kotlin.ranges.RangesKt.coerceIn(rawProgress, 0.0f, 1.0f);
            float minWidth = UiUtil.viewDpToPx(this, 36.0f);
            float maxWidth = UiUtil.viewDpToPx(this, 28.0f);
            float slotWidth = (maxWidth * t) + minWidth;
            int aAlpha = (int) ((119 * t) + 85);
            // rX is the screen edge and lX the strip's inner end. min/max keeps the rectangle
            // well-formed for both sides.
            float rX = this.swipeDirection < 0 ? 0.0f : (float) getWidth();
            float lX = this.swipeDirection < 0 ? slotWidth : getWidth() - slotWidth;
            // The alpha is shifted into the top byte of the start colour, so the strip is most
            // opaque at the edge and shades toward its inner end.
            this.edgePaint.setShader(new LinearGradient(rX, 0.0f, lX, 0.0f, (aAlpha << 24) | 0x64B5F6, 6600182, Shader.TileMode.CLAMP));
            canvas.drawRect(Math.min(rX, lX), 0.0f, Math.max(rX, lX), (float) getHeight(), this.edgePaint);
            float midY = getHeight() / 2.0f;
            // The chevron tip sits 18 dp in from the chosen edge. Its back is moved 10 dp times
            // swipeDirection, so -1 puts the back to the right and the chevron points left, and +1
            // mirrors that.
            float chevronPointX = this.swipeDirection < 0 ? UiUtil.viewDpToPx(this, 18.0f) : getWidth() - UiUtil.viewDpToPx(this, 18.0f);
            float chevronBackX = chevronPointX - (UiUtil.viewDpToPx(this, 10.0f) * this.swipeDirection);
            float chevronHalf = UiUtil.viewDpToPx(this, 14.0f);
            canvas.drawLine(chevronBackX, midY - chevronHalf, chevronPointX, midY, this.chevronPaint);
            canvas.drawLine(chevronPointX, midY, chevronBackX, midY + chevronHalf, this.chevronPaint);
            // Frames are requested only until progress reaches 1. After that the cue is redrawn at
            // full size whenever something else invalidates, until startSwipe sets direction 0.
            if (t < 1.0f) {
                postInvalidateOnAnimation();
            }
        }
        // The image grows 8% once selected and 3% before. The grab offsets are scaled by the same
        // factor so the grab point stays under the finger: x 40 px at 1.08 puts the left edge 43.2
        // px left of the finger.
        float iconScale = dragSlot.selected ? 1.08f : 1.03f;
        Bitmap bmp = dragSlot.icon;
        float scaledW = bmp.getWidth() * iconScale;
        float scaledH = bmp.getHeight() * iconScale;
        float dL = dragSlot.left - (dragSlot.x * iconScale);
        float dT = dragSlot.top - (dragSlot.y * iconScale);
        float[] m = this.mark;
        Paint paint = this.dragPaint;
        // The image drops to alpha 150 while the marker shows, so the marker and the cells behind
        // the image stay visible. Otherwise alpha is 230.
        paint.setAlpha(((m != null) && dragSlot.selected) ? 150 : 230);
        canvas.drawBitmap(bmp, null, new RectF(dL, dT, scaledW + dL, scaledH + dT), paint);
        if ((m != null) && dragSlot.selected) {
            float mx = m[0];
            float my = m[1];
            float mz = m[2];
            PaintSet painter = this.arrowPainter;
            // The same vertical line is stroked three times, glow then shadow then highlight, so
            // each paint sits on top of the one before.
            canvas.drawLine(mx, my, mx, mz, painter.glowPaint);
            canvas.drawLine(mx, my, mx, mz, painter.shadowPaint);
            canvas.drawLine(mx, my, mx, mz, painter.highlightPaint);
            // Arrowhead sizes scale with density. At density 3: half-width 27 px, the base 24.3 px
            // beyond each end, and the tip 10.8 px back inside the line, so the two heads point
            // toward each other.
            float sz = 9 * painter.density;
            float gap = 0.9f * sz;
            float head = sz * 0.4f;
            // One arrowhead above the upper end and one below the lower end
            Path path = new Path();
            path.moveTo(mx - sz, my - gap);
            path.lineTo(mx + sz, my - gap);
            path.lineTo(mx, my + head);
            path.close();
            path.moveTo(mx - sz, mz + gap);
            path.lineTo(mx + sz, mz + gap);
            path.lineTo(mx, mz - head);
            path.close();
            // Both triangles are in one Path: filled first, then outlined, so the outline stays on
            // top.
            canvas.drawPath(path, painter.fillPaint);
            canvas.drawPath(path, painter.outlinePaint);
        }
    }

    /**
     * Three routes in order. An active drag consumes every event. A swallowed gesture consumes
     * events until it ends. Otherwise the long-press timer is managed and the event goes on to the
     * children.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        GridSlot slot = this.drag;
        MainActivity home = this.home;
        if (slot != null) {
            // Kinds as set in beginDragAt: 0 workspace item, 1 apps-overlay app, 2 app inside a
            // group, 3 dock app.
            int kind = slot.kind;
            switch (e.getActionMasked()) {
                // The lift point is stored before anything else, and
                // setDrag(null) runs first so the image disappears and routing resets even on the
                // early returns below.
                case MotionEvent.ACTION_UP: {
                    slot.left = e.getX();
                    slot.top = e.getY();
                    setDrag(null);
                    // selected means the finger moved past touchSlop, so this lift is a drop.
                    // Otherwise it was a still long press and the menu branch below runs.
                    boolean moved = slot.selected;
                    if (moved) {
                        // All drag feedback is cleared, the source grid's hidden cell is reset
                        // with -1, and the workspace view hidden in beginDragAt is shown again,
                        // before any drop branch can return.
                        home.getRoot().setMark(null);
                        home.setEdgeScrollStep(0);
                        home.getDock().setDragging(false);
                        home.getWorkspace().setHl(null);
                        home.getWorkspace().setIns(null);
                        home.clearDropMarkers();
                        AppGrid targetGrid = slot.targetGrid;
                        if (targetGrid != null) targetGrid.setHidden(-1);
                        HomeItem pending = slot.pendingItem;
                        HashMap viewByKey = home.viewByKey;
                        View pendingView;
                        if (pending != null) {
                            pendingView = (View) viewByKey.get(pending.id);
                        } else {
                            pendingView = null;
                        }
                        if (pendingView != null) {
                            pendingView.setVisibility(View.VISIBLE);
                        }
                        AppKey owner = slot.owner;
                        // A band label takes priority over every placement. Each matching case
                        // finishes and returns true, and only the first two call saveLayout here.
                        String hover = home.getRoot().getHoverLabel(slot);
                        if (hover != null) {
                            switch (hover) {
                                case "\u56fa\u5b9a\u304b\u3089\u5916\u3059":
                                    home.removeFixedEntry(slot);
                                    // requireNonNull throws a NullPointerException when the dragged
                                    // slot carries no app, as for a workspace group or widget.
                                    Objects.requireNonNull(owner);
                                    home.placeShortcut(owner, null);
                                    home.saveLayout();
                                    return true;
                                case "\u30b0\u30eb\u30fc\u30d7\u304b\u3089\u5916\u3059":
                                    home.removeGroupEntry(slot);
                                    Objects.requireNonNull(owner);
                                    // Unlike the first case, the shortcut is placed with the group
                                    // item the app came from.
                                    home.placeShortcut(owner, slot.targetItem);
                                    home.saveLayout();
                                    return true;
                                case "\u30a2\u30d7\u30ea\u60c5\u5831": {
                                    AppListManager repo = home.getRepo();
                                    Objects.requireNonNull(owner);
                                    repo.openAppInfo(owner);
                                    return true;
                                }
                                case "\u524a\u9664": {
                                    HomeItem item = slot.pendingItem;
                                    if (item != null) {
                                        // Does nothing when the slot has no pendingItem.
                                        // beginDragAt sets that field only for workspace drags.
                                        home.deleteItem(item);
                                    }
                                    return true;
                                }
                                case "\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb": {
                                    AppListManager repo = home.getRepo();
                                    Objects.requireNonNull(owner);
                                    repo.uninstallApp(owner);
                                    return true;
                                }
                                // Any other label falls through to the dock and workspace drops
                                // below.
                                default:
                                    break;
                            }
                        }
                        // A dock drop needs an app owner, a one-cell drag and a lift point inside
                        // the dock.
                        if (owner != null && slot.isSingleCell() && home.isPointInDock(slot.left, slot.top)) {
                            Rect dockGridBounds = UiUtil.getBoundsRelativeTo(home.getDock().getGrid(), home.getRoot());
                            // insertionIndex returns a gap between entries rather than a cell, so
                            // the result can equal the list size for an append.
                            int index = home.getDock().getGrid().insertionIndex(slot.left - dockGridBounds.left, slot.top - dockGridBounds.top);
                            ArrayList arr = home.getLayout().dockApps;
                            // Dock-to-dock moves remove the entry first, and a gap after the old
                            // position shifts down by one. Example: [A,B,C,D] with B at 1 dropped
                            // at gap 3 gives [A,C,D], then index 2, then [A,C,B,D]. An
                            // out-of-range dropIndex leaves the list unchanged.
                            if (kind == 3) {
                                int p = slot.dropIndex;
                                if (p >= 0 && p < arr.size()) {
                                    arr.remove(p);
                                    arr.add(kotlin.ranges.RangesKt.coerceIn(index > p ? index - 1 : index, 0, arr.size()), owner);
                                }
                                home.getDock().refreshApps();
                            } else if (arr.contains(owner)) {
                                home.toast("\u3082\u3046\u4e0b\u306b\u7f6e\u3044\u3066\u3042\u308a\u307e\u3059");
                            } else if (arr.size() >= home.getSettings().maxDockSize()) {
                                home.toast("\u4e0b\u306e\u6bb5\u306f\u3044\u3063\u3071\u3044\u3067\u3059\uff08" + home.getSettings().maxDockSize()
                                        + "\u500b\u307e\u3067\uff09");
                            } else {
                                // The app is inserted into the dock before removeDragSource runs
                                // for the slot.
                                arr.add(kotlin.ranges.RangesKt.coerceIn(index, 0, arr.size()), owner);
                                home.removeDragSource(slot);
                                home.getDock().refreshApps();
                            }
                            // Runs after every dock outcome, including the rejected ones.
                            home.trimEmptyPages();
                            home.saveLayout();
                            home.getWorkspace().invalidate();
                        } else {
                            GroupCardView openFolderView = home.detailCard;
                            // Reorders inside the open detail card. This applies only to app drags
                            // from that card's own group that lift inside the card. It returns
                            // without the trim and save that close the workspace path.
                            if (openFolderView != null && kind == 2 && openFolderView.getItem() == slot.targetItem) {
                                float l5 = slot.left;
                                float t5 = slot.top;
                                if (UiUtil.getBoundsRelativeTo(openFolderView.card, openFolderView.home.getRoot()).contains((int) l5, (int) t5)) {
                                    Rect grid2 = UiUtil.getBoundsRelativeTo(openFolderView.getGrid(), home.getRoot());
                                    home.moveGroupEntry(openFolderView.getItem(), slot.dropIndex, openFolderView.getGrid().insertionIndex(slot.left - grid2.left, slot.top - grid2.top));
                                    openFolderView.getGrid().setDropAt(-1);
                                    openFolderView.refresh();
                                    return true;
                                }
                            }
                            // findDropTarget picks the mode, compared against dropAddToGroup,
                            // dropMakeGroup, dropPush and the literal 0. Any other mode places
                            // nothing, but still reaches the trim and save at the end.
                            DropTarget placement = home.findDropTarget(slot);
                            int addToGroup = home.dropAddToGroup;
                            HomeItem target = placement.item;
                            int mode = placement.mode;
                            if (mode == addToGroup) {
                                Objects.requireNonNull(target);
                                View targetView = (View) viewByKey.get(target.id);
                                GroupData folder = target.folder;
                                Objects.requireNonNull(folder);
                                // insertAt defaults to the end of the group. It is refined with
                                // the card's insertion gap when the target's view is a
                                // GroupPanelView.
                                int insertAt = folder.apps.size();
                                if (targetView instanceof GroupPanelView) {
                                    GroupPanelView groupCard = (GroupPanelView) targetView;
                                    Rect cardGrid = UiUtil.getBoundsRelativeTo(groupCard.getGrid(), home.getRoot());
                                    insertAt = groupCard.getGrid().insertionIndex(slot.left - cardGrid.left, slot.top - cardGrid.top);
                                }
                                // An app dropped back into its own group is only reordered.
                                if (kind == 2 && slot.targetItem == target) {
                                    home.moveGroupEntry(target, slot.dropIndex, insertAt);
                                } else {
                                    GroupData targetFolder = target.folder;
                                    Objects.requireNonNull(targetFolder);
                                    ArrayList apps = targetFolder.apps;
                                    // When the app is already in the group, a message shows. The
                                    // dragged source is still removed for dock, workspace and
                                    // other-group drags, which turns them into a move. Kind 1
                                    // changes nothing.
                                    if (apps.contains(owner)) {
                                        home.toast("\u3082\u3046\u5165\u3063\u3066\u3044\u307e\u3059");
                                        if (kind == 3) {
                                            home.removeFixedEntry(slot);
                                        } else if (kind == 0) {
                                            HomeItem item = slot.pendingItem;
                                            if (item != null) {
                                                home.removeItem(item);
                                            }
                                        } else if (kind == 2 && slot.targetItem != target) {
                                            home.removeGroupEntry(slot);
                                        }
                                    } else {
                                        GroupData addFolder = target.folder;
                                        Objects.requireNonNull(addFolder);
                                        ArrayList addApps = addFolder.apps;
                                        GroupData sizeFolder = target.folder;
                                        Objects.requireNonNull(sizeFolder);
                                        // insertAt goes to c.b_2.d with bounds 0 and the current
                                        // group size before the insert.
                                        int at = kotlin.ranges.RangesKt.coerceIn(insertAt, 0, sizeFolder.apps.size());
                                        Objects.requireNonNull(owner);
                                        addApps.add(at, owner);
                                        home.removeDragSource(slot);
                                    }
                                    home.refreshItem(target);
                                }
                            } else if (mode == home.dropMakeGroup) {
                                // A new group is styled with defaultGroupStyle when there is one,
                                // and holds the target's app followed by the dragged app. Dropping
                                // an app onto its own copy yields a one-app group.
                                Objects.requireNonNull(target);
                                GroupData group = new GroupData();
                                JSONObject style = home.readLookJson();
                                if (style != null) {
                                    group.load(style, true);
                                }
                                group.name = "\u30b0\u30eb\u30fc\u30d7";
                                ArrayList apps = group.apps;
                                AppKey first = target.app;
                                Objects.requireNonNull(first);
                                apps.add(first);
                                if (!Objects.equals(owner, target.app)) {
                                    Objects.requireNonNull(owner);
                                    apps.add(owner);
                                }
                                // The target is converted in place to type 1. It keeps its id,
                                // page and cell, drops its app and gets the new folder before its
                                // view is rebound.
                                target.type = 1;
                                target.app = null;
                                target.folder = group;
                                home.removeDragSource(slot);
                                home.removeViewFor(target);
                                home.addItemView(target);
                            } else {
                                int push = home.dropPush;
                                int row = placement.row;
                                int col = placement.col;
                                // Push mode: kind 0 moves the existing item to the current page at
                                // the chosen cell. Other kinds create a new item with the next id,
                                // add it to items, and give it a view.
                                if (mode == push) {
                                    HomeItem placed;
                                    if (kind == 0) {
                                        placed = slot.pendingItem;
                                        Objects.requireNonNull(placed);
                                        placed.page = home.getWorkspace().getCur();
                                        placed.x = col;
                                        placed.y = row;
                                    } else {
                                        placed = new HomeItem(home.getLayout().allocateId(), home.getWorkspace().getCur(), placement.col, placement.row);
                                        placed.app = owner;
                                        home.getLayout().items.add(placed);
                                        home.removeDragSource(slot);
                                        home.addItemView(placed);
                                    }
                                    int cols = home.getWorkspace().getCols();
                                    int rows = home.getWorkspace().getRows();
                                    int page = placed.page;
                                    // Cells are numbered row-major. With 4 columns, an item at
                                    // column 1, row 2 is cell 9.
                                    int placedCell = placed.y * cols + placed.x;
                                    ArrayList items = home.getLayout().items;
                                    // Items after the drop cell are pushed along; earlier ones only if they overlap
                                    ArrayList displaced = new ArrayList<>();
                                    // Collects every other item on the same page whose cell number
                                    // is at least the dropped cell's, plus earlier items whose
                                    // rectangle overlaps it. Example with 4 columns and a 2x1 item
                                    // at (1,2): an item at (2,2) is cell 10 and moves, while one
                                    // at (3,1) is cell 7 with no column overlap and stays.
                                    for (Object o : items) {
                                        HomeItem other = (HomeItem) o;
                                        if (other != placed && other.page == page) {
                                            int otherY = other.y;
                                            int otherX = other.x;
                                            if (otherY * cols + otherX < placedCell) {
                                                int px = placed.x;
                                                if (otherX >= placed.width + px || px >= otherX + other.width) {
                                                    continue;
                                                }
                                                int py = placed.y;
                                                if (otherY >= placed.height + py || py >= otherY + other.height) {
                                                    continue;
                                                }
                                            }
                                            displaced.add(o);
                                        }
                                    }
                                    // sorted holds what c.a_2.u returns for the displaced list and
                                    // a CellOrderComparator built for cols.
                                    List sorted = kotlin.collections.CollectionsKt.sortedWith(displaced, new CellOrderComparator(cols));
                                    if (!sorted.isEmpty()) {
                                        // Every displaced item leaves items first and is added
                                        // back one at a time once it has a position, in sorted
                                        // order.
                                        home.getLayout().items.removeAll(kotlin.collections.CollectionsKt.toSet(sorted));
                                        for (HomeItem movedItem : (List<HomeItem>) sorted) {
                                            // The scan runs forward from the item's own cell to
                                            // the last cell, so an item never moves to an earlier
                                            // cell on this page. A cell fits when the item's width
                                            // and height stay inside the grid and isFree accepts
                                            // the spot.
                                            int cell = movedItem.y * cols + movedItem.x;
                                            int cellCount = cols * rows;
                                            boolean fitted;
                                            while (true) {
                                                if (cell >= cellCount) {
                                                    fitted = false;
                                                    break;
                                                }
                                                int cellX = cell % cols;
                                                int cellY = cell / cols;
                                                if (movedItem.width + cellX <= cols && movedItem.height + cellY <= rows
                                                        && home.getLayout().isAreaFree(page, cellX, cellY, movedItem.width, movedItem.height, cols, rows, null)) {
                                                    movedItem.x = cellX;
                                                    movedItem.y = cellY;
                                                    fitted = true;
                                                    break;
                                                }
                                                cell++;
                                            }
                                            // No room left on this page: move on to the following pages, adding them as needed
                                            int nextPage = page + 1;
                                            while (!fitted) {
                                                // pageCount is raised to cover nextPage before
                                                // findFreeCell searches it.
                                                if (nextPage >= home.getLayout().pageCount) {
                                                    home.getLayout().pageCount = nextPage + 1;
                                                }
                                                int[] free = home.getLayout().findFirstSpot(nextPage, movedItem.width, movedItem.height, cols, rows);
                                                if (free != null) {
                                                    movedItem.page = nextPage;
                                                    movedItem.x = free[0];
                                                    movedItem.y = free[1];
                                                    fitted = true;
                                                }
                                                nextPage++;
                                            }
                                            home.getLayout().items.add(movedItem);
                                            // Type 2 items get a ItemRunnable posted on the
                                            // workspace after being moved.
                                            if (movedItem.type == 2) {
                                                home.getWorkspace().post(new ItemRunnable(home, movedItem, 0));
                                            }
                                        }
                                    }
                                    // requestLayout moves the views to their new coordinates. A
                                    // dropped type 2 item also has its size updated.
                                    home.getWorkspace().requestLayout();
                                    if (placed.type == 2) {
                                        home.updateWidgetSize(placed);
                                    }
                                } else if (mode == 0) {
                                    if (kind == 0) {
                                        HomeItem item = slot.pendingItem;
                                        Objects.requireNonNull(item);
                                        item.page = home.getWorkspace().getCur();
                                        item.x = col;
                                        item.y = row;
                                        home.getWorkspace().requestLayout();
                                        if (item.type == 2) {
                                            home.updateWidgetSize(item);
                                        }
                                    } else {
                                        HomeItem item = new HomeItem(home.getLayout().allocateId(), home.getWorkspace().getCur(), placement.col, placement.row);
                                        item.app = owner;
                                        home.getLayout().items.add(item);
                                        home.removeDragSource(slot);
                                        home.addItemView(item);
                                    }
                                }
                            }
                            // Every workspace outcome that did not return early ends here.
                            home.trimEmptyPages();
                            home.saveLayout();
                            home.getWorkspace().invalidate();
                        }
                    } else {
                        // A press that never moved past touchSlop is not a drop. The feedback is
                        // reset and the hidden view restored, then a group opens or a menu for the
                        // slot's kind appears.
                        home.setEdgeScrollStep(0);
                        home.getDock().setDragging(false);
                        AppGrid targetGrid = slot.targetGrid;
                        if (targetGrid != null) targetGrid.setHidden(-1);
                        HomeItem pending = slot.pendingItem;
                        if (pending != null) {
                            View pendingView = (View) home.viewByKey.get(pending.id);
                            if (pendingView != null) {
                                pendingView.setVisibility(View.VISIBLE);
                            }
                        }
                        home.getWorkspace().invalidate();
                        if (kind == 0) {
                            // Set in beginDragAt for presses on the empty part of a group card's
                            // grid.
                            if (slot.tapOpensGroup) {
                                HomeItem item = slot.pendingItem;
                                Objects.requireNonNull(item);
                                home.openGroup(item);
                            } else {
                                HomeItem item = slot.pendingItem;
                                Objects.requireNonNull(item);
                                PopupMenu menu = home.createAnchorMenu(slot.left, slot.top);
                                int type = item.type;
                                // Item types as used here: 0 holds an app, 1 holds a folder, 2
                                // holds a widget id.
                                if (type == 0) {
                                    // The dock entry appears only when the dock is enabled and the
                                    // app is not already in it. Info and uninstall entries appear
                                    // only for apps that are not shortcuts.
                                    if (home.getSettings().isDock()) {
                                        ArrayList dockApps = home.getLayout().dockApps;
                                        AppKey app = item.app;
                                        Objects.requireNonNull(app);
                                        if (!dockApps.contains(app)) {
                                            home.addMenuEntry(menu, "\u4e0b\u306b\u56fa\u5b9a\u3059\u308b", new PageMenuTask(home, item, 0));
                                        }
                                    }
                                    AppKey app = item.app;
                                    Objects.requireNonNull(app);
                                    if (!app.isSpecial()) {
                                        home.addMenuEntry(menu, "\u30a2\u30d7\u30ea\u60c5\u5831", new PageMenuTask(home, item, 3));
                                        home.addMenuEntry(menu, "\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb", new PageMenuTask(home, item, 4));
                                    }
                                } else if (type == 1) {
                                    GroupData folder = item.folder;
                                    Objects.requireNonNull(folder);
                                    home.addMenuEntry(menu, "\u958b\u304f", new PageMenuTask(home, item, 5));
                                    home.addMenuEntry(menu,
                                            "\u7de8\u96c6\uff08\u540d\u524d\u30fb\u30a2\u30a4\u30b3\u30f3\u30fb\u8868\u793a\uff09",
                                            new PageMenuTask(home, item, 6));
                                    home.addMenuEntry(menu, "\u30a2\u30d7\u30ea\u3092\u9078\u3076", new PageMenuTask(home, item, 7));
                                    // Groups whose style is "panel" get a different style entry
                                    // and also trigger onPanelMenu.
                                    if (Objects.equals(folder.display, "panel")) {
                                        home.addMenuEntry(menu, "\u30a2\u30a4\u30b3\u30f3\u306b\u3059\u308b", new ItemSetupTask(folder, item, home));
                                        home.onPanelMenu(item);
                                    } else {
                                        home.addMenuEntry(menu,
                                                "\u30d1\u30cd\u30eb\u306b\u3059\u308b\uff08\u30db\u30fc\u30e0\u3067\u30b9\u30af\u30ed\u30fc\u30eb\uff09",
                                                new ItemSetupTask(folder, home, item));
                                    }
                                } else if (type == 2) {
                                    home.addMenuEntry(menu, "\u5927\u304d\u3055\u3092\u5909\u3048\u308b", new PageMenuTask(home, item, 8));
                                    AppWidgetManager awm = home.appWidgetManager;
                                    AppWidgetProviderInfo appWidgetInfo = awm.getAppWidgetInfo(item.widget);
                                    // The settings entry is added only when the widget's provider
                                    // declares a configure activity.
                                    if (appWidgetInfo != null && appWidgetInfo.configure != null) {
                                        home.addMenuEntry(menu, "\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u306e\u8a2d\u5b9a",
                                                new PageMenuTask(home, item, 9));
                                    }
                                }
                                // Every item type gets these two final entries.
                                home.addMenuEntry(menu, "\u5225\u306e\u30da\u30fc\u30b8\u3078", new PageMenuTask(home, item, 1));
                                home.addMenuEntry(menu, "\u524a\u9664", new PageMenuTask(home, item, 2));
                                menu.show();
                            }
                        } else if (kind == 1) {
                            // Overlay apps: place on the home screen, optionally pin to the dock,
                            // optionally add to a group when groupItems is non-empty, plus info
                            // and uninstall for apps that are not shortcuts.
                            AppKey app = slot.owner;
                            Objects.requireNonNull(app);
                            PopupMenu menu = home.createAnchorMenu(slot.left, slot.top);
                            home.addMenuEntry(menu, "\u30db\u30fc\u30e0\u306b\u7f6e\u304f", new MainActionTask(home, app, 4));
                            if (home.getSettings().isDock() && !home.getLayout().dockApps.contains(app)) {
                                home.addMenuEntry(menu, "\u4e0b\u306b\u56fa\u5b9a\u3059\u308b", new MainActionTask(home, app, 5));
                            }
                            ArrayList groups = home.getLayout().groupItems();
                            if (!groups.isEmpty()) {
                                home.addMenuEntry(menu, "\u30b0\u30eb\u30fc\u30d7\u306b\u5165\u308c\u308b\u2026",
                                        new ActionTask(groups, home, app, 4));
                            }
                            if (!app.isSpecial()) {
                                home.addMenuEntry(menu, "\u30a2\u30d7\u30ea\u60c5\u5831", new MainActionTask(home, app, 6));
                                home.addMenuEntry(menu, "\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb", new MainActionTask(home, app, 7));
                            }
                            menu.show();
                        } else if (kind == 2) {
                            // App inside a group: both remove-from-group entries carry the group
                            // item, plus info and uninstall for apps that are not shortcuts.
                            HomeItem group = slot.targetItem;
                            Objects.requireNonNull(group);
                            AppKey app = slot.owner;
                            Objects.requireNonNull(app);
                            PopupMenu menu = home.createAnchorMenu(slot.left, slot.top);
                            if (home.getSettings().isDock() && !home.getLayout().dockApps.contains(app)) {
                                home.addMenuEntry(menu,
                                        "\u4e0b\u306b\u56fa\u5b9a\u3059\u308b\uff08\u30b0\u30eb\u30fc\u30d7\u304b\u3089\u306f\u5916\u3059\uff09",
                                        new PageActionTask(home, app, group));
                            }
                            home.addMenuEntry(menu,
                                    "\u30b0\u30eb\u30fc\u30d7\u304b\u3089\u5916\u3057\u3066\u30db\u30fc\u30e0\u306b\u7f6e\u304f",
                                    new PageActionTask(group, app, home));
                            if (!app.isSpecial()) {
                                home.addMenuEntry(menu, "\u30a2\u30d7\u30ea\u60c5\u5831", new MainActionTask(home, app, 0));
                                home.addMenuEntry(menu, "\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb", new MainActionTask(home, app, 1));
                            }
                            menu.show();
                        } else if (kind == 3) {
                            // Dock app: two entries built with the slot itself, plus info and
                            // uninstall for apps that are not shortcuts.
                            float l = slot.left;
                            float t = slot.top;
                            AppKey app = slot.owner;
                            Objects.requireNonNull(app);
                            PopupMenu menu = home.createAnchorMenu(l, t);
                            home.addMenuEntry(menu,
                                    "\u56fa\u5b9a\u304b\u3089\u5916\u3057\u3066\u30db\u30fc\u30e0\u306b\u7f6e\u304f",
                                    new ActionTask(home, slot, app, 3));
                            home.addMenuEntry(menu, "\u56fa\u5b9a\u304b\u3089\u5916\u3059\uff08\u6d88\u3059\uff09",
                                    new SlotMenuAction(home, slot, 3));
                            if (!app.isSpecial()) {
                                home.addMenuEntry(menu, "\u30a2\u30d7\u30ea\u60c5\u5831", new MainActionTask(home, app, 2));
                                home.addMenuEntry(menu, "\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb",
                                        new MainActionTask(home, app, 3));
                            }
                            menu.show();
                        }
                    }
                    break;
                }
                // On a move the drag becomes selected once the finger is more than
                // touchSlop from its start. Example: slop 24, start (500,800), finger (515,820)
                // gives a distance of 25, so it is selected.
                case MotionEvent.ACTION_MOVE: {
                    slot.left = e.getX();
                    float top = slot.top = e.getY();
                    if (!slot.selected && (float) Math.hypot(slot.left - slot.right, top - slot.bottom) > touchSlop) {
                        slot.selected = true;
                        // Once selected, a kind 1 drag hides the apps overlay, and one-cell drags
                        // let the dock react. Only selected drags reach handleDragMove.
                        if (kind == 1) {
                            home.hideMenuOverlay(true);
                        }
                        if (slot.isSingleCell()) {
                            home.getDock().setDragging(true);
                        }
                        home.getWorkspace().invalidate();
                    }
                    if (slot.selected) {
                        home.handleDragMove(slot);
                    }
                    invalidate();
                    break;
                }
                // On a cancel the drag ends without any drop, and cleanupDrag
                // receives the slot.
                case MotionEvent.ACTION_CANCEL:
                    setDrag(null);
                    home.cleanupDrag(slot);
                    break;
                default:
                    break;
            }
            // True for every action, including further downs, so children receive nothing while a
            // drag is active.
            return true;
        }
        // Consumes the gesture that opened the page menu, and clears the flag on its up or
        // cancel.
        if (this.swallowTouches) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) this.swallowTouches = false;
            return true;
        }
        int action = e.getActionMasked();
        // Timer handling: a move past touchSlop, an up, a cancel or a second pointer-down
        // removes the pending long press. The event itself always continues to the children below.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if ((float) Math.hypot(e.getX() - this.downX, e.getY() - this.downY) > touchSlop) {
                        removeCallbacks(longPressTask);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_DOWN) {
                    removeCallbacks(longPressTask);
                }
            } else {
                removeCallbacks(longPressTask);
            }
        } else {
            this.downX = e.getX();
            this.downY = e.getY();
            removeCallbacks(longPressTask);
            // A new down reposts the long press only when neither panelView nor overlayView is
            // open, so no drag can start over them.
            if (home.panelView == null && home.overlayView == null) {
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Lets beginDragAt hand an event straight to FrameLayout's dispatch, skipping the drag routing
     * in this class's own override.
     */
    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
