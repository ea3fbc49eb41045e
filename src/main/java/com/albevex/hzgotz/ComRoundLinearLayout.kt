/*
 * Clips the layout and all of its children to a rounded rectangle with 12dp corners.
 */
package com.albevex.hzgotz

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

/**
 * 四角为 12dp 圆角的 LinearLayout。
 */
class ComRoundLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        // The dp value is converted to pixels once, at construction; at density 3.0 this gives 36
        // pixels.
        val radius = 12f * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
