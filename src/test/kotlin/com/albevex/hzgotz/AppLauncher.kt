/*
 * Drives the real splash screen under Robolectric with native graphics against a local backend,
 * optionally follows the consent flow, then dumps the visible texts and a PNG of the final screen.
 */
package com.albevex.hzgotz

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.albevex.hzgotz.splash.SerialConfig
import com.albevex.hzgotz.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * SplashActivity as Android does, prints the texts on screen and saves target/screen.png.
 * -Dapp.agree=true taps agree on the consent dialog and shows the screen it leads to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // Port 0 lets the OS pick a free port, and baseUrl reports the one it chose.
        val backend = BackendServer.start(0)
        // This is set before the activity is created, so the splash screen's requests already go
        // to the local server.
        SerialConfig.backendBaseUrl = backend.baseUrl()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        if (System.getProperty("app.agree") == "true") {
            // With no dialog or no ok view, the click is skipped and the wait below simply runs
            // out.
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok)?.performClick()
            // Polls for up to 5000 ms, running the main looper every 20 ms, until an activity
            // start is recorded.
            val end = System.currentTimeMillis() + 5000
            var next = shadowOf(activity).nextStartedActivity
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
                next = shadowOf(activity).nextStartedActivity
            }
            if (next != null) {
                // The next screen is built from the recorded intent, so it sees the same extras a
                // real launch would.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Only a dialog still on screen is printed and drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("== screen: ${activity.javaClass.simpleName}" + if (dialog != null) " + dialog" else "")
        printTexts(activity.window.decorView)
        dialog?.window?.decorView?.let { println("== dialog"); printTexts(it) }
        save(activity.window.decorView, dialog?.window?.decorView)
        backend.stop()
    }

    private fun printTexts(view: View) {
        // Invisible or gone views are skipped along with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun save(screen: View, dialog: View?) {
        // createBitmap rejects a zero size, so an unmeasured view still gives a 1x1 image.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        if (dialog != null) {
            // The screen is dimmed at alpha 100 before the dialog is drawn over it.
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            // This centres the dialog: a 1080 px screen with an 800 px dialog gives an x offset of
            // 140.
            canvas.translate(((screen.width - dialog.width) / 2).toFloat(), ((screen.height - dialog.height) / 2).toFloat())
            dialog.draw(canvas)
        }
        val file = File("target/screen.png")
        // The target folder is relative to the working directory and is created when it is
        // missing.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved ${file.absolutePath}")
    }
}
