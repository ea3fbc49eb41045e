/*
 * Answers guest and membership checks from the private user_info preferences and shows the prompt
 * that sends a guest to login. Every check reopens the preferences rather than caching a value, so
 * it reads whatever is stored at call time.
 */
package com.albevex.hzgotz.pay

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.login.LoginActivity

/**
 * Reads the signed-in state that the login and payment screens store in "user_info".
 */
object MemberAccess {

    private fun preferences(context: Context) =
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE)

    fun isGuest(context: Context): Boolean = preferences(context).getBoolean("is_guest", false)

    /**
     * Only a stored member_status of exactly 1 counts. A missing key reads as 0, and any other
     * value, such as 2, is not a member.
     */
    fun isMember(context: Context): Boolean = preferences(context).getInt("member_status", 0) == 1

    fun showGuestLoginDialog(context: Context) {
        val dialog = Dialog(context, R.style.customDialog)
        dialog.setContentView(R.layout.dialog_guest_login)
        dialog.findViewById<View>(R.id.tv_cancel).throttleClick { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_go_login).throttleClick {
            dialog.dismiss()
            // LoginActivity forwards any stored token straight back to the main screen, so the
            // guest session is dropped first, the same way the mine page logs out.
            preferences(context).edit().clear().apply()
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                // NEW_TASK is needed because context may not be an Activity, and CLEAR_TASK
                // removes the existing screens so login starts on an empty task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
        dialog.show()
    }
}
