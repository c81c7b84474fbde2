/*
 * Lays out the home screen as a row of equal-width pages, each split into a cols × rows cell grid,
 * and places every child by the page, cell position and cell span in its HomeItemParams. A touch
 * starts in onInterceptTouchEvent, which records the down point and the child under it. handleMove
 * then picks horizontal paging (mode 1) or a vertical gesture (mode 2), unless the pressed card or
 * widget can still scroll its own content that way. In mode 1, onTouchEvent drags scrollX by hand,
 * then settle and setCur animate to a page with the OverScroller, which computeScroll advances
 * each frame. cellW and cellH come from onMeasure and feed cellRect, cellCol, cellRow, onLayout
 * and the drawing code.
 */
package app.home

import android.appwidget.AppWidgetHostView
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import com.example.matomehome.MainActivity
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

class Workspace(activity: MainActivity, private val home: MainActivity) : ViewGroup(activity) {
    val cols get() = home.settings.getCols()
    /**
     * Row count falls back to 8 when the preference is absent.
     */
    val rows get() = home.settings.prefs.getInt("rows", 8)
    /**
     * Height of the page-dot strip above paddingBottom; it is taken out of cellH and is also the
     * tap zone for the dots.
     */
    val indicatorH = UiUtil.dpToPx(activity, 30f)
    @JvmField val host = home
    val gridLeft get() = paddingLeft
    val gridTop get() = paddingTop

    /**
     * Current page index, changed only through setCur, which clamps it to the page range.
     */
    var cur = 0
        private set
    // ページ切り替え用のスクローラー
    private val scroller = OverScroller(activity, DecelerateInterpolator(1.6f))
    // タッチスロップ（これ以上動いたらドラッグと判定するピクセル数）
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    /**
     * Fling speed in px per second, compared against VelocityTracker output computed over 1000 ms.
     */
    private val flingThreshold = UiUtil.dpToPx(activity, 350f)
    
    private var velocityTracker: VelocityTracker? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    /**
     * 0 means undecided, 1 means horizontal paging and 2 means a vertical gesture has been
     * consumed.
     */
    private var touchMode = STATE_NONE
    /**
     * Child under the finger at ACTION_DOWN; onTouchEvent clears it, so its handleMove calls never
     * defer to a child.
     */
    private var pressedView: View? = null

