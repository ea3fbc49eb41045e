/*
 * Exercises logout and account cancellation from the mine tab against a BackendServer started for
 * each test. The server's base URL is written into SerialConfig.backendBaseUrl before any screen
 * is built and cleared afterwards. Each test signs in through AccountTestKit.wechatLogin, opens
 * MainActivity on tab 3 and takes the single MineFragment. Success is always judged the same way:
 * LoginActivity is the next started screen, on a fresh task, and the user_info preferences are
 * empty.
 */
package com.albevex.hzgotz.mine

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.albevex.hzgotz.R
import com.albevex.hzgotz.login.AccountTestKit
import com.albevex.hzgotz.login.AccountTestKit.prefs
import com.albevex.hzgotz.login.AccountTestKit.waitForToast
import com.albevex.hzgotz.login.LoginActivity
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineAccountTest {
    private lateinit var server: BackendServer
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Port 0 lets the server bind any free port; baseUrl then reports the port it chose.
        server = BackendServer.start(0)
        SerialConfig.backendBaseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        // Reset so that later tests in the same process do not reach a stopped server.
        SerialConfig.backendBaseUrl = null
    }

    private fun openMine(): Pair<MainActivity, MineFragment> {
        val intent = Intent(AccountTestKit.app, MainActivity::class.java).putExtra("selected_tab", 3)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        // Runs pending main-looper work so the tab's fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun assertBackAtLogin(main: MainActivity) {
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The flags are compared exactly, so any extra flag on the login intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(prefs().all.isEmpty())
    }

    /** Confirms the cancel-account dialog of the mine tab. */
    private fun cancelAccount(main: MainActivity, mine: MineFragment) {
        mine.binding.rlCancelAccount.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Checking the title makes sure the latest dialog is the cancel-account one before its ok
        // button is clicked.
        assertEquals("注销账户", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<TextView>(R.id.ok).performClick()
    }

    @Test
    fun logoutClearsUserAndReturnsToLogin() {
        AccountTestKit.wechatLogin("mine-1")
        val (main, mine) = openMine()
        mine.binding.rlLogout.performClick()
        assertBackAtLogin(main)
    }

    @Test
    fun cancelAccountRemovesUserOnServer() {
        AccountTestKit.wechatLogin("mine-2")
        // The first login on a fresh server is expected to get user id 1, which the second login
        // below is compared against.
        assertEquals(1L, prefs().getLong("user_id", 0))
        val (main, mine) = openMine()
        cancelAccount(main, mine)
        waitForToast("注销账号成功")
        assertBackAtLogin(main)

        AccountTestKit.wechatLogin("mine-2")
        // Getting id 2 rather than 1 shows the server deleted the old user, instead of the app
        // only clearing its local session.
        assertEquals("the same WeChat code now makes a new user", 2L, prefs().getLong("user_id", 0))
    }

    @Test
    fun cancelAccountStillSignsOutWhenTheScreenIsLeftBeforeTheReply() {
        AccountTestKit.wechatLogin("mine-3")
        val (main, mine) = openMine()
        cancelAccount(main, mine)
        // Tearing the activity down before the reply arrives checks that the cancel result is
        // still handled without a live screen: the toast still shows and the sign-out still
        // happens.
        controller.pause().stop().destroy()
        waitForToast("注销账号成功")
        assertBackAtLogin(main)
    }

    @Test
    fun cancelAccountRefusedOrFailedKeepsUser() {
        // A token the server does not know makes it refuse the cancellation, and the token must
        // survive that refusal.
        prefs().edit().putString("token", "unknown").putBoolean("is_guest", false).commit()
        val (main, mine) = openMine()
        cancelAccount(main, mine)
        waitForToast("登录已失效，请重新登录")
        assertEquals("unknown", prefs().getString("token", ""))

        // With the server stopped the request fails outright, which gives the generic failure
        // toast instead of the expired-login one.
        server.stop()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        cancelAccount(main, mine)
        waitForToast("注销失败，请重试")
        assertEquals("unknown", prefs().getString("token", ""))
        // Neither failure starts a screen, so the user stays on the mine tab.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
