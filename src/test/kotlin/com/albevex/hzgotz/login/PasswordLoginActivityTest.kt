/*
 * Drives PasswordLoginActivity under Robolectric by filling its account and password fields and
 * clicking submit. It then reads the user_info preferences through AccountTestKit.prefs and the
 * latest toast through AccountTestKit.toast. A login counts as successful when the session values
 * are stored and MainActivity is started. A refusal is checked by its toast, and by the screen
 * staying usable with no token stored.
 */
package com.albevex.hzgotz.login

import android.view.View
import com.albevex.hzgotz.login.AccountTestKit.prefs
import com.albevex.hzgotz.login.AccountTestKit.toast
import com.albevex.hzgotz.splash.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordLoginActivityTest {

    /**
     * Builds a fresh activity on every call, so each submission starts from a new screen. agree
     * defaults to true, so only the consent case has to switch it off. The activity is returned so
     * callers can inspect its state after the click.
     */
    private fun submit(account: String, password: String, agree: Boolean = true): PasswordLoginActivity {
        val a = Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get()
        a.binding.cbAgree.isChecked = agree
        a.binding.etAccount.setText(account)
        a.binding.etPassword.setText(password)
        a.binding.btnPasswordSubmit.performClick()
        return a
    }

    @Test
    fun heldAccountLogsInAsMember() {
        // The account is padded with spaces to show that it is trimmed: the stored user_id
        // 13120000001 equals the number without the spaces.
        val a = submit(" 13120000001 ", "1478520")
        assertTrue(prefs().getString("token", "")!!.startsWith("password_"))
        assertEquals(13120000001L, prefs().getLong("user_id", 0))
        assertEquals(1, prefs().getInt("member_status", 0))
        assertFalse(prefs().getBoolean("is_guest", true))
        assertEquals("VIP会员", prefs().getString("wx_nickname", ""))
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun refusals() {
        submit("13120000001", "1478520", agree = false)
        assertEquals("请先阅读并同意用户协议和隐私政策", toast())
        submit("", "1478520")
        assertEquals("请输入账号和密码", toast())
        submit("13120000001", "")
        assertEquals("请输入账号和密码", toast())

        // A wrong password must leave the submit button enabled and the loading label hidden, so
        // the user can retry. It must also write no token.
        val a = submit("13120000001", "wrong")
        assertEquals("账号或密码错误", toast())
        assertTrue(a.binding.btnPasswordSubmit.isEnabled)
        assertEquals(View.GONE, a.binding.tvLoading.visibility)
        assertFalse(a.isFinishing)
        assertFalse(prefs().contains("token"))
    }
}