    /**
     * Starts nonzero so cellCol and cellRow do not divide by zero before the first measure.
     */
    var cellW = 1f
        private set
    var cellH = 1f
        private set
    var hl: RectF? = null
        set(value) { field = value; invalidate() }
    var hlMerge = false
    var ins: RectF? = null
        set(value) { if (field != value) { field = value; invalidate() } }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hlPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val hlBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xCCFFFFFF.toInt(); style = Paint.Style.STROKE
        strokeWidth = UiUtil.dpToPx(activity, 2f)
    }
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setColor(0xCCFFFFFF.toInt()); textSize = UiUtil.dpToPx(activity, 15f)
        textAlign = Paint.Align.CENTER
        setShadowLayer(UiUtil.dpToPx(activity, 3f), 0f, UiUtil.dpToPx(activity, 1f), 0xAA000000.toInt())
    }

    private var layoutKey = ""
    init { setWillNotDraw(false); clipChildren = true }

    /**
     * Returns the rectangle in content coordinates spanning all pages, e.g. width 1080,
     * paddingLeft 20, cellW 260, page 1, col 2, w 2 gives left 1620 and right 2140.
     */
    fun cellRect(page: Int, col: Int, row: Int, w: Int, h: Int): RectF {
        val left = page * width + paddingLeft + col * cellW
        val top = paddingTop + row * cellH
        return RectF(left, top, left + w * cellW, top + h * cellH)
    }

    /**
     * x is page-local; a point left of the padding floors to -1 and is clamped to column 0.
     */
    @JvmName("cellColumn") fun cellCol(x: Float): Int = floor((x - paddingLeft) / cellW).toInt().coerceIn(0, cols - 1)
    fun cellRow(y: Float): Int = floor((y - paddingTop) / cellH).toInt().coerceIn(0, rows - 1)

    /**
     * Picks the page from drag distance, then lets a fling override it: width 1000, cur 0, scrollX
     * 250 gives diff 250 > 200, so target 1; a +800 px/s fling then forces cur - 1 = -1, which
     * setCur clamps to 0. The target never moves more than one page from cur.
     */
    private fun settle(vx: Float) {
        val pageW = width.coerceAtLeast(1)
        val diff = scrollX - cur * pageW
        var target = if (abs(diff) > pageW * 0.2f) (if (diff > 0) cur + 1 else cur - 1) else cur
        if (abs(vx) > flingThreshold) target = if (vx < 0) cur + 1 else cur - 1
        setCur(target.coerceIn(cur - 1, cur + 1), immediate = false)
    }

    /**
     * Only x is ever animated; each frame reposts itself until the scroller finishes.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Measures displacement from the down point. Horizontal wins once it exceeds the slop and
     * dominates; vertical needs 1.5× slop and 1.3× dominance. If neither holds, touchMode stays 0
     * and later moves are checked again.
     */
    private fun handleMove(ev: MotionEvent, interceptMode: Boolean) {
        val dx = ev.x - downX
        val dy = ev.y - downY
        
        // 水平移動
        if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
            // 【カード内スクロール】カードの上ならカード内スクロールを優先
            if (interceptMode) {
                val pv = pressedView
                // A finger moving left (dx < 0) asks whether the card grid can scroll toward the
                // right (direction 1).
                if (pv is GroupPanelView && pv.grid.canScrollHorizontally(if (dx < 0) 1 else -1)) {
                    return // カード内スクロールに任せる
                }
            }
            touchMode = 1 // 認識しきい値を越えたら水平スクロールモードに確定
            // Resetting to downX makes the first drag step include the slop distance already
            // travelled.
            lastX = downX
            parent?.requestDisallowInterceptTouchEvent(true) // 親のタッチ横取りをブロック
        } 
        // 垂直移動
        else if (abs(dy) > touchSlop * 1.5f && abs(dy) > abs(dx) * 1.3f) {
            // 上スワイプ: アプリ一覧を開く
            if (dy < 0) {
                if (interceptMode) {
                    val pv = pressedView
                    val shouldScroll = when {
                        pv == null -> false
                        pv is GroupPanelView -> pv.grid.canScrollVertically(1)
                        // Converts the down point to the widget's local coordinates: downX plus
                        // scrollX gives content x, then subtract the widget's left edge.
                        pv is AppWidgetHostView -> hasScrollableChildAt(pv, downX + scrollX - pv.left, downY - pv.top)
                        else -> false
                    }
                    if (shouldScroll) return // 中身をスクロールさせる
                }
                // Mode 2 makes interception return true and takes the stream from the child;
                // onTouchEvent then ignores moves until up.
                touchMode = 2
                home.showMenuOverlay()
            }
            // 下スワイプ: 通知パネルを開く
            else {
                if (interceptMode) {
                    val pv = pressedView
                    // A downward swipe that starts on a card or widget is always left to that
                    // child.
                    if (pv is GroupPanelView || pv is AppWidgetHostView) return // 中身をスクロールさせる
                }
                touchMode = 2
                try {
                    // Opens the panel through reflection on the "statusbar" service; any exception
                    // is swallowed, and the gesture stays consumed.
                    val statusBar = home.getSystemService("statusbar")!!
                    statusBar.javaClass.getMethod("expandNotificationsPanel").invoke(statusBar)
                } catch (e: Exception) {}
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // One tracker is shared by both touch methods; only onTouchEvent recycles it, on up or
        // cancel.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastX = ev.x
                touchMode = 0; pressedView = findChildAt(ev.x, ev.y)
                // A touch during a page animation stops it and takes over at once in paging mode,
                // so the finger catches the moving page.
                if (!scroller.isFinished) { scroller.abortAnimation(); touchMode = 1; return true }
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchMode == 0) handleMove(ev, true)
                if (touchMode != 0) return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touchMode != 1) touchMode = 0
            }
        }
        // Returning true cancels the child's touch and sends the rest of the gesture to
        // onTouchEvent.
        return touchMode != 0
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Paging mode set by onInterceptTouchEvent for a touch that stopped a page
                // animation stays, so the lift settles on a page.
                downX = ev.x; downY = ev.y; lastX = ev.x; if (touchMode != 1) touchMode = 0; pressedView = null
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchMode == 0) handleMove(ev, false)
                
                // 確定した touchMode 1 (水平スクロール) のみ手動で動かす
                if (touchMode == 1) {
                    // A finger moving left raises scrollX; the result is clamped to the first and
                    // last page.
                    val newX = scrollX + (lastX - ev.x)
                    val maxScroll = (home.layout.pageCount - 1) * width
                    scrollTo(newX.roundToInt().coerceIn(0, maxScroll), 0)
                    lastX = ev.x
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchMode == 1) {
                    velocityTracker!!.computeCurrentVelocity(1000)
                    settle(velocityTracker!!.xVelocity)
                } else if (touchMode == 0) {
                    // インジケータータップ処理
                    val y = ev.y
                    // Only taps inside the dot strip change pages; other plain taps on empty space
                    // do nothing here.
                    if (y > height - paddingBottom - indicatorH && y < height - paddingBottom) {
                        val x = ev.x
                        val totalPages = home.layout.pageCount
                        val spacing = UiUtil.viewDpToPx(this, 16f)
                        // Dot positions in screen coordinates, e.g. 3 pages, width 1080, spacing
                        // 48: startX is 492, and a tap at x 545 rounds (53 / 48) to index 1.
                        val startX = width / 2f - (totalPages - 1) * spacing / 2f
                        val index = ((x - startX) / spacing).roundToInt()
                        // A tap outside the dots steps one page toward the tapped side.
                        if (index in 0 until totalPages) setCur(index, false)
                        else setCur(if (x > width / 2f) cur + 1 else cur - 1, false)
                    }
                }
                touchMode = 0; velocityTracker?.recycle(); velocityTracker = null
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled drag settles by position only, with zero velocity.
                if (touchMode == 1) settle(0f)
                touchMode = 0; velocityTracker?.recycle(); velocityTracker = null
            }
        }
        return true
    }

    fun findChildAt(x: Float, y: Float): View? {
        // Child bounds span all pages, so the screen x is shifted by scrollX; the loop goes from
        // the last child back, so the topmost child wins.
        val absoluteX = x + scrollX
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE && absoluteX >= child.left && absoluteX < child.right &&
                y >= child.top && y < child.bottom) return child
        }
        return null
    }

    companion object {
        const val STATE_NONE = 0
        
        // 指定位置の子孫に下方向へスクロールできるビューがあるか
        @JvmStatic
        fun hasScrollableChildAt(view: View, x: Float, y: Float): Boolean {
            if (view.visibility != View.VISIBLE) return false
            if (view.canScrollVertically(1)) return true
            if (view is ViewGroup) {
                for (i in view.childCount - 1 downTo 0) {
                    val child = view.getChildAt(i)
                    // x and y are in the coordinates of view; adding its scroll and subtracting
                    // the child's left and top makes them child-local for the recursion.
                    val localX = x + view.scrollX - child.left
                    val localY = y + view.scrollY - child.top
                    if (localX >= 0 && localY >= 0 && localX < child.width && localY < child.height) {
                        if (hasScrollableChildAt(child, localX, localY)) return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun itemOf(view: View): HomeItem = (view.layoutParams as HomeItemParams).item
    }

    override fun onMeasure(ws: Int, hs: Int) {
        val w = MeasureSpec.getSize(ws); val h = MeasureSpec.getSize(hs)
        setMeasuredDimension(w, h)
        // E.g. w 1080 with 24 px padding each side and 4 cols gives a cellW of 258.
        cellW = (w - paddingLeft - paddingRight).toFloat() / cols
        cellH = (h - paddingTop - paddingBottom - indicatorH) / rows
        for (i in 0 until childCount) {
            val c = getChildAt(i); val p = c.layoutParams as HomeItemParams
            // Cards are measured 2 px-rounded dp smaller and onLayout shifts them by one such dp,
            // which centres an equal gap around each card.
            val m = if (c is GroupPanelView) UiUtil.viewDpToPx(this, 1f).roundToInt() * 2 else 0
            c.measure(
                MeasureSpec.makeMeasureSpec((p.item.width * cellW).roundToInt() - m, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((p.item.height * cellH).roundToInt() - m, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(ch: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val c = getChildAt(i); val p = c.layoutParams as HomeItemParams
            val m = if (c is GroupPanelView) UiUtil.viewDpToPx(this, 1f).roundToInt() else 0
            val left = p.item.page * width + paddingLeft + (p.item.x * cellW).roundToInt() + m
            val top = paddingTop + (p.item.y * cellH).roundToInt() + m
            c.layout(left, top, left + c.measuredWidth, top + c.measuredHeight)
        }
        // Snaps to the current page unless an animation is running, so a resize keeps the page
        // aligned.
        if (scroller.isFinished) scrollTo(cur * width, 0)
        // Resizes the widgets only when the cell size changes, and posts it so it runs after this
        // layout pass.
        val key = "$cellW/$cellH"; if (key != layoutKey) { layoutKey = key; post(DeferredTask(2, this)) }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        hl?.let { r ->
            val rr = UiUtil.viewDpToPx(this, 14f)
            val inset = UiUtil.viewDpToPx(this, 3f)
            canvas.drawRoundRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, rr, rr, hlPaint)
            if (hlMerge) {
                canvas.drawRoundRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, rr, rr, hlBorderPaint)
            }
        }
        
        val pages = home.layout.pageCount
        val y = height - paddingBottom - indicatorH / 2f
        if (pages > 1) {
            val spacing = UiUtil.viewDpToPx(this, 16f)
            // Adding scrollX keeps the dots fixed on screen while the canvas scrolls.
            val startX = width / 2f + scrollX - (pages - 1) * spacing / 2f
            val scrollFraction = scrollX.toFloat() / width.coerceAtLeast(1)
            
            for (i in 0 until pages) {
                val cx = startX + i * spacing
                // Full at the page being shown and fading linearly to 0 one page away, e.g.
                // scrollFraction 0.25 gives dot 0 an alpha of 0.75 and dot 1 an alpha of 0.25.
                val alpha = (1f - abs(scrollFraction - i)).coerceIn(0f, 1f)
                // Alpha byte ranges from 102 to 255; 0.75 gives 114 + 102 = 216 on a white dot.
                dotPaint.color = ((153 * alpha).toInt() + 102) shl 24 or 0xFFFFFF
                val radius = UiUtil.viewDpToPx(this, 3f) + UiUtil.viewDpToPx(this, 1.5f) * alpha
                // The ring follows home.layout.homePage, which is read separately from cur.
                if (i == home.layout.homePage) {
                    dotPaint.style = Paint.Style.STROKE
                    dotPaint.strokeWidth = UiUtil.viewDpToPx(this, 1.5f)
                    canvas.drawCircle(cx, y, radius + UiUtil.viewDpToPx(this, 1f), dotPaint)
                    dotPaint.style = Paint.Style.FILL
                }
                canvas.drawCircle(cx, y, radius, dotPaint)
            }
        }
        
        // The hint shows only when there are no items and no drag is in progress.
        if (home.layout.items.isEmpty() && home.root.drag == null) {
            val cx = width / 2f + scrollX
            val cy = height / 2f
            canvas.drawText("上にスワイプ：アプリ一覧", cx, cy - UiUtil.viewDpToPx(this, 14f), hintPaint)
            canvas.drawText("長押し：メニュー（ウィジェット・グループ）", cx, cy + UiUtil.viewDpToPx(this, 14f), hintPaint)
        }
    }

    @JvmName("setCurrentPage") fun setCur(p: Int, immediate: Boolean) {
        cur = p.coerceIn(0, home.layout.pageCount - 1)
        // With no width yet, an animation would have nowhere to go, so the page jumps straight
        // there.
        if (immediate || width == 0) {
            scroller.abortAnimation(); scrollTo(cur * width, 0)
        } else {
            // Animates over 300 ms from the current scroll; computeScroll applies each step.
            scroller.startScroll(scrollX, 0, cur * width - scrollX, 0, 300)
            postInvalidateOnAnimation()
        }
        invalidate()
    }
}
