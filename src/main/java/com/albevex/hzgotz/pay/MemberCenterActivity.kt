/*
 * Runs the membership purchase screen, where the user picks one of three plans, a payment channel
 * and the agreement checkbox, and then hands the chosen product id, amount and pay type to
 * PayManager.startMembershipPurchase. Which payment rows appear depends on SerialConfig.zfbFlag
 * and SerialConfig.wxFlag. The result comes back as an ACTION_PAY_SUCCESS broadcast, whose
 * receiver is registered in onCreate and removed in onDestroy. The EXTRA_ENTER_MAIN_ON_SUCCESS
 * launch extra decides whether the receiver opens MainActivity before closing. initView sets the
 * default plan first, then payment visibility, then the agreement state, so the screen starts in a
 * consistent selection.
 */
package com.albevex.hzgotz.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drake.statusbar.immersive
import com.drake.tooltip.toast
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityMemberCenterBinding
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import com.albevex.hzgotz.splash.WebViewActivity

class MemberCenterActivity : EngineActivity<ActivityMemberCenterBinding>(R.layout.activity_member_center) {

    /**
     * Read once from the launch intent in onCreate; when false, a success broadcast only closes
     * this screen.
     */
    private var enterMainOnSuccess: Boolean = false
    /**
     * Elapsed-realtime timestamp of the last purchase that passed every check in startPurchase; it
     * stays 0 until the first one.
     */
    private var lastPayLaunchAt = 0L
    
