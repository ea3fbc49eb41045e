/*
 * Runs an ad splash screen with a dark immersive status bar. A throttled tap on the root layout
 * opens a non-cancelable unlock dialog. Its confirm label pairs num with SerialConfig.adNum, and
 * tapping confirm opens a non-cancelable loading dialog. gotoActivity opens MainActivity and
 * finishes this screen.
 */
package com.albevex.hzgotz.ad

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.drake.statusbar.immersive
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivitySplashAdBinding
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig

class SplashAdActivity :
    EngineActivity<ActivitySplashAdBinding>(R.layout.activity_splash_ad){


    /**
     * Numerator of the confirm label: with num 0 and an adNum of 3 the text reads "0/ 3 观看".
     */
    private var num=0

    /**
     * Assigned only in showLoading, so calling hideLoading before any showLoading throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: Dialog

    override fun initView() {
        immersive(darkMode = true)
        binding.llLayout.throttleClick {
           showUnlockDialog()
        }
    }

    override fun initData() {
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, SplashAdActivity::class.java)
            )
        }
    }


    private fun showUnlockDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_unlock_trial, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            .create()

        // A transparent window lets the inflated layout's own background replace the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.confirm).text="$num/ ${SerialConfig.adNum} 观看"
        view.findViewById<TextView>(R.id.confirm).setOnClickListener {
            showLoading()
        }

        dialog.show()
    }

    fun  gotoActivity(){
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }



    private  fun showLoading(){
        // Each call builds a new Dialog and overwrites the reference, so hideLoading dismisses
        // only the most recent one.
        loadingDialog = Dialog(this).apply {
            setContentView(R.layout.dialog_loading)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setCancelable(false)
        }
        loadingDialog.show()
    }

    private  fun hideLoading(){
        loadingDialog.dismiss()
    }
}
