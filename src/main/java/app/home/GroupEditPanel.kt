/*
 * Builds a full-screen overlay from the IconEditor passed in. The group preview sits behind
 * everything, a header row holds close and save buttons, and a scrolling bottom sheet holds the
 * setting cards. Every control takes its starting value from the editor's working object and gets
 * a handler tagged with a number, so edits go back through the editor rather than being kept here.
 * isNew switches to a smaller card set for the look shared by all groups, and isNewItem hides the
 * dissolve button. onMeasure positions the header, the sheet and the preview band from the insets
 * captured in onApplyWindowInsets. Attaching hides the host workspace and detaching shows it
 * again.
 */
package app.home

import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView

/** ホームの上に重ねて開く下シート型のグループ編集パネル。 */
class GroupEditPanel(private val it: IconEditor) : FrameLayout(it.activity) {
    private val contentLayout = LinearLayout(it.activity).apply { orientation = LinearLayout.VERTICAL }
    private val scrollView = ScrollView(it.activity)
    private val headerLayout = LinearLayout(it.activity)
    /**
     * Starts from the host's value so the first measure already has a top offset;
     * onApplyWindowInsets replaces it later, and bottomInset stays 0 until insets arrive.
     */
    private var topInset: Int = it.activity.topInset
    private var bottomInset: Int = 0

