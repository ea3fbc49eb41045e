/*
 * Adds helpers that drop rapid repeat clicks and size a dialog relative to the screen width.
 */
package com.albevex.hzgotz.base

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

/** 点击事件，[interval] 毫秒内的重复点击被忽略。 */
fun View.throttleClick(interval: Long = 500, block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Each listener keeps its own last time, and the first tap always runs; with 500 ms, taps
        // at 1000, 1300 and 1500 run, skip and run.
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            block(this)
        }
    }
}

/** 弹窗宽度设为屏幕宽度的 [widthRatio]。 */
fun Dialog.setMaxWidth(widthRatio: Float) {
    // A 1080-pixel screen with ratio 0.8 gives 864; if there is no window, nothing changes.
    val width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
    window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
