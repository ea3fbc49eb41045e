/*
 * Robolectric tests of the sensitivity flow. SensitivityTestingActivity tracks a two-lap drag
 * around a circular track and measures response delay, stability and speed.
 * SensitivityResultActivity turns those measurements into a scheme name and four sensitivities.
 * Touches are made on the track's orbit, with timestamps from the shared time field, and are sent
 * through the touch canvas, whose return value says whether a touch was taken.
 */
package com.albevex.hzgotz.ratio

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.albevex.hzgotz.splash.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class SensitivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Event clock for the synthetic touches; it only grows, so each event comes after the previous
     * one.
     */
    private var time = 1_000L

    @Before
    fun setUp() = pauseFrames()

    private fun idle(millis: Long) = idleFrames(millis)

    private fun testing(intent: Intent? = null): SensitivityTestingActivity {
        val a = Robolectric.buildActivity(SensitivityTestingActivity::class.java, intent).setup().get()
        idle(1_500) // layout, then the target is placed on the track
        assertEquals(View.VISIBLE, a.binding.dragTarget.visibility)
        return a
    }

    /** Touches the track's orbit at [degrees] (the target starts at -45°), 16 ms after the last touch. */
    private fun touch(a: SensitivityTestingActivity, action: Int, degrees: Double): Boolean {
        val track = a.binding.touchTestTrack
        // The orbit sits 4 dp inside the track edge; screen y grows downward, so -45° lies up and
        // to the right of the centre.
        val radius = track.width / 2f - 4f * app.resources.displayMetrics.density
        val rad = Math.toRadians(degrees)
        val x = track.x + track.width / 2f + radius * cos(rad).toFloat()
        val y = track.y + track.height / 2f + radius * sin(rad).toFloat()
        // The fixed 16 ms gap is why the response delay reads 16 ms.
        time += 16
        // downTime and metaState are 0; the return is false when the canvas ignores the touch.
        return a.binding.touchTestCanvas.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0))
    }

    /** Drags from [from] to [to] in 20° steps (one gesture continuing from the current touch). */
    private fun drag(a: SensitivityTestingActivity, from: Double, to: Double) {
        // Steps of at most about 20° stay well under the quarter-turn jump the activity ignores;
        // -45 to 325 is 370°, giving 18 steps of about 20.6°.
        val steps = (Math.abs(to - from) / 20).toInt()
        (1..steps).forEach { touch(a, MotionEvent.ACTION_MOVE, from + (to - from) * it / steps) }
    }

    private fun progress(a: SensitivityTestingActivity) = a.binding.tvOverallProgress.text.toString()

    @Test
    fun twoLapDragCompletesTheTestAndEndShowsTheRecommendation() {
        val tuning = Robolectric.buildActivity(SensitivityTuningActivity::class.java).setup().get()
        tuning.binding.btnStartTuning.performClick()
        val a = testing(shadowOf(tuning).nextStartedActivity)

        assertTrue(touch(a, MotionEvent.ACTION_DOWN, -45.0))
        drag(a, -45.0, 325.0) // a little over one lap
        // 370° of the 720° two-lap goal is 51%.
        assertEquals("51%", progress(a))
        assertEquals("第 2 圈", a.binding.tvLapStatus.text.toString())
        assertEquals("16 ms", a.binding.tvResponseDelay.text.toString())
        assertEquals("100%", a.binding.tvTrajectoryStability.text.toString())
        drag(a, 325.0, 695.0) // past two laps
        assertEquals("100%", progress(a))
        assertEquals("已完成", a.binding.tvLapStatus.text.toString())
        assertEquals("完成", a.binding.btnEndTest.text.toString())
        assertFalse(touch(a, MotionEvent.ACTION_DOWN, 695.0)) // finished: touches are ignored

        a.binding.btnEndTest.performClick()
        // Ending the test queues the result screen, whose intent carries the measurements.
        val resultIntent = shadowOf(a).nextStartedActivity
        val result = Robolectric.buildActivity(SensitivityResultActivity::class.java, resultIntent).setup().get()
        // ~2360 dp/s (>700 → 66), stability 100 (−3), 16 ms (0): base 63
        assertEquals("稳健跟手", result.binding.tvSchemeName.text.toString())
        assertEquals(listOf("63", "47", "70", "55"), sensitivities(result))

        result.binding.btnBack.performClick()
        val back = shadowOf(result).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        // Back returns to MainActivity with the features tab selected.
        assertEquals(2, back.getIntExtra("selected_tab", -1))
        // A second result screen built from the same intent checks retest on its own.
        val again = Robolectric.buildActivity(SensitivityResultActivity::class.java, resultIntent).setup().get()
        again.binding.btnRetest.performClick()
        assertEquals(SensitivityTestingActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun pauseBlocksTouches() {
        val a = testing()
        a.binding.btnPauseTest.performClick()
        assertEquals("继续测试", a.binding.btnPauseTest.text.toString())
        assertFalse(touch(a, MotionEvent.ACTION_DOWN, -45.0))
        // While paused the drag is ignored, so progress stays 0% and no delay is measured.
        drag(a, -45.0, 135.0)
        assertEquals("0%", progress(a))
        assertEquals("0 ms", a.binding.tvResponseDelay.text.toString())
        idle(600)
        a.binding.btnPauseTest.performClick()
        assertTrue(touch(a, MotionEvent.ACTION_DOWN, -45.0))
        drag(a, -45.0, 135.0)
        // After resuming, a 180° drag is a quarter of 720°, so 25%.
        assertEquals("25%", progress(a))
    }

    @Test
    fun lapsCountNetRotationAndIgnoreJumpsOverAQuarterTurn() {
        val a = testing()
        assertFalse(touch(a, MotionEvent.ACTION_DOWN, 135.0)) // not on the target
        touch(a, MotionEvent.ACTION_DOWN, -45.0)
        drag(a, -45.0, 135.0)
        drag(a, 135.0, -45.0) // back again: net zero
        assertEquals("0%", progress(a))
        touch(a, MotionEvent.ACTION_MOVE, 75.0) // a 120° jump does not count
        assertEquals("0%", progress(a))
        // Tracking resumes from the ignored 75° point, so 75 to 255 adds 180°, giving 25%.
        drag(a, 75.0, 255.0)
        assertEquals("25%", progress(a))
    }

    /**
     * Set by recommendationSchemeBoundariesAndClamps before result() is called.
     */
    private lateinit var launcher: SensitivityTuningActivity

    private fun result(interval: Int, stability: Int, speed: Double): SensitivityResultActivity {
        // Starts the screen through its companion start helper, then builds the result screen from
        // the intent that helper queued.
        SensitivityResultActivity.start(launcher, interval, stability, speed)
        return Robolectric.buildActivity(SensitivityResultActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .setup().get()
    }

    private fun sensitivities(r: SensitivityResultActivity) = with(r.binding) {
        listOf(tvCameraSensitivity, tvScopeSensitivity, tvGyroscopeSensitivity, tvFreeLookSensitivity)
            .map { it.text.toString() }
    }

    @Test
    fun recommendationSchemeBoundariesAndClamps() {
        launcher = Robolectric.buildActivity(SensitivityTuningActivity::class.java).setup().get()
        val schemes = listOf(
            Triple(20, 90, "稳健跟手"), Triple(21, 90, "均衡跟手"), Triple(20, 89, "均衡跟手"),
            Triple(35, 75, "均衡跟手"), Triple(36, 75, "稳定优先"), Triple(35, 74, "稳定优先")
        )
        // Interval 20 with stability 90 still gives the first scheme, 21 or 89 drops to the
        // second, and 35 with 75 is the second scheme's last case.
        schemes.forEach { (interval, stability, scheme) ->
            assertEquals("$interval/$stability", scheme, result(interval, stability, 475.0).binding.tvSchemeName.text.toString())
        }
        // speed bands: below 250 → +8, 250 → +5 (rounded), 700 → −5, above 700 → −6
        listOf(249.9 to "80", 250.0 to "77", 475.0 to "72", 700.0 to "68", 700.1 to "66").forEach { (speed, camera) ->
            assertEquals("$speed", camera, result(16, 85, speed).binding.tvCameraSensitivity.text.toString())
        }
        // Baseline inputs give camera 72, and the scope, gyroscope and free-look values are pinned
        // alongside it.
        assertEquals(listOf("72", "56", "80", "64"), sensitivities(result(16, 85, 475.0)))
        // slow, unstable, slow response: base 101 → 95, gyroscope 132 → 100
        val worst = result(100, 0, 0.0)
        assertEquals(listOf("95", "79", "100", "87"), sensitivities(worst))
        // The worst inputs also show the weakest performance label and the raw 100 ms interval.
        assertEquals("需优化", worst.binding.tvPerformance.text.toString())
        assertEquals("100 ms", worst.binding.tvResponseInterval.text.toString())
        // stability above 100 is read as 100
        assertEquals("100%", result(16, 150, 475.0).binding.tvStability.text.toString())
    }
}
