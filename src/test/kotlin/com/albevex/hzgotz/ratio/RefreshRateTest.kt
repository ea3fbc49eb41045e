/*
 * Robolectric tests of the refresh-rate flow. The entry screen starts
 * RefreshRateDetectingActivity, whose stages advance with the paused clock until it opens
 * RefreshRateResultActivity and finishes. The result screen leads back to MainActivity's features
 * tab or into a new run, and leaving a run early must open no result.
 */
package com.albevex.hzgotz.ratio

import android.content.Intent
import com.albevex.hzgotz.R
import com.albevex.hzgotz.splash.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RefreshRateTest {
    @Before
    fun setUp() = pauseFrames()

    private fun idle(millis: Long) = idleFrames(millis)

    @Test
    fun detectionRunsItsStagesAndOpensTheResult() {
        val entry = Robolectric.buildActivity(RefreshRateDetectionActivity::class.java).setup().get()
        entry.binding.btnStartDetection.performClick()
        val run = shadowOf(entry).nextStartedActivity
        assertEquals(RefreshRateDetectingActivity::class.java.name, run.component?.className)
        // The entry screen stays open behind the run.
        assertFalse(entry.isFinishing)

        val detecting = Robolectric.buildActivity(RefreshRateDetectingActivity::class.java, run).setup().get()
        idle(7_000) // 60-70 %: third stage
        val b = detecting.binding
        assertEquals("正在分析高帧支持", b.tvRefreshDescription.text.toString())
        assertEquals(listOf("已完成", "已完成", "检测中", "等待中"),
            listOf(b.tvRefreshStep01Status, b.tvRefreshStep02Status, b.tvRefreshStep03Status, b.tvRefreshStep04Status)
                .map { it.text.toString() })
        // The active step shows the loader image and later steps show the waiting image.
        assertEquals(R.mipmap.fps_detect_loader, shadowOf(b.ivRefreshStep03.drawable).createdFromResId)
        assertEquals(R.mipmap.fps_detect_waiting, shadowOf(b.ivRefreshStep04.drawable).createdFromResId)
        // No result screen may open before progress reaches 100 %.
        assertNull(shadowOf(detecting).nextStartedActivity)

        idle(5_000) // 100 %: result follows 600 ms later
        assertEquals("刷新率检测完成", b.tvRefreshTitle.text.toString())
        // 700 ms is 43 whole frames, or 688 ms, which covers the 600 ms delay.
        idle(700)
        assertEquals(RefreshRateResultActivity::class.java.name, shadowOf(detecting).nextStartedActivity.component?.className)
        assertTrue(detecting.isFinishing)
    }

    @Test
    fun leavingTheRunEarlyOpensNoResult() {
        // The controller is kept so the activity can be destroyed; the run's pending work must not
        // outlive it.
        val detecting = Robolectric.buildActivity(RefreshRateDetectingActivity::class.java).setup()
        idle(3_000)
        detecting.get().binding.btnBack.performClick()
        detecting.destroy()
        // 12 more seconds runs well past the point where a full run would open the result.
        idle(12_000)
        assertNull(shadowOf(detecting.get()).nextStartedActivity)
    }

    @Test
    fun resultBackReturnsToFeaturesTabAndRetestStartsANewRun() {
        val main = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("selected_tab", 1)
        ).setup()
        val result = Robolectric.buildActivity(RefreshRateResultActivity::class.java).setup().get()
        result.binding.btnBack.performClick()
        val back = shadowOf(result).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        // CLEAR_TOP with SINGLE_TOP makes an existing MainActivity take the intent; Robolectric
        // does not route it, so the test delivers it with newIntent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)
        assertTrue(result.isFinishing)
        main.newIntent(back)
        idle(100)
        val tab = main.get().supportFragmentManager.findFragmentByTag("tab2")
        // MainActivity started on tab 1, so tab2 being visible shows that the intent selects the
        // features tab.
        assertTrue(tab is RatioFragment && tab.isVisible)

        val again = Robolectric.buildActivity(RefreshRateResultActivity::class.java).setup().get()
        again.binding.btnRetest.performClick()
        assertEquals(RefreshRateDetectingActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        // Retest starts a fresh detecting run and closes the result screen.
        assertTrue(again.isFinishing)
    }
}
