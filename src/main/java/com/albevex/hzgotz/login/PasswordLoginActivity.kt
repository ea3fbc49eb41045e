/*
 * Runs a password sign-in screen with an agreement line holding two tappable links, account and
 * password fields, a checkbox and a submit button. Submitting checks the checkbox first, then
 * non-empty input, then compares the input on the device against the pair in the companion object.
 * A match stores a random token and profile flags in the user_info preferences and opens the main
 * screen. A mismatch undoes the loading state so the form can be tried again.
 */
package com.albevex.hzgotz.login

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.drake.statusbar.immersive
import com.drake.tooltip.toast
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.databinding.ActivityPasswordLoginBinding
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.WebViewActivity
import java.util.UUID

class PasswordLoginActivity : EngineActivity<ActivityPasswordLoginBinding>(R.layout.activity_password_login) {

    companion object {
        private const val DEMO_ACCOUNT = "13120000001"
        private const val DEMO_PASSWORD = "1478520"
    }

    override fun initView() {
        immersive(darkMode = true)

        initAgreementText()

        binding.ivBack.setOnClickListener { finish() }
        binding.btnPasswordSubmit.setOnClickListener { passwordLogin() }
    }

    override fun initData() {
        // 无需数据初始化
    }

    /**
     * The offsets index this fixed 20-character string with exclusive ends: 7 to 13 covers 《用户协议》
     * and 14 to 20 covers 《隐私政策》, brackets included. Changing the wording means recomputing them.
     */
    private fun initAgreementText() {
        val spannableString = SpannableStringBuilder("我已阅读并同意《用户协议》和《隐私政策》")
        val linkColor = Color.parseColor("#6366F1")
        val grayColor = Color.parseColor("#9CA3AF")

        // Grey is applied to the whole string first, and the link spans added after it recolour
        // the two titles.
        spannableString.setSpan(ForegroundColorSpan(grayColor), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val userAgreementStart = 7
        val userAgreementEnd = 13
        spannableString.setSpan(ForegroundColorSpan(linkColor), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(this@PasswordLoginActivity, "https://legal.example/user.html")
            }
            // Replaces the default link drawing so the title keeps the link colour without an
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyStart = 14
        val privacyEnd = 20
        spannableString.setSpan(ForegroundColorSpan(linkColor), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(this@PasswordLoginActivity, "https://legal.example/privacy.html")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, taps never reach the ClickableSpans. The transparent
        // highlight hides the tap background.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        binding.tvAgreement.text = spannableString
    }

    private fun passwordLogin() {
        // The agreement check runs first, so nothing else is validated until the box is ticked.
        if (!binding.cbAgree.isChecked) {
            "请先阅读并同意用户协议和隐私政策".toast()
            return
        }
        // Only the account is trimmed; the password is compared exactly as typed.
        val account = binding.etAccount.text?.toString()?.trim() ?: ""
        val password = binding.etPassword.text?.toString() ?: ""
        if (account.isEmpty() || password.isEmpty()) {
            "请输入账号和密码".toast()
            return
        }

        // The button is disabled to block repeat submits. Only the failure branch restores it and
        // hides loading, because success leaves the screen.
        binding.tvLoading.visibility = View.VISIBLE
        binding.btnPasswordSubmit.isEnabled = false

        // 假登录：简单前端校验
        if (account == DEMO_ACCOUNT && password == DEMO_PASSWORD) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // the next screen can read them right away.
            getSharedPreferences("user_info", MODE_PRIVATE).edit()
                .putString("token", "password_${UUID.randomUUID()}")
                .putLong("user_id", 13120000001L)
                .putInt("member_status", 1)
                .putBoolean("is_guest", false)
                .putString("wx_nickname", "VIP会员")
                .apply()
            goToMain()
        } else {
            binding.tvLoading.visibility = View.GONE
            binding.btnPasswordSubmit.isEnabled = true
            "账号或密码错误".toast()
        }
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes this form, so Back from the main screen does not return to it.
        finish()
    }
}
