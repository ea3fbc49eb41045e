/*
 * Shows a timed refresh-rate check screen. A spinning loader and a linear 10-second animation from
 * 0 to 100 drive updateProgress, which fills the bar, picks one of four stages and marks each step
 * as completed, active or waiting. When progress reaches 100, the result screen is posted once
 * with a 600 ms delay, and this screen finishes after starting it. onDestroy removes that pending
 * callback and cancels both animators, so nothing touches the views after teardown.
 */
package com.albevex.hzgotz.ratio

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityRefreshRateDetectingBinding

class RefreshRateDetectingActivity : EngineActivity<ActivityRefreshRateDetectingBinding>(
    R.layout.activity_refresh_rate_detecting,
) {

    companion object {
        /**
         * Top of the progress scale: the animator counts up to it, and updateProgress clamps to it
         * and treats reaching it as finished.
         */
        private const val PROGRESS_MAX = 100

        fun start(context: Context) {
            context.startActivity(Intent(context, RefreshRateDetectingActivity::class.java))
        }
    }

    private val stageTitles = listOf(
        "正在读取屏幕能力",
        "正在测试刷新稳定性",
        "正在分析高帧支持",
        "正在生成检测报告",
    )

    private var progressAnimator: ValueAnimator? = null
    private var loaderAnimator: ObjectAnimator? = null
    /**
     * Set once the result screen has been posted, so any later update at 100 does not post it a
     * second time.
     */
    private var resultScheduled = false
    private val resultRunnable = Runnable {
        // The delayed post can fire after the user has already pressed back, so navigation is
        // skipped if the activity is closing or gone.
        if (!isFinishing && !isDestroyed) {
            RefreshRateResultActivity.start(this)
            finishTransition()
        }
    }

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)

        binding.btnBack.throttleClick {
            finishTransition()
        }

        // Draws the 0% state before the animator's first frame, so the first step shows as active
        // and the rest as waiting.
        updateProgress(0)
        startDetection()
    }

    override fun initData() = Unit

    private fun startDetection() {
        loaderAnimator = ObjectAnimator.ofFloat(
            binding.ivRefreshLoader,
            View.ROTATION,
            0f,
            360f,
        ).apply {
            duration = 900L
            // Spins until onDestroy cancels it, independent of the progress animation.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        loaderAnimator?.start()

        progressAnimator = ValueAnimator.ofInt(0, PROGRESS_MAX).apply {
            duration = 10_000L
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                updateProgress(animator.animatedValue as Int)
            }
            start()
        }
    }

    private fun updateProgress(progress: Int) {
        val safeProgress = progress.coerceIn(0, PROGRESS_MAX)
        val finished = safeProgress >= PROGRESS_MAX
        // At 100 the stage is pinned to the last index. Below that, each 25 points is one stage,
        // for example 49/25 = 1, 50/25 = 2 and 99/25 = 3. The cap keeps the index inside the four
        // titles and four step views.
        val stageIndex = if (finished) {
            3
        } else {
            (safeProgress / 25).coerceAtMost(3)
        }

        binding.progressRefreshRate.progress = safeProgress
        binding.tvRefreshProgress.text = "$safeProgress%"
        binding.tvRefreshTitle.text = if (finished) "刷新率检测完成" else "正在检测刷新率"
        binding.tvRefreshDescription.text = if (finished) {
            "检测完成，即将展示检测结果"
        } else {
            stageTitles[stageIndex]
        }

        val steps = listOf(binding.ivRefreshStep01, binding.ivRefreshStep02, binding.ivRefreshStep03, binding.ivRefreshStep04)
        val stepTexts = listOf(
            binding.tvRefreshStep01Status,
            binding.tvRefreshStep02Status,
            binding.tvRefreshStep03Status,
            binding.tvRefreshStep04Status,
        )
        // Steps before the current stage show as completed, the current one as active and later
        // ones as waiting, and at 100 all four are completed. For example, progress 60 gives stage
        // 2: steps 0 and 1 are completed, step 2 is active and step 3 is waiting.
        for (index in steps.indices) {
            if (finished || index < stageIndex) {
                setStepCompleted(steps[index], stepTexts[index])
            } else if (index == stageIndex) {
                setStepActive(steps[index], stepTexts[index])
            } else {
                setStepWaiting(steps[index], stepTexts[index])
            }
        }

        if (finished && !resultScheduled) {
            resultScheduled = true
            // Posted on the root view so that onDestroy can remove it with removeCallbacks on the
            // same view.
            binding.root.postDelayed(resultRunnable, 600L)
        }
    }

    private fun setStepCompleted(icon: ImageView, text: TextView) {
        icon.setImageResource(R.mipmap.fps_detect_complete)
        text.text = "已完成"
        text.setTextColor(ContextCompat.getColor(this, R.color.home_status_green))
    }

    private fun setStepActive(icon: ImageView, text: TextView) {
        icon.setImageResource(R.mipmap.fps_detect_loader)
        text.text = "检测中"
        text.setTextColor(ContextCompat.getColor(this, R.color.home_accent_deep))
    }

    private fun setStepWaiting(icon: ImageView, text: TextView) {
        icon.setImageResource(R.mipmap.fps_detect_waiting)
        text.text = "等待中"
        text.setTextColor(ContextCompat.getColor(this, R.color.home_text_light_muted))
    }

    override fun onDestroy() {
        // Drops the pending navigation first, so a screen closed during the 600 ms delay never
        // opens the result screen.
        binding.root.removeCallbacks(resultRunnable)
        progressAnimator?.cancel()
        loaderAnimator?.cancel()
        progressAnimator = null
        loaderAnimator = null
        super.onDestroy()
    }
}
