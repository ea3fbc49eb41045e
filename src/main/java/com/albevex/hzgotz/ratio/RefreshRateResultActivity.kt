/*
 * Final screen of the refresh-rate check. Retest opens the detecting screen again and finishes
 * this one, so result screens do not pile up. Back goes to MainActivity rather than to the
 * previous screen.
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
import com.albevex.hzgotz.databinding.ActivityRefreshRateResultBinding
import com.albevex.hzgotz.splash.MainActivity

class RefreshRateResultActivity : EngineActivity<ActivityRefreshRateResultBinding>(
    R.layout.activity_refresh_rate_result,
) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RefreshRateResultActivity::class.java))
        }
    }

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)

        binding.btnBack.throttleClick {
            returnToFeaturePage()
        }

        binding.btnRetest.throttleClick {
            RefreshRateDetectingActivity.start(this@RefreshRateResultActivity)
            finishTransition()
        }
    }

    override fun initData() = Unit

    private fun returnToFeaturePage() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP closes every activity above an existing MainActivity in the task.
            // SINGLE_TOP then delivers this intent to that instance instead of creating a new one,
            // and the intent passes selected_tab as 2.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("selected_tab", 2)
        })
        finishTransition()
    }
}
