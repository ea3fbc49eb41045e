/*
 * Shows a static tutorial screen with a white status bar and dark icons, and a back button that
 * calls finishTransition. No data is loaded, and start() opens it with a plain Intent.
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
import com.albevex.hzgotz.databinding.ActivityKeymapTutorialBinding

class KeymapTutorialActivity : EngineActivity<ActivityKeymapTutorialBinding>(R.layout.activity_keymap_tutorial) {

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)
        binding.btnBack.throttleClick { finishTransition() }
    }

    override fun initData() = Unit

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KeymapTutorialActivity::class.java))
        }
    }
}
