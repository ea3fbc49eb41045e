/*
 * Runs a touch-tracking test in which the user drags a target around a circular track until two
 * full turns are reached, sampling each touch point along the way. A drag starts only on
 * ACTION_DOWN over the target. Each move sample, including batched history, becomes an angle about
 * the track centre. Its unwrapped step adds to a running rotation that drives progress, while
 * timing, travel and distance from the orbit feed three running averages. Reaching two laps locks
 * the test, and the end button then opens the result screen with those averages.
 */
package com.albevex.hzgotz.ratio

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivitySensitivityTestingBinding
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sin

class SensitivityTestingActivity :
    EngineActivity<ActivitySensitivityTestingBinding>(R.layout.activity_sensitivity_testing) {

    companion object {
        /**
         * Progress is scaled so that this many full turns of net rotation equal STAGE_PROGRESS
         * percent.
         */
        private const val REQUIRED_LAPS = 2
        private const val STAGE_PROGRESS = 100
        /**
         * In screen coordinates y grows downward, so -45 degrees places the target up and to the
         * right of the centre.
         */
        private val INITIAL_TARGET_ANGLE = Math.toRadians(-45.0)

        fun start(context: Context) {
            context.startActivity(Intent(context, SensitivityTestingActivity::class.java))
        }
    }

    /**
     * Signed net rotation in radians; turning back subtracts, so only rotation kept in one
     * direction counts toward laps.
     */
    private var accumulatedAngle = 0.0
    /**
     * Null means there is no reference angle, so the next sample only sets it and adds no
     * rotation.
     */
    private var previousAngle: Double? = null
    private var lastSampleTime = 0L
    private var lastSampleX = 0f
    private var lastSampleY = 0f
    private var isDragging = false
    private var isPaused = false
    private var isCompleted = false
    /**
     * Running sums and counts behind the three averages; pausing never clears them, so earlier
     * samples still count after resuming.
     */
    private var sampleIntervalTotal = 0L
    private var sampleIntervalCount = 0
    private var speedTotal = 0.0
    private var speedSampleCount = 0
    private var stabilityTotal = 0.0
    private var stabilitySampleCount = 0

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)
        binding.btnBack.throttleClick { finishTransition() }
        binding.btnPauseTest.throttleClick { togglePause() }
        binding.btnEndTest.throttleClick {
            // Results open only after completion; ending early just closes the screen.
            if (isCompleted) {
                SensitivityResultActivity.start(
                    this@SensitivityTestingActivity,
                    averageResponseInterval(),
                    averageStability(),
                    averageSpeed(),
                )
            }
            finishTransition()
        }

        binding.touchTestCanvas.setOnTouchListener { _, event -> handleTouchEvent(event) }
        // Place the target once the track has been laid out
        binding.touchTestCanvas.post {
            moveTarget(INITIAL_TARGET_ANGLE)
            binding.dragTarget.visibility = View.VISIBLE
        }
        // Starts the display at 0%, lap 1 and zeroed metrics, since no samples exist yet.
        updateProgress(0.0)
        updateMetrics()
    }

    override fun initData() {}

    private fun handleTouchEvent(event: MotionEvent): Boolean {
        // Returning false while paused or done leaves the touch to other handlers.
        if (isPaused || isCompleted) {
            return false
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A drag can begin only within 0.8 of the target's width from its centre.
                if (!isTouchingTarget(event.x, event.y)) {
                    return false
                }

                isDragging = true
                previousAngle = touchAngle(event.x, event.y)
                lastSampleTime = event.eventTime
                lastSampleX = event.x
                lastSampleY = event.y
                // Stops parent views from taking over the gesture while the user is dragging.
                binding.touchTestCanvas.parent.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    return false
                }

                // Replaying the batched points in order keeps each angle step small, so fast
                // swipes are not lost to the quarter-turn filter.
                val historySize = event.historySize
                for (index in 0 until historySize) {
                    processTouchSample(
                        x = event.getHistoricalX(index),
                        y = event.getHistoricalY(index),
                        eventTime = event.getHistoricalEventTime(index),
                    )
                }
                processTouchSample(event.x, event.y, event.eventTime)
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // A cancel only ends the drag; only a real lift adds a final sample.
                if (isDragging && event.actionMasked == MotionEvent.ACTION_UP) {
                    processTouchSample(event.x, event.y, event.eventTime)
                }
                isDragging = false
                previousAngle = null
                binding.touchTestCanvas.parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }

        return isDragging
    }

    private fun processTouchSample(x: Float, y: Float, eventTime: Long) {
        val centerX = trackCenterX()
        val centerY = trackCenterY()
        val radius = targetOrbitRadius()
        if (radius <= 0f) {
            return
        }

        // atan2 gives an angle in (-PI, PI] measured from the track centre.
        val angle = atan2((y - centerY).toDouble(), (x - centerX).toDouble())
        previousAngle?.let { previous ->
            // Normalize the step to (-PI, PI] and ignore jumps larger than a quarter turn
            var delta = angle - previous
            while (delta > PI) {
                delta -= 2.0 * PI
            }
            while (delta < -PI) {
                delta += 2.0 * PI
            }
            // For example, moving from 179 to -179 degrees gives -358, which wraps to +2 and is
            // added. A 100 degree jump is dropped, but previousAngle still moves, so tracking
            // resumes from the new point.
            if (abs(delta) <= PI / 2.0) {
                accumulatedAngle += delta
            }
        }
        previousAngle = angle

        // ACTION_DOWN seeds lastSampleTime, so the first move is measured from the press. Samples
        // with equal timestamps skip the interval and speed sums but still count toward stability.
        val elapsed = eventTime - lastSampleTime
        if (elapsed > 0L) {
            sampleIntervalTotal += elapsed
            sampleIntervalCount += 1

            val distancePx = hypot((x - lastSampleX).toDouble(), (y - lastSampleY).toDouble())
            val distanceDp = distancePx / resources.displayMetrics.density
            // For example, 20 px at density 2 over 16 ms is 10 dp, which gives 625 dp/s.
            speedTotal += distanceDp * 1000.0 / elapsed.toDouble()
            speedSampleCount += 1
        }

        // Score drops to zero once the touch strays 35% of the radius off the orbit
        val trackDistance = hypot(
            (x - centerX).toDouble(),
            (y - centerY).toDouble(),
        )
        // For example, a 200 px radius gives a 70 px band, so a touch 35 px off the orbit scores
        // 0.5.
        val stabilityScore = (1.0 - abs(trackDistance - radius.toDouble()) / (radius * 0.35))
            .coerceIn(0.0, 1.0)
        stabilityTotal += stabilityScore
        stabilitySampleCount += 1

        lastSampleTime = eventTime
        lastSampleX = x
        lastSampleY = y

        // The target snaps onto the orbit at the touch angle rather than following the raw touch
        // point.
        moveTarget(angle)
        updateMetrics()
        // One full turn of net rotation, in either direction, counts as 1.0 lap.
        updateProgress(abs(accumulatedAngle) / (2.0 * PI))
    }

    private fun updateMetrics() {
        binding.tvResponseDelay.text = "${averageResponseInterval()} ms"
        binding.tvTrajectoryStability.text = "${averageStability()}%"
        binding.tvMovementSpeed.text = formatSpeed(averageSpeed())
    }

    /**
     * Mean gap between counted samples in ms, rounded; 0 before any sample.
     */
    private fun averageResponseInterval(): Int {
        return if (sampleIntervalCount == 0) {
            0
        } else {
            (sampleIntervalTotal.toDouble() / sampleIntervalCount).roundToInt()
        }
    }

    /**
     * Mean per-sample score shown as a whole percent from 0 to 100.
     */
    private fun averageStability(): Int {
        return if (stabilitySampleCount == 0) {
            0
        } else {
            (stabilityTotal / stabilitySampleCount * 100.0).roundToInt().coerceIn(0, 100)
        }
    }

    /**
     * A mean of per-sample speeds, not total distance over total time.
     */
    private fun averageSpeed(): Double {
        return if (speedSampleCount == 0) {
            0.0
        } else {
            speedTotal / speedSampleCount
        }
    }

    private fun updateProgress(completedLaps: Double) {
        // For example, 1.3 laps gives 65% and lap 2, while 2.4 laps clamps to 2 and gives 100%.
        val clampedLaps = completedLaps.coerceIn(0.0, REQUIRED_LAPS.toDouble())
        val progress = ((clampedLaps / REQUIRED_LAPS) * STAGE_PROGRESS).roundToInt()
        binding.progressSensitivityTest.progress = progress
        binding.tvOverallProgress.text = "$progress%"

        if (clampedLaps >= REQUIRED_LAPS) {
            completeTest()
            return
        }

        val currentLap = (floor(clampedLaps).toInt() + 1).coerceAtMost(REQUIRED_LAPS)
        binding.tvLapStatus.text = "第 $currentLap 圈"
    }

    private fun completeTest() {
        // Later points in the same batched move can reach this again after completion.
        if (isCompleted) {
            return
        }
        isCompleted = true
        // Once isCompleted is set, handleTouchEvent rejects every further touch.
        isDragging = false
        previousAngle = null
        binding.touchTestCanvas.parent.requestDisallowInterceptTouchEvent(false)
        binding.tvLapStatus.text = "已完成"
        binding.tvStageTitle.text = "转向跟手度测试完成"
        binding.tvStageDescription.text = "已完成 2 圈真实触控轨迹采样"
        binding.btnPauseTest.isEnabled = false
        binding.btnPauseTest.alpha = 0.55f
        binding.btnEndTest.text = "完成"
    }

    private fun togglePause() {
        if (isCompleted) {
            return
        }
        isPaused = !isPaused
        // Toggling drops any drag in progress, so the user must press on the target again. A null
        // previousAngle keeps the gap from being counted as rotation.
        isDragging = false
        previousAngle = null
        if (isPaused) {
            binding.btnPauseTest.text = "继续测试"
            binding.tvStageTitle.text = "测试已暂停"
            binding.tvStageDescription.text = "点击继续测试后沿圆环移动"
        } else {
            binding.btnPauseTest.text = "暂停测试"
            binding.tvStageTitle.text = "测试转向跟手度"
            binding.tvStageDescription.text = "按住目标并沿轨迹匀速移动"
        }
    }

    private fun isTouchingTarget(x: Float, y: Float): Boolean {
        // Finds the target's centre from its current position and size.
        val targetCenterX = binding.dragTarget.x + binding.dragTarget.width / 2f
        val targetCenterY = binding.dragTarget.y + binding.dragTarget.height / 2f
        val touchRadius = binding.dragTarget.width * 0.8f
        return hypot((x - targetCenterX).toDouble(), (y - targetCenterY).toDouble()) <= touchRadius
    }

    private fun moveTarget(angle: Double) {
        val radius = targetOrbitRadius()
        // Skipped until layout has given the track and the target a size.
        if (radius <= 0f || binding.dragTarget.width == 0) {
            return
        }

        // Centres the target on the point of the orbit at the given angle.
        binding.dragTarget.x = trackCenterX() + radius * cos(angle).toFloat() - binding.dragTarget.width / 2f
        binding.dragTarget.y =
            trackCenterY() + radius * sin(angle).toFloat() - binding.dragTarget.height / 2f
    }

    private fun trackCenterX(): Float {
        return binding.touchTestTrack.x + binding.touchTestTrack.width / 2f
    }

    private fun trackCenterY(): Float {
        return binding.touchTestTrack.y + binding.touchTestTrack.height / 2f
    }

    // Half the track width minus a 4dp inset
    private fun targetOrbitRadius(): Float {
        return binding.touchTestTrack.width / 2f - resources.displayMetrics.density * 4f
    }

    /**
     * Seeds the reference angle on press, so the first move measures its step from there.
     */
    private fun touchAngle(x: Float, y: Float): Double {
        return atan2((y - trackCenterY()).toDouble(), (x - trackCenterX()).toDouble())
    }

    private fun formatSpeed(speedDpPerSecond: Double): String {
        // For example, 842.6 shows as 843 dp/s and 1530 shows as 1.5k dp/s.
        return if (speedDpPerSecond < 1000.0) {
            "${speedDpPerSecond.roundToInt()} dp/s"
        } else {
            String.format(Locale.CHINA, "%.1fk dp/s", speedDpPerSecond / 1000.0)
        }
    }

}
