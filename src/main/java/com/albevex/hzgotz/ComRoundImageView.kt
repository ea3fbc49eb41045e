/*
 * Clips the image to an oval matching the view's current bounds, so a square view shows a circle
 * and a 120 by 80 view an ellipse.
 */
package com.albevex.hzgotz

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

/**
 * 圆形裁剪的 ImageView（头像）。
 */
class ComRoundImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        // Without this the outline only shapes the shadow, and the image still draws as a square.
        clipToOutline = true
    }
}
