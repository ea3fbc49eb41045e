/*
 * Robolectric tests of RatioFragment shown as tab 2 of MainActivity. They cover the grid of preset
 * cards and the PresetApplyDialog that runs a timed apply and ends in a completion state. They
 * also check how closing a dialog or opening another preset stops or replaces it, and that the
 * tool buttons start other screens. Frames are paused in setUp so dialog progress moves only with
 * idle(), which here takes seconds.
 */
package com.albevex.hzgotz.ratio

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevex.hzgotz.R
import com.albevex.hzgotz.splash.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatioFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun featuresTab(): Pair<MainActivity, RatioFragment> {
        val main = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("selected_tab", 2)
        ).setup().get()
        // The fragment is looked up by the tag MainActivity gives tab index 2; the cast fails if
        // another fragment holds that tag.
        return main to main.supportFragmentManager.findFragmentByTag("tab2") as RatioFragment
    }

    @Before
    fun setUp() = pauseFrames()

    private fun idle(seconds: Long) = idleFrames(seconds * 1000)

    /**
     * Cards sit two per row: index 7 is row 3, second column, and index 6 is row 3, first column.
     */
    private fun card(fragment: RatioFragment, index: Int): View =
        (fragment.binding.presetRowsContainer.getChildAt(index / 2) as LinearLayout).getChildAt(index % 2)

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun openDialog(button: View): PresetApplyDialog {
        button.performClick()
        // Takes the latest dialog Robolectric saw shown, so it must be the one opened by the click
        // just made.
        return ShadowDialog.getLatestDialog() as PresetApplyDialog
    }

    @Test
    fun presetCardsAndApplyDialogRunToCompletion() {
        val (_, fragment) = featuresTab()
        val rows = fragment.binding.presetRowsContainer
        // Four rows of two cards make eight presets.
        assertEquals(4, rows.childCount)
        (0 until 4).forEach { assertEquals(2, (rows.getChildAt(it) as LinearLayout).childCount) }
        val battery = card(fragment, 1)
        assertEquals("持久续航", text(battery, R.id.tv_preset_title))
        assertEquals("降低发热与耗电", text(battery, R.id.tv_preset_description))
        assertEquals("续航 +1.2h", text(battery, R.id.tv_preset_benefit))
        assertNotNull(battery.findViewById<ImageView>(R.id.iv_preset_icon).drawable)
        assertEquals("网络优先", text(card(fragment, 7), R.id.tv_preset_title))

        val dialog = openDialog(battery.findViewById(R.id.btn_apply_preset))
        assertTrue(dialog.isShowing)
        // Five seconds in, the run has reached neither its success step nor 100%; 12 seconds more,
        // 17 in all, must complete it.
        idle(5)
        assertNotEquals("方案已成功应用", text(dialog.window!!.decorView, R.id.tv_current_step))
        assertNotEquals("100%", text(dialog.window!!.decorView, R.id.tv_progress))
        idle(12)
        val root = dialog.window!!.decorView
        assertEquals("100%", text(root, R.id.tv_progress))
        assertEquals("优化完成", text(root, R.id.tv_dialog_title))
        assertEquals("已为你的设备应用持久续航方案", text(root, R.id.tv_dialog_description))
        // After completion the cancel button is relabelled and dismisses the dialog.
        assertEquals("完成", text(root, R.id.btn_cancel))
        root.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun closeStopsTheRunAndAnotherPresetReplacesTheOpenDialog() {
        val (_, fragment) = featuresTab()
        val first = openDialog(fragment.binding.btnApplySmartBalance)
        idle(2)
        // Closing two seconds in and then idling past a full run checks that the run itself stops:
        // the dialog view never reaches the completion title.
        first.window!!.decorView.findViewById<View>(R.id.btn_close).performClick()
        assertFalse(first.isShowing)
        idle(17)
        assertNotEquals("优化完成", text(first.window!!.decorView, R.id.tv_dialog_title))

        val smart = openDialog(fragment.binding.btnApplySmartBalance)
        // Opening a second preset while one is showing dismisses the first, and only the new
        // dialog runs to completion.
        val night = openDialog(card(fragment, 6).findViewById(R.id.btn_apply_preset))
        assertFalse(smart.isShowing)
        assertTrue(night.isShowing)
        idle(17)
        assertEquals("已为你的设备应用夜间省电方案", text(night.window!!.decorView, R.id.tv_dialog_description))
        night.window!!.decorView.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(night.isShowing)
    }

    @Test
    fun toolButtonsOpenTheirScreensAndKeymapTutorialCloses() {
        val (main, fragment) = featuresTab()
        val screens = listOf(
            fragment.binding.btnProKeymap to KeymapTutorialActivity::class.java,
            fragment.binding.btnFullPerformance to FullPerformanceActivity::class.java,
            fragment.binding.btnFpsDetection to RefreshRateDetectionActivity::class.java,
            fragment.binding.btnSensitivityTuning to SensitivityTuningActivity::class.java
        )
        // Each click must queue the matching activity; the shadow hands started intents back in
        // click order.
        screens.forEach { (button, screen) ->
            button.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component?.className)
        }
        // The tutorial is built on its own to check that its back button finishes it.
        val tutorial = Robolectric.buildActivity(KeymapTutorialActivity::class.java).setup().get()
        tutorial.binding.btnBack.performClick()
        assertTrue(tutorial.isFinishing)
    }
}
