// Stand-in for the drake Tooltip library (not served by any registry here): `toast` in the three
// forms the app calls, showing a real Toast on the main thread.
package com.drake.tooltip

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

private val app: Application
    get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

fun toast(msg: CharSequence?) {
    if (msg.isNullOrEmpty()) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
    }
}

fun toast(@StringRes id: Int) = toast(app.getString(id))

@JvmName("toastReceiver")
fun CharSequence?.toast() = toast(this)
