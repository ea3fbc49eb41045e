/*
 * Contact screen opened through the static start helper; initView gives it a transparent status
 * bar in dark mode and a title from the mine_message string, and initData is empty.
 */
package com.albevex.hzgotz.mine

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineToolbarActivity
import com.albevex.hzgotz.databinding.ActivityContactBinding

class ContactActivity : EngineToolbarActivity<ActivityContactBinding>(R.layout.activity_contact) {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Plain explicit intent with no extras, so the screen takes no input.
            val intent = Intent(context, ContactActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initView() {
        statusBarColor(ContextCompat.getColor(this,android.R.color.transparent))
        darkMode(true)
        title = getString(R.string.mine_message)
    }

    override fun initData() {
    }
}
