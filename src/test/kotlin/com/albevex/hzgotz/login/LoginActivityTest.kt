/*
 * Tests LoginActivity against a real BackendServer on a free port: agreement links, guest login,
 * WeChat login through AccountTestKit, server rejection, network failure, the stored-token
 * shortcut and the double back press. setUp points SerialConfig at the new server and tearDown
 * stops it and clears the URL. Outcomes are checked through the "user_info" preferences, toasts,
 * button state and the next started activity.
 */
package com.albevex.hzgotz.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import backend.BackendServer
import com.albevex.hzgotz.login.AccountTestKit.prefs
import com.albevex.hzgotz.login.AccountTestKit.toast
import com.albevex.hzgotz.login.AccountTestKit.waitFor
import com.albevex.hzgotz.login.AccountTestKit.waitForToast
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import com.albevex.hzgotz.splash.WebViewActivity
import com.albevex.hzgotz.wxapi.WXEntryActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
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
    }

    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun assertOpened(activity: LoginActivity, target: Class<*>) {
        // A successful route both starts the target activity and finishes the login screen.
        assertEquals(target.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val a = launch()
        val text = a.binding.tvAgreement.text as Spanned
        // Exactly two clickable spans exist, in text order, each covering a bracketed title.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf("《用户协议》", "《隐私政策》"),
            spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Spans and pages are paired in the same order; each click starts WebViewActivity with the
        // page in load_url.
        for ((span, page) in spans.zip(listOf("user.html", "privacy.html"))) {
            span.onClick(a.binding.tvAgreement)
            val next = shadowOf(a).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, next.component!!.className)
            assertEquals("https://legal.example/app/$page", next.getStringExtra("load_url"))
        }
    }

    @Test
    fun guestLoginNeedsAgreementThenStoresGuest() {
        val a = launch()
        // With the agreement unchecked, the tap only shows a toast: nothing starts and no token is
        // stored.
        a.binding.btnGuestLogin.performClick()
        assertEquals("请先阅读并同意用户协议和隐私政策", toast())
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(prefs().contains("token"))

        a.binding.cbAgree.isChecked = true
        a.binding.btnGuestLogin.performClick()
        // A guest gets a guest_ token, member status 0 and the is_guest flag.
        assertTrue(prefs().getString("token", "")!!.startsWith("guest_"))
        assertEquals(0, prefs().getInt("member_status", -1))
        assertTrue(prefs().getBoolean("is_guest", false))
        assertOpened(a, MainActivity::class.java)
    }

    @Test
    fun wechatLoginNeedsAgreementAndWechat() {
        val a = launch()
        a.binding.btnWechatLogin.performClick()
        assertEquals("请先阅读并同意用户协议和隐私政策", toast())
        a.binding.cbAgree.isChecked = true
        a.binding.btnWechatLogin.performClick()
        // The agreement is checked but no WeChat app is installed here, so the tap stops with the
        // install hint.
        assertEquals("请先安装微信", toast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun wechatAuthCodeLogsInWithServerAccount() {
        val a = AccountTestKit.wechatLogin("auth-code-1")
        val app = RuntimeEnvironment.getApplication()
        // The auth broadcast is addressed to the app's own package.
        val auth = shadowOf(app).broadcastIntents.single { it.action == WXEntryActivity.ACTION_WX_AUTH }
        assertEquals("the code goes to this app alone", app.packageName, auth.`package`)
        // Each test starts a fresh server, so this first account gets id 1.
        assertEquals(1L, prefs().getLong("user_id", 0))
        assertEquals(0, prefs().getInt("member_status", -1))
        assertFalse(prefs().getBoolean("is_guest", true))
        assertFalse(prefs().getString("token", "")!!.startsWith("guest_"))
        // Finishing follows the asynchronous login, so it must be awaited.
        waitFor("main") { a.isFinishing }
        assertOpened(a, MainActivity::class.java)
    }

    @Test
    fun wechatAuthRejectedByServerShowsItsMessage() {
        // An empty code is rejected by the server, whose message is shown as the toast.
        val a = AccountTestKit.wechatAuth("")
        waitForToast("code 不能为空")
        assertFalse(prefs().contains("token"))
        assertFalse(a.isFinishing)
        assertTrue(a.binding.btnWechatLogin.isEnabled)
    }

    @Test
    fun wechatAuthNetworkFailureReenablesButtons() {
        // The server is stopped before auth, so the request fails to connect and the generic
        // failure toast appears.
        server.stop()
        val a = AccountTestKit.wechatAuth("auth-code-2")
        waitForToast("登录失败，请重试")
        // After the failure both buttons are enabled again and the loading text is hidden.
        assertTrue(a.binding.btnWechatLogin.isEnabled)
        assertTrue(a.binding.btnGuestLogin.isEnabled)
        assertEquals(View.GONE, a.binding.tvLoading.visibility)
        assertFalse(prefs().contains("token"))
    }

    @Test
    fun storedTokenRoutesStraightOn() {
        // commit writes synchronously, so the token is stored before the activity starts.
        prefs().edit().putString("token", "t").putBoolean("is_guest", false).commit()
        assertOpened(launch(), MainActivity::class.java)
    }

    @Test
    fun backTwiceLeavesWithHintInBetween() {
        val a = launch()
        // The first press is consumed and shows the hint.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null))
        assertEquals("再按一次返回桌面", toast())
        // The second press is also consumed, but shows no second toast and does not finish the
        // activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null))
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(a.isFinishing)
    }
}
