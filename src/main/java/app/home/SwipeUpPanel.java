/*
 * Shows a bottom tray that holds an AppGrid filled with the layout store's dock apps, draws a
 * rounded surface behind it, and passes upward swipes to the host. refresh reads the column count,
 * row height and app list again, and it derives the row height from computeHeight. The two touch
 * handlers share downX and downY. onInterceptTouchEvent takes a mostly vertical upward drag away
 * from the grid, and onTouchEvent then reports it to host.onTraySwipeUp once it passes 40dp.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.matomehome.MainActivity;
import kotlin.collections.CollectionsKt;

/** どのページでも下に出るトレイ。上スワイプはホームへ渡す。 */
public final class SwipeUpPanel extends FrameLayout {
    public final MainActivity host;
    public final AppGrid grid;
    public final Paint bgPaint;
    public final Paint activePaint;
    public final Paint hintPaint;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent only. onTouchEvent measures its 40dp threshold
     * from this same origin.
     */
    public float downX, downY;
    public final int touchSlop;
    public boolean dragging;
    public final boolean getDragging() { return dragging; }

    /**
     * Redraws only when the flag actually changes. onDraw uses it to pick activePaint and to show
     * the tray even when it has no apps.
     */
    public final void setDragging(boolean on) {
        if (dragging != on) { dragging = on; invalidate(); }
    }

    public final AppGrid getGrid() { return grid; }

    public SwipeUpPanel(MainActivity context, MainActivity host) {
        super(context);
        this.host = host;
        grid = new AppGrid(context, host);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0x26FFFFFF);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(0x33FFFFFF);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(0xCCFFFFFF);
        hintPaint.setTextSize(UiUtil.dpToPx(context, 13));
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setShadowLayer(UiUtil.dpToPx(context, 3), 0, 0, 0xAA000000);

        // FrameLayout skips onDraw by default, so without this the tray surface and the hint text
        // would never be painted.
        setWillNotDraw(false);
        // 4dp margin on every side of the grid. refresh subtracts 8dp from the row height to match
        // the top and bottom margins.
        int pad = (int) UiUtil.dpToPx(context, 4);
        FrameLayout.LayoutParams glp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        glp.setMargins(pad, pad, pad, pad);
        addView(grid, glp);
        {
            // The tray registers mode 0, while SearchPanel registers mode 1 for its own grid.
            grid.setOnClick(new WidgetCallback(this, 0));
        };

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 列数・行の高さ・アプリを設定し直す。 */
    public void refreshApps() {
        MainActivity h = host;
                grid.setCols(h.getSettings().getCols());
                grid.setRowH(computeHeight() - UiUtil.viewDpToPx(this, 8));
                grid.setApps(CollectionsKt.toMutableList(h.getLayout().dockApps));
                invalidate();
                grid.invalidate();
    }

    /** パネルの高さ。 */
    public int computeHeight() {
        MainActivity h = host;
                // The label area is 30dp when labels are shown and 14dp when they are not. Another
                // 14dp is added on top of the icon size. For example, at density 1 with labels and
                // a 48px icon: 30 + 48 + 14 = 92px.
                float t = h.getSettings().isLabels() ? UiUtil.viewDpToPx(this, 30) : UiUtil.viewDpToPx(this, 14);
                return (int)(t + h.getIconSize() + UiUtil.viewDpToPx(this, 14));
    }

    @Override
    public void onDraw(Canvas c) {
        // An empty tray draws nothing unless a drag is in progress. During a drag it appears so it
        // can act as a drop target.
        if (host.getLayout().dockApps.isEmpty() && !dragging) return;
                // 角丸のトレイ面
                RectF r = new RectF(UiUtil.viewDpToPx(this, 6), UiUtil.viewDpToPx(this, 2), getWidth() - UiUtil.viewDpToPx(this, 6), getHeight() - UiUtil.viewDpToPx(this, 2));
                // The surface is inset 6dp at the sides and 2dp at the top and bottom, with a 22dp
                // corner radius.
                float rad = UiUtil.viewDpToPx(this, 22);
                c.drawRoundRect(r, rad, rad, dragging ? activePaint : bgPaint);
                if (host.getLayout().dockApps.isEmpty()) {
                    // Centred horizontally. The baseline sits 5dp below the middle so the text
                    // looks vertically centred.
                    c.drawText("ここに置くと、どのページでも下に出ます", getWidth() / 2f, getHeight() / 2f + UiUtil.viewDpToPx(this, 5), hintPaint);
                };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        MotionEvent ev = e;
                switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    // Intercepts only once the finger has moved up more than twice the touch slop
                    // and more vertically than horizontally. With a slop of 8px, dy must be below
                    // -16 and |dy| must exceed |dx|. After a true return, later events go to
                    // onTouchEvent.
                    if (dy < -touchSlop * 2 && Math.abs(dy) > Math.abs(ev.getX() - downX)) return true;
                    return false;
                default:
                    return false;
                }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        MotionEvent ev = e;
                // 上スワイプをホームへ渡す
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY < -UiUtil.viewDpToPx(this, 40)) {
                    host.onTraySwipeUp();
                    return false;
                };
                // Returning true keeps this view receiving the gesture's later MOVE events, so the
                // swipe check above can run.
                return true;
    }
}
