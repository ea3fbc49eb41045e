/*
 * Runs a 12-second timed check animation, then returns a computed score, battery temperature and
 * memory usage to the caller as string extras. initView resets the UI to 0% and starts a
 * ValueAnimator, and each tick passes its value to updateDetectionProgress. That method derives
 * the current stage from the percentage and restyles the four step rows. At 100% the
 * detectionCompleted flag turns true, and the cancel button then calls finishWithResult, which
 * sets RESULT_OK, instead of just closing.
 */
package com.albevex.hzgotz.ratio

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityPerformanceDetectionBinding
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

class PerformanceDetectionActivity : EngineActivity<ActivityPerformanceDetectionBinding>(R.layout.activity_performance_detection) {

    /**
     * Kept so a restarted animation can cancel the old one and onDestroy can stop ticks.
     */
    private var detectionAnimator: ValueAnimator? = null
    /**
     * Rewritten on every progress update; the cancel button reads it to choose between returning a
     * result and plain closing.
     */
    private var detectionCompleted = false

    /**
     * Indexed by stepIndex (0..3), so it needs exactly four entries to match the four step rows.
     */
    private val stageDescriptions = listOf(
        "正在读取设备基础信息",
        "正在检测屏幕刷新率",
        "正在分析图形处理能力",
        "正在评估温度与续航"
    )

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)

        binding.btnBack.throttleClick { finishTransition() }
        binding.btnCancelDetection.throttleClick {
            if (detectionCompleted) finishWithResult() else finishTransition()
        }
        // Paints the 0% state at once, before the animator's first frame arrives.
        updateDetectionProgress(0)
        startDetectionAnimation()
    }

    private fun startDetectionAnimation() {
        // Cancels any earlier animator so two never drive the views at the same time.
        detectionAnimator?.cancel()
        detectionAnimator = ValueAnimator.ofInt(0, 100).apply {
            // With a linear interpolator over 12 s, each percent takes about 120 ms.
            duration = 12_000L
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                updateDetectionProgress(animator.animatedValue as Int)
            }
            start()
        }
    }

    private fun updateDetectionProgress(progress: Int) {
        val clamped = progress.coerceIn(0, 100)
        val completed = clamped >= 100
        // For example, 49 gives 49/25 = 1 (second stage), 75..99 give 3, and 100 is forced to 3 as
        // completed.
        val stepIndex = if (completed) 3 else (clamped / 25).coerceAtMost(3)
        detectionCompleted = completed

        binding.progressDetection.progress = clamped
        binding.tvDetectionProgress.text = "$clamped%"
        binding.tvDetectionLabel.text = if (completed) "设备检测完成" else "设备检测中"
        binding.tvDetectionStage.text = if (completed) "4 / 4 项已完成" else "第 ${stepIndex + 1} / 4 项"
        binding.tvCurrentDetection.text = if (completed) "检测完成" else stageDescriptions[stepIndex]
        binding.btnCancelDetection.text = if (completed) "完成" else "取消检测"

        val numbers = listOf(
            binding.tvStep01Number,
            binding.tvStep02Number,
            binding.tvStep03Number,
            binding.tvStep04Number
        )
        val statuses = listOf(
            binding.tvStep01Status,
            binding.tvStep02Status,
            binding.tvStep03Status,
            binding.tvStep04Status
        )

        // At 60%, stepIndex is 2, so rows 0 and 1 show completed, row 2 active and row 3 waiting;
        // at 100% all four show completed.
        numbers.forEachIndexed { index, tvNumber ->
            val tvStatus = statuses[index]
            when {
                completed || index < stepIndex -> setStepCompleted(tvNumber, tvStatus)
                index == stepIndex -> setStepActive(tvNumber, tvStatus)
                else -> setStepWaiting(tvNumber, tvStatus)
            }
        }
    }

    private fun finishWithResult() {
        val memoryInfo = ActivityManager.MemoryInfo().also {
            (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }
        // Flooring at 1 byte keeps the division below from dividing by zero.
        val totalMemory = memoryInfo.totalMem.coerceAtLeast(1L)
        val usedMemory = totalMemory - memoryInfo.availMem
        // Clamped because availMem larger than totalMem would give a negative share.
        val memoryUsageFraction = (usedMemory.toDouble() / totalMemory.toDouble()).coerceIn(0.0, 1.0)
        val memoryUsageText = "${(memoryUsageFraction * 100).roundToInt()}%"

        // Heuristic score from CPU cores, total memory and the share of free memory
        val cpuCoreCount = Runtime.getRuntime().availableProcessors().coerceAtLeast(1).coerceAtMost(8)
        // Capped at 12 GB, so larger devices add no more than 18 points.
        val memoryGb = (totalMemory / (1024.0 * 1024.0 * 1024.0)).coerceAtMost(12.0)
        // Example: 8 cores, 8 GB, 40% used gives 50 + 24 + 12 + 4.8 = 90.8, which rounds to 91.
        // The raw range is 53 to 100, so the final clamp to 60..98 is what sets both ends.
        val performanceScore = (50.0 + cpuCoreCount * 3.0 + memoryGb * 1.5 + (1.0 - memoryUsageFraction) * 8.0)
            .roundToInt()
            .coerceIn(60, 98)

        // Battery temperature is reported in tenths of a degree Celsius
        val batteryIntent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // A null receiver returns only the last sticky battery broadcast; no intent or no extra
        // yields Int.MIN_VALUE.
        val temperatureTenths = batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        // Only positive readings are shown, for example 356 becomes "35.6°C"; zero, negative or
        // missing readings show the fallback text.
        val temperatureText = if (temperatureTenths > 0) {
            "%.1f°C".format(Locale.CHINA, temperatureTenths / 10f)
        } else {
            "正常"
        }

        val intent = Intent().apply {
            putExtra(EXTRA_PERFORMANCE_SCORE, "$performanceScore 分")
            putExtra(EXTRA_DEVICE_TEMPERATURE, temperatureText)
            putExtra(EXTRA_MEMORY_USAGE, memoryUsageText)
        }
        // Set before finishTransition so the caller's launcher receives these extras.
        setResult(RESULT_OK, intent)
        finishTransition()
    }

    private fun setStepCompleted(tvNumber: TextView, tvStatus: TextView) {
        // A completed row reuses the pending background and number colour and differs from a
        // waiting row only in its status text and colour.
        tvNumber.setBackgroundResource(R.drawable.bg_performance_step_pending)
        tvNumber.setTextColor(ContextCompat.getColor(this, R.color.home_text_muted))
        tvStatus.text = "已完成"
        tvStatus.setTextColor(ContextCompat.getColor(this, R.color.home_status_green))
    }

    private fun setStepActive(tvNumber: TextView, tvStatus: TextView) {
        tvNumber.setBackgroundResource(R.drawable.bg_performance_step_active)
        tvNumber.setTextColor(ContextCompat.getColor(this, R.color.keymap_type_text))
        tvStatus.text = "进行中"
        tvStatus.setTextColor(ContextCompat.getColor(this, R.color.home_accent_deep))
    }

    private fun setStepWaiting(tvNumber: TextView, tvStatus: TextView) {
        tvNumber.setBackgroundResource(R.drawable.bg_performance_step_pending)
        tvNumber.setTextColor(ContextCompat.getColor(this, R.color.home_text_muted))
        tvStatus.text = "等待中"
        tvStatus.setTextColor(ContextCompat.getColor(this, R.color.performance_waiting_text))
    }

    override fun onDestroy() {
        detectionAnimator?.cancel()
        detectionAnimator = null
        super.onDestroy()
    }

    override fun initData() = Unit

    companion object {
        const val EXTRA_PERFORMANCE_SCORE = "performance_score"
        const val EXTRA_DEVICE_TEMPERATURE = "device_temperature"
        const val EXTRA_MEMORY_USAGE = "memory_usage"

        /**
         * Callers launch this through a result launcher to receive the three EXTRA_ strings.
         */
        fun createIntent(context: Context): Intent = Intent(context, PerformanceDetectionActivity::class.java)
    }
}
