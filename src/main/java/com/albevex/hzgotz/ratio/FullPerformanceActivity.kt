/*
 * Shows a performance summary screen whose three text fields are filled only from the result of
 * PerformanceDetectionActivity. The start button launches that screen through an activity-result
 * launcher held as a field. When it returns RESULT_OK with data, the launcher callback copies the
 * score, temperature and memory-usage strings into the views. A cancelled or data-less result
 * leaves the views unchanged.
 */
package com.albevex.hzgotz.ratio

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityFullPerformanceBinding

class FullPerformanceActivity : EngineActivity<ActivityFullPerformanceBinding>(R.layout.activity_full_performance) {

    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED; registering later from a click would throw.
     */
    private val detectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        // Each extra falls back to "--" on its own, so one missing key blanks only its own field.
        binding.tvPerformanceScore.text = data.getStringExtra(PerformanceDetectionActivity.EXTRA_PERFORMANCE_SCORE) ?: "--"
        binding.tvDeviceTemperature.text = data.getStringExtra(PerformanceDetectionActivity.EXTRA_DEVICE_TEMPERATURE) ?: "--"
        binding.tvMemoryUsage.text = data.getStringExtra(PerformanceDetectionActivity.EXTRA_MEMORY_USAGE) ?: "--"
    }

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)
        binding.btnBack.throttleClick { finishTransition() }
        binding.btnStartDetection.throttleClick {
            detectionLauncher.launch(PerformanceDetectionActivity.createIntent(this@FullPerformanceActivity))
        }
    }

    /**
     * Nothing is loaded up front; the fields change only through the detection result callback.
     */
    override fun initData() = Unit

    companion object {
        fun start(context: Context) {
            // Starts the summary with a plain Intent and no extras, so the fields show their
            // layout defaults until a detection finishes.
            context.startActivity(Intent(context, FullPerformanceActivity::class.java))
        }
    }
}