    init {
        // A clickable view consumes the touches its children leave unhandled, so taps on the
        // dimmed area stop at the overlay instead of reaching the home screen underneath.
        isClickable = true
        setBackgroundColor(0x33000000)

        // プレビューは背景として敷く
        this.it.preview = AppGroupView(this.it)
        // Added first, so it is drawn beneath the header and the sheet; its bounds are not set
        // here but on every onMeasure pass.
        addView(this.it.preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // ヘッダー
        headerLayout.gravity = Gravity.CENTER_VERTICAL
        val closeBtn = this.it.createButton("×", 0x33FFFFFF, 0xFFECEFF4.toInt(), WidgetConditions(this.it, 15))
        // isNew is checked before isNewItem, so a panel with both flags set shows the shared-look
        // title.
        val title = ViewFactory.createLabel(this.it.activity, if (this.it.isNew) "すべてのグループの見た目" else if (this.it.isNewItem) "新しいグループ" else "グループの編集", 16f, 0xFFECEFF4.toInt(), true).apply {
            gravity = Gravity.CENTER
            setShadowLayer(dp(4f), 0f, 0f, 0xAA000000.toInt())
        }
        val doneBtn = this.it.createButton(if (this.it.isNew) "全部に反映" else "保存", 0xFF7C9CFF.toInt(), 0xFF0E1220.toInt(), WidgetConditions(this.it, 16))
        headerLayout.addView(closeBtn)
        // Zero width with weight 1 gives the title all the space left between the two buttons,
        // which keep their natural size.
        headerLayout.addView(title, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        headerLayout.addView(doneBtn)
        addView(headerLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // 下シート本体
        scrollView.isVerticalScrollBarEnabled = false
        // The ScrollView wraps contentLayout so that a long list of cards can scroll inside the
        // sheet.
        scrollView.addView(contentLayout)
        val sheetBg = GradientDrawable().apply {
            setColor(0xF20E1117.toInt())
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the first four values round only the two top corners.
            cornerRadii = floatArrayOf(
                dp(28f), dp(28f), dp(28f), dp(28f), // 上部の4つの角のみ丸くする
                0f, 0f, 0f, 0f // 下部の角は0
            )
        }
        scrollView.background = sheetBg
        // Added at full size; onMeasure pushes it down with a top margin, so only the lower part
        // of the screen shows as the sheet.
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val pad = dp(16f).toInt()
        // The bottom padding of pad * 3 only lasts until the first measure, because onMeasure
        // replaces it with dp(40f) plus bottomInset on every pass.
        contentLayout.setPadding(pad, dp(6f).toInt(), pad, pad * 3)

        // つまみ
        val handle = View(this.it.activity).apply {
            background = roundedBg(0x40FFFFFF, dp(3f))
        }
        // A small fixed-size bar, centred horizontally at the top of the sheet.
        contentLayout.addView(handle, LinearLayout.LayoutParams(dp(40f).toInt(), dp(5f).toInt()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dp(6f).toInt()
        })

        // All initial values below are read from this object once, while the panel is being built.
        val g = this.it.working
        // The per-group layout has name, member and home-display cards. The shared layout only
        // gets a display card with the two switches.
        if (!this.it.isNew) {
            // 名前と並び方
            val card = ViewFactory.addSection(this.it.activity, contentLayout, "基本")
            val nameEdit = EditText(this.it.activity).apply {
                setText(g.name)
                isSingleLine = true
                hint = "グループの名前"
                textSize = 17f
                setTextColor(0xFFECEFF4.toInt())
                setHintTextColor(0x99ECEFF4.toInt())
                background = null
                setPadding(0, it.activity.dpToPx(10f).toInt(), 0, it.activity.dpToPx(10f).toInt())
            }
            // Edits to the name are reported through the watcher and handler; they are not read
            // back from the field here.
            nameEdit.addTextChangedListener(TextChangeWatcher(2, WidgetSettingsHandler(this.it, 10)))
            card.addView(nameEdit, ViewFactory.matchWrapParams(ViewFactory.INSTANCE))
            // Width -1 is MATCH_PARENT, so this one-unit-high view draws a thin divider across the
            // whole card.
            card.addView(View(this.it.activity).apply { setBackgroundColor(0x14FFFFFF) }, LinearLayout.LayoutParams(-1, this.it.activity.dpToPx(1f).toInt()))
            val find = LinearLayout(this.it.activity).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, it.activity.dpToPx(8f).toInt(), 0, it.activity.dpToPx(8f).toInt())
            }
            val findLabel = ViewFactory.createText(this.it.activity, "", 14f)
            // The label is created empty and then filled by updateCountLabel. The 選ぶ button's
            // ViewUpdater receives the same label.
            IconEditor.updateCountLabel(findLabel, this.it)
            find.addView(findLabel, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            find.addView(this.it.createButton("選ぶ", 0x26FFFFFF, 0xFFECEFF4.toInt(), ViewUpdater(this.it, findLabel, 0)))
            card.addView(find)

            val homeCard = ViewFactory.addSection(this.it.activity, contentLayout, "ホームでの表示")
            // listOf keeps the given order, so the options appear in the order listed;
            // g.display is passed in as the current key.
            homeCard.addView(FilterBar(this.it.activity, listOf("icon" to "アイコン", "panel" to "パネル（広げる）"), g.display, WidgetSettingsHandler(this.it, 5)))
            val body = LinearLayout(this.it.activity).apply { orientation = LinearLayout.VERTICAL }
            // The boolean g.horizontal is turned into the "h" or "v" key that this bar uses.
            body.addView(FilterBar(this.it.activity,
                listOf("v" to "縦にスクロール", "h" to "横にスクロール"),
                if (g.horizontal) "h" else "v", WidgetSettingsHandler(this.it, 6)
            ))
            ViewFactory.addSwitch(this.it.activity, body, "名前を出す", g.showTitle, WidgetSettingsHandler(this.it, 7))
            ViewFactory.addSwitch(this.it.activity, body, "先頭にグループのアイコンを出す", g.lead, WidgetSettingsHandler(this.it, 8))
            this.it.buildOptions(body)
            homeCard.addView(body)
            this.it.addRefreshListener(body, WidgetConditions(this.it, 0))
        } else {
            // 全グループ共通: 表示だけ
            val disp = ViewFactory.addSection(this.it.activity, contentLayout, "表示")
            // These are the same two switches as in the per-group branch, but with handler numbers
            // 1 and 2 instead of 7 and 8.
            ViewFactory.addSwitch(this.it.activity, disp, "名前を出す", g.showTitle, WidgetSettingsHandler(this.it, 1))
            ViewFactory.addSwitch(this.it.activity, disp, "先頭にグループのアイコンを出す", g.lead, WidgetSettingsHandler(this.it, 2))
            this.it.buildOptions(disp)
        }

        // 見た目の本体
        val styleCard = this.it.addRow(contentLayout, "スタイル見本")
        val presetRow = LinearLayout(this.it.activity).apply { setPadding(0, it.activity.dpToPx(8f).toInt(), 0, it.activity.dpToPx(8f).toInt()) }
        // Each preset gets its own tile with a click handler. Tiles are 96 by 64 after dpToPx with
        // an 8 right margin, in a row that scrolls sideways with no scrollbar.
        StylePresets.styles.forEach { p ->
            val tile = PageTileView(p, this.it, this.it.activity)
            tile.setOnClickListener(ClickHandler(p, this.it, 0))
            presetRow.addView(tile, LinearLayout.LayoutParams(this.it.activity.dpToPx(96f).toInt(), this.it.activity.dpToPx(64f).toInt()).apply { rightMargin = it.activity.dpToPx(8f).toInt() })
        }
        val presetScroll = HorizontalScrollView(this.it.activity).apply {
            isHorizontalScrollBarEnabled = false
        }
        presetScroll.addView(presetRow)
        styleCard.addView(presetScroll)

        val bgCard = this.it.addRow(contentLayout, "背景")
        val grad = FilterBar(this.it.activity,
            listOf("0" to "単色", "1" to "縦グラデ", "2" to "斜めグラデ", "3" to "横グラデ"),
            g.grad.toString(), WidgetSettingsHandler(this.it, 15)
        )
        bgCard.addView(grad)
        val bgCp = ColorSettingView(this.it.activity, "色", g.bg, true, WidgetSettingsHandler(this.it, 16))
        bgCard.addView(bgCp)
        val bg2Cp = ColorSettingView(this.it.activity, "グラデーションの2色目", g.bg2, true, WidgetSettingsHandler(this.it, 17))
        bgCard.addView(bg2Cp)
        this.it.addRefreshListener(bg2Cp, WidgetConditions(this.it, 10))
        // The slider shows alpha as a percentage. Color.alpha returns 0 to 255, so an alpha of 128
        // starts the slider at 128 * 100 / 255 ≈ 50.2, and 255 starts it at 100. Its adapter
        // receives both colour pickers.
        val bgAl = ViewFactory.addSlider(this.it.activity, bgCard, "濃さ（透明度）", 0f, 100f, 1f, Color.alpha(g.bg) * 100f / 255f, ValueFormatter(1), DispatchAction(this.it, bgCp, bg2Cp, 1))
        val bgRd = ViewFactory.addSlider(this.it.activity, bgCard, "角の丸み", 0f, 48f, 1f, g.radius, ValueFormatter(2), WidgetSettingsHandler(this.it, 18))
        // The binder is given every background control at once and queued on pendingList.
        this.it.pendingList.add(ColorSettingsBinder(grad, this.it, bgCp, bg2Cp, bgAl, bgRd))

        val lineCard = this.it.addRow(contentLayout, "縁")
        val lineStyle = FilterBar(this.it.activity,
            listOf("line" to "線", "glow" to "内側へぼかす"),
            g.borderStyle, WidgetSettingsHandler(this.it, 0)
        )
        lineCard.addView(lineStyle)
        val lineCp = ColorSettingView(this.it.activity, "色", g.border, true, WidgetSettingsHandler(this.it, 9))
        lineCard.addView(lineCp)
        // The same 0–255 to 0–100 mapping as the background slider, using the border colour's
        // alpha.
        val lineAl = ViewFactory.addSlider(this.it.activity, lineCard, "濃さ（透明度）", 0f, 100f, 1f, Color.alpha(g.border) * 100f / 255f, ValueFormatter(0), ActionAdapter(this.it, lineCp, 0))
        // Range 0.5 to 60 with a 0.5 step, so 0 cannot be chosen.
        val lineWi = ViewFactory.addSlider(this.it.activity, lineCard, "太さ・ぼかし幅", 0.5f, 60f, 0.5f, g.edgeWidth, ValueFormatter(3), WidgetSettingsHandler(this.it, 23))
        // Like the background card, the border controls are handed over together to one queued
        // task.
        this.it.pendingList.add(WidgetBindingTask(lineStyle, this.it, lineCp, lineAl, lineWi, 0))

        val textCard = this.it.addRow(contentLayout, "名前の文字")
        val titleTextCp = ColorSettingView(this.it.activity, "文字の色", g.titleColor, false, WidgetSettingsHandler(this.it, 24))
        textCard.addView(titleTextCp)
        this.it.pendingList.add(ViewUpdater(titleTextCp, this.it))

        // The icon and finishing cards are only built for a single group; the shared layout gets
        // just an icon colour and shape.
        if (!this.it.isNew) {
            val iconCard = ViewFactory.addSection(this.it.activity, contentLayout, "アイコン")
            val iconStyle = FilterBar(this.it.activity,
                listOf("auto" to "中のアプリを並べる", "color" to "色と文字", "app" to "アプリのアイコン", "image" to "画像"),
                g.icon.theme, WidgetSettingsHandler(this.it, 11)
            )
            iconCard.addView(iconStyle)
            val iconBgCp = ColorSettingView(this.it.activity, "アイコンの背景色", g.icon.accentColor, false, WidgetSettingsHandler(this.it, 12))
            iconCard.addView(iconBgCp)
            this.it.addRefreshListener(iconBgCp, WidgetConditions(this.it, 2))
            val letterEdit = EditText(this.it.activity).apply {
                setText(g.icon.note)
                isSingleLine = true
                hint = "文字・絵文字（1〜3文字くらい）"
                setTextColor(0xFFECEFF4.toInt())
                setHintTextColor(0x99ECEFF4.toInt())
            }
            letterEdit.addTextChangedListener(TextChangeWatcher(2, WidgetSettingsHandler(this.it, 13)))
            iconCard.addView(letterEdit, ViewFactory.matchWrapParams(ViewFactory.INSTANCE))
            this.it.addRefreshListener(letterEdit, WidgetConditions(this.it, 3))
            val pickAppsBtn = this.it.createButton("使うアプリを選ぶ", 0x26FFFFFF, 0xFFECEFF4.toInt(), WidgetConditions(this.it, 4))
            iconCard.addView(pickAppsBtn, LinearLayout.LayoutParams(-2, -2).apply { topMargin = it.activity.dpToPx(6f).toInt() })
            this.it.addRefreshListener(pickAppsBtn, WidgetConditions(this.it, 5))
            val pickImageBtn = this.it.createButton("画像を選ぶ", 0x26FFFFFF, 0xFFECEFF4.toInt(), WidgetConditions(this.it, 6))
            iconCard.addView(pickImageBtn, LinearLayout.LayoutParams(-2, -2).apply { topMargin = it.activity.dpToPx(6f).toInt() })
            this.it.addRefreshListener(pickImageBtn, WidgetConditions(this.it, 7))
            val iconShape = FilterBar(this.it.activity, listOf("round" to "角丸", "circle" to "丸", "square" to "四角"), g.icon.shape, WidgetSettingsHandler(this.it, 14))
            iconCard.addView(iconShape)
            // The shape bar and the other icon controls are each registered with addRefreshListener using
            // their own WidgetConditions number.
            this.it.addRefreshListener(iconShape, WidgetConditions(this.it, 1))

            val finishCard = ViewFactory.addSection(this.it.activity, contentLayout, "まとめて")
            val useAll = this.it.createButton("この見た目を全部のグループに使う", 0x26FFFFFF, 0xFFECEFF4.toInt(), WidgetConditions(this.it, 8))
            finishCard.addView(useAll, LinearLayout.LayoutParams(-1, -2).apply { topMargin = it.activity.dpToPx(8f).toInt() })
            // 新しいグループ作成時には、グループ解散は出さない
            if (!this.it.isNewItem) {
                // The red tint sets this destructive action apart from the neutral buttons above
                // it.
                val dissolve = this.it.createButton("グループを解除", 0x33FF5252, 0xFFFF8A80.toInt(), WidgetConditions(this.it, 9))
                finishCard.addView(dissolve, LinearLayout.LayoutParams(-1, -2).apply { topMargin = it.activity.dpToPx(8f).toInt(); bottomMargin = it.activity.dpToPx(8f).toInt() })
            }
        } else {
            // 全グループ共通: アイコンで表示するときの見た目だけ
            val disp = ViewFactory.addSection(this.it.activity, contentLayout, "アイコン表示のグループ")
            // The shared branch uses handler numbers 3 and 4 for the icon colour and shape, where
            // the per-group branch uses 12 and 14.
            disp.addView(ColorSettingView(this.it.activity, "アイコンの背景色", g.icon.accentColor, false, WidgetSettingsHandler(this.it, 3)))
            disp.addView(FilterBar(this.it.activity, listOf("round" to "角丸", "circle" to "丸", "square" to "四角"), g.icon.shape, WidgetSettingsHandler(this.it, 4)))
        }
        // Called after every control exists, so the first preview shows the working values the
        // panel opened with.
        this.it.refreshPreview()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // WindowInsets.Type needs API 30. Top and bottom are both taken from the system bars, and
        // requestLayout makes onMeasure apply them to the margins and padding.
        topInset = insets.getInsets(WindowInsets.Type.systemBars()).top
        bottomInset = insets.getInsets(WindowInsets.Type.systemBars()).bottom
        requestLayout()
        return insets
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Hidden for as long as the panel is attached; onDetachedFromWindow makes it visible
        // again, so these two must stay paired.
        it.activity.getWorkspace().visibility = View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val it = this.it
        it.activity.getWorkspace().visibility = View.VISIBLE
        // Cleanup only runs when the edit was not applied. A new item with a sourceItem also gets
        // a DeferredTask, which post queues on the root so it runs on a later pass after this
        // detach has finished.
        if (!it.applied) {
            it.cleanupFiles()
            if (it.isNewItem && it.sourceItem != null) {
                it.activity.getRoot().post(DeferredTask(1, it))
            }
        }
    }

    override fun onMeasure(ws: Int, hs: Int) {
        val screenH = MeasureSpec.getSize(hs)
        // The preview band is 30% of the height, capped at dp(260f). For example, a 1000-pixel
        // height gives 300, which is used when dp(260f) is larger.
        val sheetH = Math.min(screenH * 0.30f, dp(260f))
        // sheetTop is the header band (dp(56f) + topInset) plus sheetH, truncated to Int. With
        // topInset 80 and sheetH 300, it is dp(56f) + 380.
        val sheetTop = (sheetH + (dp(56f) + topInset)).toInt()
        (scrollView.layoutParams as LayoutParams).topMargin = sheetTop
        (headerLayout.layoutParams as LayoutParams).topMargin = topInset + dp(6f).toInt()
        // Only the sides are padded; the header's vertical position comes from the topInset-based
        // margin just above.
        headerLayout.setPadding(dp(12f).toInt(), 0, dp(12f).toInt(), 0)
        // 下のシステムバーの高さ分だけ余白を足す
        contentLayout.setPadding(contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, dp(40f).toInt() + bottomInset)
        // The preview fills the full width between the bottom of the header band and the top of
        // the sheet.
        it.preview.bounds = RectF(0f, dp(56f) + topInset, MeasureSpec.getSize(ws).toFloat(), sheetTop.toFloat())
        // Margins and padding are changed before super.onMeasure, so the children are measured
        // with the new values in this same pass.
        super.onMeasure(ws, hs)
    }
}
