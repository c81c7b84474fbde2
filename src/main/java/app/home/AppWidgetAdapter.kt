/*
 * Supplies rows for an AdapterView from the widgets list of the WidgetPickerView passed in. Each
 * row shows a preview picture plus a label and a line giving the app name and span. Row views are
 * reused when the recycled view is a LinearLayout, and drawables are stored per position in
 * labelCache so they are loaded only once.
 */
package app.home

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** インストール済みのウィジェットの一覧（ウィジェットの選択画面で使う） */
class AppWidgetAdapter(private val it: WidgetPickerView, private val context: Context) : BaseAdapter() {
    override fun getCount() = it.widgets.size
    override fun getItem(p: Int): Any = it.widgets[p]
    override fun getItemId(p: Int) = p.toLong()
    override fun getView(p: Int, c: View?, parent: ViewGroup?): View {
        // A new row always has the image at child 0 and a text column at child 1, holding the
        // title and then the subtitle. The lookups below depend on that order, including for
        // reused rows.
        val row = (c as? LinearLayout) ?: LinearLayout(it.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(it.dp(16f).toInt(), it.dp(8f).toInt(), it.dp(16f).toInt(), it.dp(8f).toInt())
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                background = roundedBg(0x18FFFFFF, it.dp(10f))
                val pad = it.dp(4f).toInt(); setPadding(pad, pad, pad, pad)
            }, LinearLayout.LayoutParams(it.dp(120f).toInt(), it.dp(96f).toInt()))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(it.dp(14f).toInt(), 0, 0, 0)
                addView(context.buildTextView("", 15f))
                addView(context.buildTextView("", 12f, 0xAAFFFFFF.toInt()))
            }, LinearLayout.LayoutParams(0, -2, 1f))
        }
        val w = it.widgets[p]
        val img = row.getChildAt(0) as ImageView
        val txts = row.getChildAt(1) as LinearLayout
        // Loads the preview image and falls back to the icon when it returns null. Any exception
        // gives null, and the row then shows no picture.
        val cached = it.labelCache.getOrPut(p) {
            try { w.info.loadPreviewImage(context, 0) ?: w.info.loadIcon(context, 0) } catch (e: Exception) { null }
        }
        img.setImageDrawable(cached)
        val span = it.home.widgetSpan(w.info)
        (txts.getChildAt(0) as TextView).text = w.label
        (txts.getChildAt(1) as TextView).text = "${w.appName}　${span[0]}×${span[1]}"
        return row
    }
}
