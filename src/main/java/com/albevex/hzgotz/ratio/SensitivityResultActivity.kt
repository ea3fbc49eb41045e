/*
 * Shows the outcome of a sensitivity test: the caller passes a response interval, a stability
 * percentage and a swipe speed as intent extras, and the screen turns them into one of three text
 * schemes plus four sensitivity numbers. The companion's start method writes the extras under the
 * same private keys that showResult reads, so both must change together. initView wires the back
 * and retest buttons, then fills the views once through showResult and buildRecommendation.
 */
package com.albevex.hzgotz.ratio

import android.content.Context
import android.content.Intent
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import androidx.core.content.ContextCompat
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivitySensitivityResultBinding
import com.albevex.hzgotz.splash.MainActivity
import kotlin.math.roundToInt

/**
 * The layout is handed to EngineActivity, which supplies the binding used throughout.
 */
class SensitivityResultActivity : EngineActivity<ActivitySensitivityResultBinding>(
    R.layout.activity_sensitivity_result
) {

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)
        // Back goes to MainActivity rather than to whatever screen launched this one.
        binding.btnBack.throttleClick {
            returnToFeaturePage()
        }
        binding.btnRetest.throttleClick {
            // Retesting opens a fresh test screen before this result screen is finished, so the
            // user does not land back here.
            SensitivityTestingActivity.start(this@SensitivityResultActivity)
            finishTransition()
        }
        showResult()
    }

    private fun returnToFeaturePage() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
            // forward with the activities above it cleared, and it receives the intent in
            // onNewIntent rather than being recreated.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("selected_tab", 2)
        }
        startActivity(intent)
        finishTransition()
    }

    private fun showResult() {
        // Missing extras read as 0, which still yields valid output: speed 0 gives 80, stability 0
        // adds 17 and interval 0 adds −3, so the base is 94.
        val responseInterval = intent.getIntExtra(EXTRA_RESPONSE_INTERVAL, 0)
        // Stability is clamped to 0..100, which bounds stabilityAdjustment to −3..17 and the
        // gyroscope term to 0..30.
        val stability = intent.getIntExtra(EXTRA_STABILITY, 0).coerceIn(0, 100)
        val speedDpPerSecond = intent.getDoubleExtra(EXTRA_SPEED_DP_PER_SECOND, 0.0)
        val recommendation = buildRecommendation(responseInterval, stability, speedDpPerSecond)

        binding.tvResponseInterval.text = "$responseInterval ms"
        binding.tvStability.text = "$stability%"
        binding.tvPerformance.text = recommendation.performance
        binding.tvSchemeName.text = recommendation.schemeName
        binding.tvSchemeDescription.text = recommendation.schemeDescription
        binding.tvAnalysisTitle.text = recommendation.analysisTitle
        binding.tvAnalysisDescription.text = recommendation.analysisDescription
        binding.tvCameraSensitivity.text = recommendation.cameraSensitivity.toString()
        // The progress bars take the same integers as the labels, so each bar length matches its
        // number.
        binding.progressCameraSensitivity.progress = recommendation.cameraSensitivity
        binding.tvScopeSensitivity.text = recommendation.scopeSensitivity.toString()
        binding.progressScopeSensitivity.progress = recommendation.scopeSensitivity
        binding.tvGyroscopeSensitivity.text = recommendation.gyroscopeSensitivity.toString()
        binding.progressGyroscopeSensitivity.progress = recommendation.gyroscopeSensitivity
        binding.tvFreeLookSensitivity.text = recommendation.freeLookSensitivity.toString()
        binding.progressFreeLookSensitivity.progress = recommendation.freeLookSensitivity
    }

    private fun buildRecommendation(
        responseInterval: Int,
        stability: Int,
        speedDpPerSecond: Double
    ): Recommendation {
        // Base of 72, shifted by how fast the swipe was
        val speedBaseValue = when {
            // Below 250 the speed term is 80, and above 700 it is 66.
            speedDpPerSecond < 250.0 -> 72 + 8
            speedDpPerSecond > 700.0 -> 72 - 6
            else -> 72 + ((475.0 - speedDpPerSecond) / 50.0).roundToInt()
        }
        // Stability under 85 raises the value and stability over 85 lowers it, at one point per 5
        // percent.
        val stabilityAdjustment = ((85 - stability) / 5.0).roundToInt()
        // The interval is only bounded after rounding, so any interval still adds between −3 and 4
        // points.
        val responseAdjustment = ((responseInterval - 16) / 5.0).roundToInt().coerceIn(-3, 4)
        // Example: speed 400 gives 72 + round(1.5) = 74, stability 80 gives 1 and interval 26
        // gives 2, so the base is 77.
        val baseValue = (speedBaseValue + stabilityAdjustment + responseAdjustment)
            .coerceIn(45, 95)
        val scopeSensitivity = (baseValue - 16).coerceIn(35, 85)
        // With base 77 and stability 80, this is 77 + 7 + 10/3 = 87, because the integer division
        // drops the remainder.
        val gyroscopeSensitivity = (baseValue + 7 + ((90 - stability).coerceAtLeast(0) / 3))
            .coerceIn(50, 100)
        val freeLookSensitivity = (baseValue - 8).coerceIn(40, 90)

        // The branches are tried in order, so the second one only catches input the first
        // rejected; stability 80 with interval 26 lands there. All three branches share the same
        // four numbers and differ only in their text.
        return when {
            stability >= 90 && responseInterval <= 20 -> {
                Recommendation(
                    schemeName = "稳健跟手",
                    schemeDescription = "适合中距离持续操作，兼顾转向速度与稳定性",
                    performance = "优秀",
                    analysisTitle = "操作表现稳定",
                    analysisDescription = "转向速度适中，连续操作时可保持当前跟手节奏。",
                    cameraSensitivity = baseValue,
                    scopeSensitivity = scopeSensitivity,
                    gyroscopeSensitivity = gyroscopeSensitivity,
                    freeLookSensitivity = freeLookSensitivity,
                )
            }
            stability >= 75 && responseInterval <= 35 -> {
                Recommendation(
                    schemeName = "均衡跟手",
                    schemeDescription = "适合日常对战操作，平衡视角转向与压枪控制",
                    performance = "良好",
                    analysisTitle = "操作表现均衡",
                    analysisDescription = "轨迹整体稳定，可按推荐值提升连续转向的顺滑度。",
                    cameraSensitivity = baseValue,
                    scopeSensitivity = scopeSensitivity,
                    gyroscopeSensitivity = gyroscopeSensitivity,
                    freeLookSensitivity = freeLookSensitivity,
                )
            }
            else -> {
                Recommendation(
                    schemeName = "稳定优先",
                    schemeDescription = "优先改善轨迹波动，降低快速转向时的操作偏差",
                    performance = "需优化",
                    analysisTitle = "建议加强稳定控制",
                    analysisDescription = "本次轨迹波动较明显，推荐先使用稳定型灵敏度方案。",
                    cameraSensitivity = baseValue,
                    scopeSensitivity = scopeSensitivity,
                    gyroscopeSensitivity = gyroscopeSensitivity,
                    freeLookSensitivity = freeLookSensitivity,
                )
            }
        }
    }

    override fun initData() {
    }

    companion object {
        private const val EXTRA_RESPONSE_INTERVAL = "response_interval"
        private const val EXTRA_STABILITY = "stability"
        private const val EXTRA_SPEED_DP_PER_SECOND = "speed_dp_per_second"

        /**
         * Callers should launch through this method so that the extras use the keys showResult
         * expects.
         */
        fun start(context: Context, responseInterval: Int, stability: Int, speedDpPerSecond: Double) {
            val intent = Intent(context, SensitivityResultActivity::class.java).apply {
                putExtra(EXTRA_RESPONSE_INTERVAL, responseInterval)
                putExtra(EXTRA_STABILITY, stability)
                putExtra(EXTRA_SPEED_DP_PER_SECOND, speedDpPerSecond)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the five display strings together with the four sensitivity integers for one result.
     */
    private data class Recommendation(
        val schemeName: String,
        val schemeDescription: String,
        val performance: String,
        val analysisTitle: String,
        val analysisDescription: String,
        val cameraSensitivity: Int,
        val scopeSensitivity: Int,
        val gyroscopeSensitivity: Int,
        val freeLookSensitivity: Int,
    )
}
