/*
 * Checks SplashAdActivity's unlock flow: with adNum set, a tap on the layout shows an unlock
 * dialog with the watch count, and confirming it opens a second, loading dialog.
 */
package com.albevex.hzgotz.ad

import android.app.Activity
import android.widget.TextView
import com.albevex.hzgotz.R
import com.albevex.hzgotz.splash.SerialConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashAdActivityTest {
    @Test
    fun tapShowsUnlockDialogAndConfirmShowsLoading() {
        // adNum is shared global state, so the test sets it first and sets it back to 0 at the
        // end.
        SerialConfig.adNum = 3
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SplashAdActivity.start(host)
        // The activity is built from the intent that start recorded, so any extras it sets are
        // used.
        val a = Robolectric.buildActivity(SplashAdActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        a.binding.llLayout.performClick()
        val unlock = ShadowDialog.getLatestDialog()
        val confirm = unlock.findViewById<TextView>(R.id.confirm)
        // No ads watched yet and an adNum of 3 give "0/ 3 观看".
        assertEquals("0/ 3 观看", confirm.text.toString())

        confirm.performClick()
        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog must be a new dialog that is showing, not the unlock dialog reused.
        assertNotSame(unlock, loading)
        assertTrue(loading.isShowing)
        SerialConfig.adNum = 0
    }
}