    /**
     * Registered as not exported, so only broadcasts from inside this app with ACTION_PAY_SUCCESS
     * reach it.
     */
    private val paySuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (enterMainOnSuccess) {
                // 支付成功：进入首页
                startActivity(Intent(this@MemberCenterActivity, MainActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK discards the current back stack, so
                    // MainActivity becomes the root and back does not return here.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
            // Runs on both branches, so any success broadcast closes the member center.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to false, which gives close-only behaviour.
        enterMainOnSuccess = intent.getBooleanExtra(EXTRA_ENTER_MAIN_ON_SUCCESS, false)
        immersive(darkMode = true)
        
        // 注册成功广播
        ContextCompat.registerReceiver(
            this,
            paySuccessReceiver,
            IntentFilter(ACTION_PAY_SUCCESS),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; catching that lets
        // super.onDestroy still run.
        try {
            unregisterReceiver(paySuccessReceiver)
        } catch (e: Exception) {
            // ignore
        }
        super.onDestroy()
    }

    /**
     * These are only defaults; initView reapplies the month plan and a pay type before the user
     * can act.
     */
    private var selectedProductId = PRODUCT_MONTH
    private var selectedAmount = AMOUNT_MONTH
    /**
     * Compared literally with "alipay" in updatePayTypeSelection, where any other value lights the
     * wechat indicators.
     */
    private var selectedPayType = "alipay"
    private var agreementChecked = true

    override fun initData() = Unit

    override fun initView() {
        binding.ivBack.throttleClick {
            finish()
        }

        binding.cardMonth.throttleClick {
            selectPlan(PRODUCT_MONTH, AMOUNT_MONTH)
        }

        binding.cardYear.throttleClick {
            selectPlan(PRODUCT_YEAR, AMOUNT_YEAR)
        }

        binding.cardLifetime.throttleClick {
            selectPlan(PRODUCT_LIFETIME, AMOUNT_LIFETIME)
        }

        binding.layoutAlipay.throttleClick {
            updatePayTypeSelection("alipay")
        }

        binding.layoutWechat.throttleClick {
            updatePayTypeSelection("wechat")
        }

        binding.layoutAgreement.throttleClick {
            toggleAgreement()
        }

        binding.ivAgreementChecked.throttleClick {
            toggleAgreement()
        }

        binding.btnPayNow.throttleClick {
            startPurchase()
        }

        // The month plan is selected before payment visibility is computed, and that step also
        // picks the initial pay type.
        initAgreementText()
        selectPlan(PRODUCT_MONTH, AMOUNT_MONTH)
        updatePaymentMethodVisibility()
        updateAgreementState()
    }

    /**
     * Stores the choice for startPurchase and marks exactly one card when productId is one of the
     * three constants; an unknown id would leave no card marked.
     */
    private fun selectPlan(productId: Int, amount: Double) {
        selectedProductId = productId
        selectedAmount = amount

        val isMonth = productId == PRODUCT_MONTH
        val isYear = productId == PRODUCT_YEAR
        val isLifetime = productId == PRODUCT_LIFETIME

        binding.cardMonth.isSelected = isMonth
        binding.cardYear.isSelected = isYear
        binding.cardLifetime.isSelected = isLifetime

        updatePlanTextColor(isMonth, binding.tvMonthPrice, binding.tvMonthDescription)
        updatePlanTextColor(isYear, binding.tvYearPrice, binding.tvYearDescription)
        updatePlanTextColor(isLifetime, binding.tvLifetimePrice, binding.tvLifetimeDescription)
    }

    /**
     * The selected card gets white text on both labels, and the others get black.
     */
    private fun updatePlanTextColor(
        isSelected: Boolean,
        priceView: TextView,
        descriptionView: TextView
    ) {
        priceView.setTextColor(
            ContextCompat.getColor(
                this,
                if (isSelected) R.color.white else R.color.black
            )
        )
        descriptionView.setTextColor(
            ContextCompat.getColor(
                this,
                if (isSelected) R.color.white else R.color.black
            )
        )
    }

    /**
     * The outer selected state and the inner dot view of both rows are set together, so the two
     * rows stay mutually exclusive.
     */
    private fun updatePayTypeSelection(payType: String) {
        selectedPayType = payType
        val isAlipay = payType == "alipay"
        binding.ivAlipaySelected.isSelected = isAlipay
        binding.ivWechatSelected.isSelected = !isAlipay
        binding.viewAlipaySelectedInner.visibility = if (isAlipay) View.VISIBLE else View.GONE
        binding.viewWechatSelectedInner.visibility = if (isAlipay) View.GONE else View.VISIBLE
    }

    private fun updatePaymentMethodVisibility() {
        // A flag counts as enabled only when it equals 1; any other value hides that row.
        val alipayVisible = SerialConfig.zfbFlag == 1
        val wechatVisible = SerialConfig.wxFlag == 1
        binding.layoutAlipay.visibility = if (alipayVisible) View.VISIBLE else View.GONE
        binding.layoutWechat.visibility = if (wechatVisible) View.VISIBLE else View.GONE
        // The divider is shown only when both rows are visible, and the whole section is hidden
        // when neither is.
        binding.paymentMethodDivider.visibility =
            if (alipayVisible && wechatVisible) View.VISIBLE else View.GONE
        val sectionVisible = alipayVisible || wechatVisible
        binding.tvPaymentTitle.visibility = if (sectionVisible) View.VISIBLE else View.GONE
        binding.paymentOptionsContainer.visibility =
            if (sectionVisible) View.VISIBLE else View.GONE
        // Wechat is chosen only when it is the sole visible channel. Example: zfbFlag 0 and wxFlag
        // 1 gives "wechat", while both 0 gives "alipay", which startPurchase then blocks.
        updatePayTypeSelection(if (!alipayVisible && wechatVisible) "wechat" else "alipay")
    }

    private fun toggleAgreement() {
        agreementChecked = !agreementChecked
        updateAgreementState()
    }

    /**
     * The checks run in order: agreement, then channel availability, then cooldown, and each one
     * stops with a toast.
     */
    private fun startPurchase() {
        if (!agreementChecked) {
            toast("请先阅读并同意《会员服务协议》")
            return
        }
        if (SerialConfig.zfbFlag != 1 && SerialConfig.wxFlag != 1) {
            toast("暂无可用支付方式")
            return
        }
        val now = SystemClock.elapsedRealtime()
        // Example: an accepted launch at 10000 ms and a tap at 11500 ms gives 1500, which is below
        // 2000, so it is rejected; a tap at 12100 ms proceeds.
        if (now - lastPayLaunchAt < PAY_LAUNCH_COOLDOWN_MS) {
            toast("请勿频繁切换支付方式，请稍后再试")
            return
        }
        // The timestamp is updated only after all checks pass, so rejected taps do not extend the
        // cooldown.
        lastPayLaunchAt = now

        PayManager.startMembershipPurchase(
            this,
            selectedProductId,
            selectedAmount,
            selectedPayType
        )
    }

    private fun updateAgreementState() {
        binding.ivAgreementChecked.isSelected = agreementChecked
        // The checked box uses full alpha; an unchecked one is dimmed to 0.45.
        binding.ivAgreementChecked.alpha = if (agreementChecked) 1f else 0.45f
    }

    private fun initAgreementText() {
        val fullText = "我已阅读并同意《用户协议》和《隐私政策》"
        // In this text the first title spans indices 7 to 13 and the second spans 14 to 20, the
        // full length, because each bracketed title is 6 characters.
        val protocolStart = fullText.indexOf("《用户协议》")
        val protocolEnd = protocolStart + "《用户协议》".length
        val privacyStart = fullText.indexOf("《隐私政策》")
        val privacyEnd = privacyStart + "《隐私政策》".length

        val plainTextColor = Color.parseColor("#000000")
        val linkColor = Color.parseColor("#F2D2A0")
        val spannableString = SpannableStringBuilder(fullText)
        // A black base span covers the whole text, and the link-colored spans set afterward on the
        // two title ranges override it.
        spannableString.setSpan(
            ForegroundColorSpan(plainTextColor),
            0,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(linkColor),
            protocolStart,
            protocolEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(linkColor),
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Tapping the first title opens WebViewActivity; updateDrawState keeps the link color and
        // removes the default underline.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    this@MemberCenterActivity,
                    "https://docs.example/app/user.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, protocolStart, protocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    this@MemberCenterActivity,
                    "https://docs.example/app/privacy.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight stops the span background from flashing on tap, and
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.text = spannableString
    }

    companion object {
        const val EXTRA_ENTER_MAIN_ON_SUCCESS = "extra_enter_main_on_success"
        private const val PRODUCT_MONTH = 1
        private const val PRODUCT_YEAR = 2
        private const val PRODUCT_LIFETIME = 3
        /**
         * Each amount is passed to PayManager unchanged together with its product id; selectPlan
         * always sets the pair together.
         */
        private const val AMOUNT_MONTH = 990.0
        private const val AMOUNT_YEAR = 1990.0
        private const val AMOUNT_LIFETIME = 2990.0
        /**
         * This is the minimum gap between accepted purchase launches, measured with
         * SystemClock.elapsedRealtime.
         */
        private const val PAY_LAUNCH_COOLDOWN_MS = 2000L

        /** 传 true 时，支付成功后关闭页面并进入首页 */
        @JvmStatic
        fun start(context: Context, enterMainOnSuccess: Boolean = false) {
            // The caller's enterMainOnSuccess flag is carried to onCreate through the extra.
            context.startActivity(
                Intent(context, MemberCenterActivity::class.java).apply {
                    putExtra(EXTRA_ENTER_MAIN_ON_SUCCESS, enterMainOnSuccess)
                }
            )
        }
        
        /**
         * Whoever reports payment success must broadcast this exact action string, inside this
         * app, to trigger the receiver.
         */
        const val ACTION_PAY_SUCCESS = "com.albevex.hzgotz.ACTION_PAY_SUCCESS"
    }
}
