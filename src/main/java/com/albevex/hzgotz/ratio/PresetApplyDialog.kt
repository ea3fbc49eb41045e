/*
 * Runs a timed progress sequence in a centered modal dialog, animating from 0 to 100 percent over
 * a randomly chosen 10 to 15 seconds and then switching to a completed state that names the
 * preset. onCreate binds the layout and renders 0 percent, and onStart sizes the window and starts
 * the animators once. Each progress tick goes through updateProgress, which refreshes the text,
 * bar and step label and hands off to showCompletedState at 100. The completion flag and the two
 * nullable animators are shared state that keep completion one-time and let dismiss stop both
 * animations.
 */
package com.albevex.hzgotz.ratio

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.DialogPresetApplyBinding
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.random.Random

class PresetApplyDialog(
    context: Context,
    private val presetName: String
) : Dialog(context, R.style.customDialog) {

    private companion object {
        const val MIN_OPTIMIZATION_SECONDS = 10L
        const val MAX_OPTIMIZATION_SECONDS = 15L
    }

    private lateinit var binding: DialogPresetApplyBinding
    /**
     * Picked once per dialog instance. The upper bound of nextLong is exclusive, so adding 1 makes
     * 15 reachable. The result is in milliseconds, so 12 seconds gives 12000.
     */
    private val optimizationDuration = Random.nextLong(
        MIN_OPTIMIZATION_SECONDS,
        MAX_OPTIMIZATION_SECONDS + 1L
    ) * 1000L
    private var progressAnimator: ValueAnimator? = null
    private var loaderAnimator: ObjectAnimator? = null
    /**
     * Keeps showCompletedState from running twice and stops onStart from starting a new run after
     * completion.
     */
    private var optimizationCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_preset_apply,
            null,
            false
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)

        binding.btnClose.throttleClick {
            dismiss()
        }
        binding.btnCancel.throttleClick {
            dismiss()
        }
        // Shows 0 percent before any animation runs; binding must already be assigned because
        // updateProgress reads it.
        updateProgress(0)
    }

    override fun onStart() {
        super.onStart()

        // Target width, but never wider than the screen minus a margin
        val dialogHorizontalMargin = 32f
        val targetDialogWidth = 326f
        val displayMetrics = context.resources.displayMetrics
        // Example: at density 3.0, the 326dp target is 978px and the margin is 96px, so on a
        // 1080px-wide screen the width is min(978, 984) = 978.
        val horizontalMarginPx = (dialogHorizontalMargin * displayMetrics.density).roundToInt()
        val dialogWidth = (targetDialogWidth * displayMetrics.density)
            .roundToInt()
            .coerceAtMost(displayMetrics.widthPixels - horizontalMarginPx)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            val attributes = attributes
            attributes.dimAmount = 0.25f
            attributes.gravity = Gravity.CENTER
            // The attributes object is reassigned so the window applies the dim amount and gravity
            // changes.
            this.attributes = attributes
            decorView.setPadding(0, 0, 0, 0)

            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // onStart runs each time the dialog becomes visible, so this check keeps a single run and
        // starts none after completion.
        if (!optimizationCompleted && progressAnimator == null) {
            startOptimization()
        }
    }

    private fun startOptimization() {
        loaderAnimator = ObjectAnimator.ofFloat(
            binding.ivStatusIcon,
            View.ROTATION,
            0f,
            360f
        ).apply {
            duration = 900L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }

        // A linear 0..100 run over the chosen duration makes the shown percent proportional to
        // elapsed time.
        progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = optimizationDuration
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                updateProgress(animator.animatedValue as Int)
            }
            start()
        }
    }

    private fun updateProgress(progress: Int) {
        val safeProgress = progress.coerceIn(0, 100)
        binding.tvProgress.text = "${safeProgress}%"
        binding.progressPresetApply.progress = safeProgress
        binding.tvCurrentStep.text = currentStep(safeProgress)

        if (safeProgress >= 100) {
            showCompletedState()
        } else {
            // Example: at 40 percent of 12000 ms, 0.6 × 12 = 7.2, rounded up to 8 seconds; the
            // floor of 1 keeps the text from showing 0 before the run reaches 100.
            val remainingSeconds = ceil(((100 - safeProgress) / 100.0 *
                    (optimizationDuration / 1000.0))).toInt().coerceAtLeast(1)
            binding.tvStatus.text = "请保持游戏关闭，预计还需 $remainingSeconds 秒"
        }
    }

    private fun showCompletedState() {
        if (optimizationCompleted) return

        optimizationCompleted = true
        // This is reached from the progress animator's own update callback, and cancelling it
        // stops further ticks; nulling both animators lets dismiss skip them.
        progressAnimator?.cancel()
        progressAnimator = null
        loaderAnimator?.cancel()
        loaderAnimator = null

        // Clears the rotation left by the loader so the completed icon shows upright.
        binding.ivStatusIcon.rotation = 0f
        binding.ivStatusIcon.setImageResource(R.mipmap.fps_detect_complete)
        binding.tvDialogTitle.text = "优化完成"
        binding.tvDialogDescription.text = "已为你的设备应用${presetName}方案"
        binding.tvStatus.text = "当前预设方案已生效"
        binding.btnCancel.text = "完成"
        Toast.makeText(context, "优化完成，请去优化页面点击应用优化启动游戏", Toast.LENGTH_LONG).show()
    }

    /**
     * Stops both animators so no update listener touches the views after the dialog closes.
     */
    override fun dismiss() {
        progressAnimator?.cancel()
        loaderAnimator?.cancel()
        progressAnimator = null
        loaderAnimator = null
        super.dismiss()
    }

    private fun currentStep(progress: Int): String {
        // Splits 0..99 into four bands of 25; 100 falls through to the finished label.
        return when (progress) {
            in 0..24 -> "正在分析设备运行状态"
            in 25..49 -> "正在调整帧率与温控策略"
            in 50..74 -> "正在写入画质与触控参数"
            in 75..99 -> "正在验证优化方案稳定性"
            else -> "方案已成功应用"
        }
    }
}
