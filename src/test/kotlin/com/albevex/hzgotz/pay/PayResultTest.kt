/*
 * Feeds WeChat pay responses into WXPayEntryActivity and checks how MemberCenterActivity and the
 * stored membership react. A MockWebServer answers the membership refresh that the app makes after
 * a paid result. The user_info preferences start with a token and member_status 0. The member
 * center is opened before each result, so the test can see whether it closes or stays.
 */
package com.albevex.hzgotz.pay

import com.albevex.hzgotz.login.AccountTestKit
import com.albevex.hzgotz.login.AccountTestKit.prefs
import com.albevex.hzgotz.login.AccountTestKit.waitFor
import com.albevex.hzgotz.splash.SerialConfig
import com.albevex.hzgotz.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** WeChat's pay result. */
@RunWith(RobolectricTestRunner::class)
class PayResultTest {
    private val server = MockWebServer()
    /**
     * The queued reply that the refresh reads; its member_status 1 is what makes the user a
     * member.
     */
    private val memberInfo = MockResponse().setBody("""{"code":0,"data":{"user_id":7,"member_status":1}}""")

    @Before
    fun setUp() {
        server.start()
        SerialConfig.backendBaseUrl = server.url("/").toString()
        prefs().edit().putString("token", "tok-7").putInt("member_status", 0).commit()
    }

    @After
    fun tearDown() {
        server.shutdown()
        SerialConfig.backendBaseUrl = null
    }

    private fun memberCenter(): MemberCenterActivity {
        // Advances the clock ten seconds before opening the screen, since the pay cooldown counts
        // from boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        return Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
    }

    private fun payResult(errCode: Int) {
        val resp = PayResp().apply { this.errCode = errCode; prepayId = "prepay_1" }
        val intent = AccountTestKit.wxIntent(WXPayEntryActivity::class.java, resp)
        // The entry activity handles the response during setup and finishes straight away,
        // whatever the outcome.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        assertTrue(entry.isFinishing)
    }

    @Test
    fun wechatPaidResultMakesMemberAndClosesMemberCenter() {
        server.enqueue(memberInfo)
        val a = memberCenter()
        payResult(BaseResp.ErrCode.ERR_OK)
        assertEquals("支付成功", AccountTestKit.toast())
        assertEquals(1, prefs().getInt("member_status", 0))
        // The refresh sends the stored token as a Bearer header.
        assertEquals("Bearer tok-7", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("Authorization"))
        waitFor("member center closed") { a.isFinishing }
        // The member center closes without starting MainActivity, since it was opened without the
        // enter-main extra.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun wechatCancelOrErrorStoresNothing() {
        val a = memberCenter()
        payResult(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("支付已取消", AccountTestKit.toast())
        payResult(BaseResp.ErrCode.ERR_COMM)
        // Other error codes are shown in the toast by number: ERR_COMM is -1.
        assertEquals("支付失败: -1", AccountTestKit.toast())
        assertEquals(0, prefs().getInt("member_status", -1))
        assertFalse(a.isFinishing)
        // Neither a cancel nor an error reaches the server.
        assertEquals(0, server.requestCount)
    }
}
