/*
 * Entry screen for the refresh-rate check. It sets a white status bar with dark icons, lets back
 * finish with the transition, and opens the detecting screen when the start button is tapped. It
 * does not finish itself on start, so it stays beneath the detecting screen.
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
import com.albevex.hzgotz.databinding.ActivityRefreshRateDetectionBinding

class RefreshRateDetectionActivity : EngineActivity<ActivityRefreshRateDetectionBinding>(
    R.layout.activity_refresh_rate_detection,
) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RefreshRateDetectionActivity::class.java))
        }
    }

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)

        binding.btnBack.throttleClick {
            finishTransition()
        }

        binding.btnStartDetection.throttleClick {
            RefreshRateDetectingActivity.start(this@RefreshRateDetectionActivity)
        }
    }

    /**
     * Nothing is loaded here, because all setup happens in initView.
     */
    override fun initData() = Unit
}
