/*
 * Screen showing the app's version, opened through the static start helper with a plain explicit
 * intent; initView styles the status bar and fills in the version label and title, while initData
 * does nothing.
 */
package com.albevex.hzgotz.mine

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineToolbarActivity
import com.albevex.hzgotz.databinding.ActivityAboutUsBinding
import com.albevex.hzgotz.utils.StringUtils

class AboutUsActivity : EngineToolbarActivity<ActivityAboutUsBinding>(R.layout.activity_about_us) {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(true)
        // Fills the version string resource's format placeholder with the version name from
        // StringUtils.
        binding.versionName.text =
            String.format(getString(R.string.version), StringUtils.appVersionName)
        title = getString(R.string.about_version)
    }

    override fun initData() {
    }
}
