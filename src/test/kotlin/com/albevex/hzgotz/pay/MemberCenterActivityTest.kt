package com.albevex.hzgotz.pay

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.albevex.hzgotz.R
import com.albevex.hzgotz.login.AccountTestKit
import com.albevex.hzgotz.login.AccountTestKit.prefs
import com.albevex.hzgotz.login.AccountTestKit.toast
import com.albevex.hzgotz.login.AccountTestKit.waitFor
import com.albevex.hzgotz.login.AccountTestKit.waitForToast
import com.albevex.hzgotz.login.OrderListActivity
import com.albevex.hzgotz.login.OrderListAdapter
import com.albevex.hzgotz.splash.SerialConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MemberCenterActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        SerialConfig.backendBaseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        SerialConfig.backendBaseUrl = null
        SerialConfig.zfbFlag = 0
        SerialConfig.wxFlag = 0
    }

    private fun open(zfb: Int, wx: Int): MemberCenterActivity {
        SerialConfig.zfbFlag = zfb
        SerialConfig.wxFlag = wx
        // The device has been up for a while: the pay cooldown counts from boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        return Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
    }

    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    @Test
    fun choosingAPlanSelectsOnlyThatCard() {
        val b = open(1, 1).binding
        assertTrue(b.cardMonth.isSelected)
        b.cardYear.performClick()
        assertEquals(listOf(false, true, false), listOf(b.cardMonth, b.cardYear, b.cardLifetime).map { it.isSelected })
        assertEquals(Color.WHITE, b.tvYearPrice.currentTextColor)
        assertEquals(Color.BLACK, b.tvMonthPrice.currentTextColor)
        b.cardLifetime.performClick()
        assertTrue(b.cardLifetime.isSelected && !b.cardYear.isSelected)
        b.layoutWechat.performClick()
        assertTrue(b.ivWechatSelected.isSelected && !b.ivAlipaySelected.isSelected)
        assertEquals(View.GONE, b.viewAlipaySelectedInner.visibility)
    }

    @Test
    fun payFlagsDecideWhichMethodsShow() {
        fun shown(v: View) = v.visibility == View.VISIBLE
        var b = open(1, 0).binding
        assertEquals(listOf(true, false, false), listOf(b.layoutAlipay, b.layoutWechat, b.paymentMethodDivider).map(::shown))
        assertTrue(b.ivAlipaySelected.isSelected)
        b = open(0, 1).binding
        assertEquals(listOf(false, true), listOf(b.layoutAlipay, b.layoutWechat).map(::shown))
        assertTrue(b.ivWechatSelected.isSelected)
        b = open(1, 1).binding
        assertTrue(shown(b.paymentMethodDivider) && b.ivAlipaySelected.isSelected)
        b = open(0, 0).binding
        assertFalse(shown(b.tvPaymentTitle) || shown(b.paymentOptionsContainer))
    }

    @Test
    fun refusals() {
        var a = open(1, 0)
        a.binding.ivAgreementChecked.performClick()
        assertEquals(0.45f, a.binding.ivAgreementChecked.alpha)
        a.binding.btnPayNow.performClick()
        assertEquals("请先阅读并同意《会员服务协议》", toast())

        a = open(0, 0)
        a.binding.btnPayNow.performClick()
        assertEquals("暂无可用支付方式", toast())

        a = open(1, 0)
        a.binding.btnPayNow.performClick()
        later()
        a.binding.btnPayNow.performClick()
        assertEquals("请勿频繁切换支付方式，请稍后再试", toast())
    }

    @Test
    fun alipayPurchaseCreatesPendingOrderAndStaysUnpaid() {
        AccountTestKit.wechatLogin("buyer-1")
        val a = open(1, 1)
        a.binding.cardYear.performClick()
        a.binding.btnPayNow.performClick()
        waitForToast("支付已取消")
        assertFalse(a.isFinishing)
        assertEquals(0, prefs().getInt("member_status", -1))

        val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        waitFor("orders") { list.binding.rvOrders.adapter != null }
        val adapter = list.binding.rvOrders.adapter as OrderListAdapter
        assertEquals(1, adapter.itemCount)
        val row = adapter.createViewHolder(list.binding.rvOrders, 0).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("¥19.90", row.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("支付中", row.findViewById<TextView>(R.id.tv_status).text.toString())

        PayManager.refreshMemberStatusPublic(a)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, prefs().getInt("member_status", -1))
    }

    @Test
    fun wechatPurchaseCreatesOrderThenNeedsWechat() {
        AccountTestKit.wechatLogin("buyer-2")
        val a = open(0, 1)
        a.binding.btnPayNow.performClick()
        waitForToast("请先安装微信")
        assertEquals(0, prefs().getInt("member_status", -1))
        val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        waitFor("orders") { list.binding.rvOrders.adapter?.itemCount == 1 }
    }

    @Test
    fun purchaseWithoutAccountOrServerStoresNothing() {
        prefs().edit().putString("token", "guest_x").putBoolean("is_guest", true).commit()
        var a = open(1, 0)
        a.binding.btnPayNow.performClick()
        waitForToast("登录已失效，请重新登录")

        server.stop()
        a = open(1, 0)
        a.binding.btnPayNow.performClick()
        waitForToast("创建订单失败，请重试")
        assertFalse(prefs().contains("member_status"))
    }
}
