/*
 * Kotlin extension forms of the UiUtil helpers, under the names the Kotlin views call them by.
 */
package app.home

import android.content.Context
import android.graphics.Color
import android.view.View

fun View.dp(v: Float) = UiUtil.viewDpToPx(this, v)

fun roundedBg(color: Int, radius: Float) = UiUtil.createRoundedDrawable(color, radius)

fun Context.buildTextView(text: String, sp: Float, color: Int = Color.WHITE) = UiUtil.createTextView(this, text, sp, color, false, 0)
