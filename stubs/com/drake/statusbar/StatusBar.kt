// Stand-in for the drake StatusBar library (not served by any registry here): the three calls the
// app makes, acting on the activity's window.
package com.drake.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt

/** Lays the content under a transparent status bar; [darkMode] picks dark status-bar icons. */
fun Activity.immersive(@ColorInt color: Int = Color.TRANSPARENT, darkMode: Boolean? = null) {
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.statusBarColor = color
    if (darkMode != null) darkMode(darkMode)
}

fun Activity.statusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

/** Dark status-bar icons (for light backgrounds) when [darkMode] is true. */
fun Activity.darkMode(darkMode: Boolean = true) {
    val flags = window.decorView.systemUiVisibility
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = if (darkMode) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}
