/*
 * Shows the entry screen for the sensitivity test and keeps no state. Its start button opens
 * SensitivityTestingActivity, and its back button closes this screen.
 */
package com.albevex.hzgotz.ratio

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivitySensitivityTuningBinding

class SensitivityTuningActivity :
    EngineActivity<ActivitySensitivityTuningBinding>(R.layout.activity_sensitivity_tuning) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SensitivityTuningActivity::class.java))
        }
    }

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)
        binding.btnBack.throttleClick { finishTransition() }
        // This screen is not finished when the test starts, so it stays in the back stack under
        // the test.
        binding.btnStartTuning.throttleClick { SensitivityTestingActivity.start(this@SensitivityTuningActivity) }
    }

    override fun initData() {}

}
