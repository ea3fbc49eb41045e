/*
 * Tests MemberCenterActivity's choice of plan and payment method and its purchase flow. Each test
 * has its own BackendServer behind SerialConfig.backendBaseUrl, and the pay flags zfbFlag and
 * wxFlag are set before each screen is built. A purchase goes from the pay button to order
 * creation on the server, then either to the Alipay PayTask, whose outcome PayTask.setPaid fixes,
 * or to the WeChat path. Results are read from toasts, the member_status preference, a fresh
 * OrderListActivity and a refresh through PayManager. Teardown resets the paid switch and both
 * flags because they are static and would otherwise carry into later tests.
 */
package com.albevex.hzgotz.pay

import android.content.Intent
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
import com.albevex.hzgotz.mine.MineFragment
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import com.alipay.sdk.app.PayTask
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
        PayTask.setPaid(false)
        server.stop()
        SerialConfig.backendBaseUrl = null
        SerialConfig.zfbFlag = 0
        SerialConfig.wxFlag = 0
    }

    /**
     * The flags are set before the activity is built, because the screen's payment options reflect
     * them.
     */
    private fun open(zfb: Int, wx: Int, enterMain: Boolean = false): MemberCenterActivity {
        SerialConfig.zfbFlag = zfb
        SerialConfig.wxFlag = wx
        // The device has been up for a while: the pay cooldown counts from boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        // enterMain decides whether a successful payment restarts MainActivity.
        val intent = Intent(AccountTestKit.app, MemberCenterActivity::class.java)
            .putExtra(MemberCenterActivity.EXTRA_ENTER_MAIN_ON_SUCCESS, enterMain)
        return Robolectric.buildActivity(MemberCenterActivity::class.java, intent).setup().get()
    }

    /** The order list's only row, as the backend lists it. */
    private fun onlyOrderRow(): View {
        // Builds a new OrderListActivity and waits until its adapter is set, which happens once
        // the backend's order list has arrived.
        val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        waitFor("orders") { list.binding.rvOrders.adapter != null }
        val adapter = list.binding.rvOrders.adapter as OrderListAdapter
        assertEquals(1, adapter.itemCount)
        // Binds position 0 into a new view holder by hand, so the row's views can be read
        // directly.
        return adapter.createViewHolder(list.binding.rvOrders, 0).also { adapter.bindViewHolder(it, 0) }.itemView
    }

    /** The app's own membership refresh, read back after it has answered. */
    private fun refreshedMemberStatus(a: MemberCenterActivity): Int {
        // The refresh gets its reply on another thread. The sleep gives the reply time to arrive,
        // and the idle runs the main-thread callback before the preference is read. The default of
        // -1 tells a missing value apart from 0.
        PayManager.refreshMemberStatusPublic(a)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return prefs().getInt("member_status", -1)
    }

    /**
     * Advances the main looper by 600 ms, so delayed work that falls due in that window runs.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    @Test
    fun choosingAPlanSelectsOnlyThatCard() {
        val b = open(1, 1).binding
        // The month plan is selected when the screen opens.
        assertTrue(b.cardMonth.isSelected)
        b.cardYear.performClick()
        assertEquals(listOf(false, true, false), listOf(b.cardMonth, b.cardYear, b.cardLifetime).map { it.isSelected })
        // The selected card's price turns white, while unselected prices stay black.
        assertEquals(Color.WHITE, b.tvYearPrice.currentTextColor)
        assertEquals(Color.BLACK, b.tvMonthPrice.currentTextColor)
        b.cardLifetime.performClick()
        assertTrue(b.cardLifetime.isSelected && !b.cardYear.isSelected)
        b.layoutWechat.performClick()
        assertTrue(b.ivWechatSelected.isSelected && !b.ivAlipaySelected.isSelected)
        // Choosing WeChat hides the inner dot of the Alipay radio.
        assertEquals(View.GONE, b.viewAlipaySelectedInner.visibility)
    }

    @Test
    fun payFlagsDecideWhichMethodsShow() {
        fun shown(v: View) = v.visibility == View.VISIBLE
        // With one method, the divider is hidden and that method is preselected. With both, Alipay
        // is preselected. With none, the whole payment section is hidden.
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
        // Clicking the agreement check switches it off, which shows as 0.45 alpha, so paying is
        // refused.
        a.binding.ivAgreementChecked.performClick()
        assertEquals(0.45f, a.binding.ivAgreementChecked.alpha)
        a.binding.btnPayNow.performClick()
        assertEquals("请先阅读并同意《会员服务协议》", toast())

        a = open(0, 0)
        a.binding.btnPayNow.performClick()
        assertEquals("暂无可用支付方式", toast())

        // With no signed-in user the order cannot be created, so the login-expired toast appears.
        // A second click shortly afterwards is refused by the cooldown instead of reaching the
        // server again.
        a = open(1, 0)
        a.binding.btnPayNow.performClick()
        waitForToast("登录已失效，请重新登录")
        later()
        a.binding.btnPayNow.performClick()
        assertEquals("请勿频繁切换支付方式，请稍后再试", toast())
    }

    @Test
    fun alipayPurchaseCreatesPendingOrderAndStaysUnpaid() {
        // Alipay is preselected when both flags are on. Unless it is set paid, the pay task here
        // reports a cancel, so the order stays pending and the user stays a non-member.
        AccountTestKit.wechatLogin("buyer-1")
        val a = open(1, 1)
        a.binding.cardYear.performClick()
        a.binding.btnPayNow.performClick()
        waitForToast("支付已取消")
        assertFalse(a.isFinishing)
        assertEquals(0, prefs().getInt("member_status", -1))

        val row = onlyOrderRow()
        // The year plan's price appears on the created order.
        assertEquals("¥19.90", row.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("支付中", row.findViewById<TextView>(R.id.tv_status).text.toString())
        // The server also still reports the user as a non-member.
        assertEquals(0, refreshedMemberStatus(a))
    }

    @Test
    fun paidAlipayPurchaseReachesTheBackendAndStaysAfterTheRefresh() {
        AccountTestKit.wechatLogin("buyer-3")
        // Makes the Alipay task report success.
        PayTask.setPaid(true)
        val a = open(1, 0, enterMain = true)
        a.binding.cardYear.performClick()
        a.binding.btnPayNow.performClick()
        waitForToast("支付成功")
        waitFor("member center closed") { a.isFinishing }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // With enterMain set, the screen opens MainActivity on a fresh task and finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)

        // The refresh still gives member_status 1, which shows the server recorded the payment
        // rather than only the local store.
        assertEquals(1, refreshedMemberStatus(a))
        assertEquals("支付成功", onlyOrderRow().findViewById<TextView>(R.id.tv_status).text.toString())
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("selected_tab", 3)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // A newly built mine tab shows the VIP tag from the refreshed status.
        assertEquals(View.VISIBLE, mine.binding.tvVipTag.visibility)
    }

    @Test
    fun wechatPurchaseCreatesOrderThenNeedsWechat() {
        AccountTestKit.wechatLogin("buyer-2")
        val a = open(0, 1)
        a.binding.btnPayNow.performClick()
        // The order is created before the app finds that WeChat is missing.
        waitForToast("请先安装微信")
        assertEquals(0, prefs().getInt("member_status", -1))
        val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        waitFor("orders") { list.binding.rvOrders.adapter?.itemCount == 1 }
    }

    @Test
    fun purchaseWithoutAccountOrServerStoresNothing() {
        // The server rejects a guest token, so the purchase stops at the login-expired toast.
        prefs().edit().putString("token", "guest_x").putBoolean("is_guest", true).commit()
        var a = open(1, 0)
        a.binding.btnPayNow.performClick()
        waitForToast("登录已失效，请重新登录")

        // With the server down, order creation fails and no membership value is stored.
        server.stop()
        a = open(1, 0)
        a.binding.btnPayNow.performClick()
        waitForToast("创建订单失败，请重试")
        assertFalse(prefs().contains("member_status"))
    }
}
