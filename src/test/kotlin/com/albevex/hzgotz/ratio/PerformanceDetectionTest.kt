/*
 * Robolectric tests of the performance check. The full-performance screen starts
 * PerformanceDetectionActivity for a result, and the clock is advanced. The detection screen's
 * cancel button then closes it, and its result is fed back to the full-performance screen for
 * checking. Memory comes from the shadowed ActivityManager and temperature from a sticky battery
 * broadcast, and both are set before runCheck. pauseFrames in setUp keeps progress from finishing
 * inside setup().
 */
package com.albevex.hzgotz.ratio

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.BatteryManager
import com.albevex.hzgotz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PerformanceDetectionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Clamped to 1..8 so the expected scores weigh at most eight cores at 3 points each; a 12-core
     * host counts as 8, giving 24.
     */
    private val cores = Runtime.getRuntime().availableProcessors().coerceIn(1, 8)

    @Before
    fun setUp() = pauseFrames()

    private fun idle(millis: Long) = idleFrames(millis)

    /**
     * Sets the MemoryInfo that the shadowed ActivityManager hands out; values are bytes, so 8L shl
     * 30 is 8 GiB.
     */
    private fun memory(total: Long, avail: Long) =
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = total; availMem = avail }
        )

    /** Runs the check from the full-performance screen; returns that screen after the result came back. */
    private fun runCheck(untilMillis: Long): Pair<FullPerformanceActivity, PerformanceDetectionActivity> {
        val full = Robolectric.buildActivity(FullPerformanceActivity::class.java).setup().get()
        full.binding.btnStartDetection.performClick()
        val started = shadowOf(full).nextStartedActivityForResult
        val check = Robolectric.buildActivity(PerformanceDetectionActivity::class.java, started.intent).setup().get()
        idle(untilMillis)
        // The same button cancels a running check or closes a finished one; either way the screen
        // must finish so its result code is final.
        check.binding.btnCancelDetection.performClick()
        assertTrue(check.isFinishing)
        // Replays the detection result into the full-performance screen, which fills its labels
        // from it.
        shadowOf(full).receiveResult(started.intent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        return full to check
    }

    @Test
    fun fullCheckReturnsScoreTemperatureAndMemory() {
        memory(8L shl 30, 6L shl 30)
        // The battery temperature extra is in tenths of a degree, so 352 must show as 35.2°C.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 352))
        // 14 s covers all four stages; with 8 cores the expected score is 50 + 24 + 12 + 6 = 92,
        // inside 60..98.
        val (full, check) = runCheck(14_000)
        assertEquals("完成", check.binding.btnCancelDetection.text.toString())
        assertEquals("4 / 4 项已完成", check.binding.tvDetectionStage.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        // 50 + 3·cores + 8 GB·1.5 + 75 % free·8
        assertEquals("${(50 + cores * 3 + 12 + 6).coerceIn(60, 98)} 分", full.binding.tvPerformanceScore.text.toString())
        assertEquals("35.2°C", full.binding.tvDeviceTemperature.text.toString())
        assertEquals("25%", full.binding.tvMemoryUsage.text.toString())
    }

    @Test
    fun cancelBeforeTheEndReturnsNothing() {
        // At 5 s the check is still running, so the click cancels and the score and memory labels
        // keep their placeholder.
        val (full, check) = runCheck(5_000)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).resultCode)
        assertEquals("--", full.binding.tvPerformanceScore.text.toString())
        assertEquals("--", full.binding.tvMemoryUsage.text.toString())
    }

    @Test
    fun stepsShowDoneActiveAndWaiting() {
        val check = Robolectric.buildActivity(PerformanceDetectionActivity::class.java).setup().get()
        idle(5_500) // 37-46 %: stage 2 of 4
        val b = check.binding
        assertEquals("第 2 / 4 项", b.tvDetectionStage.text.toString())
        assertEquals("正在检测屏幕刷新率", b.tvCurrentDetection.text.toString())
        assertEquals(listOf("已完成", "进行中", "等待中", "等待中"),
            listOf(b.tvStep01Status, b.tvStep02Status, b.tvStep03Status, b.tvStep04Status).map { it.text.toString() })
        assertEquals(R.drawable.bg_performance_step_active, shadowOf(b.tvStep02Number.background).createdFromResId)
        assertEquals(R.drawable.bg_performance_step_pending, shadowOf(b.tvStep03Number.background).createdFromResId)
        assertEquals(app.getColor(R.color.performance_waiting_text), b.tvStep03Status.currentTextColor)
        assertEquals(app.getColor(R.color.home_status_green), b.tvStep01Status.currentTextColor)
    }

    @Test
    fun scoreIsClampedTo60And98AndMemoryShareTo0And100() {
        memory(64L shl 30, 64L shl 30) // 12 GB cap, all free
        // 64 GiB is capped at 12 GB for 18 points, and all free adds 8: 50 + 18 + 8 = 76 plus 3
        // per core, so 8 cores (100) clamp to 98.
        assertEquals("${(76 + cores * 3).coerceAtMost(98)} 分", runCheck(14_000).first.binding.tvPerformanceScore.text.toString())
        memory(1L shl 20, 0) // tiny memory, all used
        val low = runCheck(14_000).first
        // 1 MiB earns no memory points and nothing is free, so only 50 + 3·cores is left; one core
        // (53) is raised to 60.
        assertEquals("${(50 + cores * 3).coerceAtLeast(60)} 分", low.binding.tvPerformanceScore.text.toString())
        assertEquals("100%", low.binding.tvMemoryUsage.text.toString())
        // No battery broadcast was sent in this test, so the temperature label shows text instead
        // of a reading.
        assertEquals("正常", low.binding.tvDeviceTemperature.text.toString())
        memory(1L shl 20, 2L shl 20) // more "available" than total
        // Available above total makes usage negative, which is clamped to 0%.
        assertEquals("0%", runCheck(14_000).first.binding.tvMemoryUsage.text.toString())
    }
}
