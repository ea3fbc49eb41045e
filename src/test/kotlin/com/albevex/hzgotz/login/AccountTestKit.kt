/*
 * Shared helpers for the login, order and membership tests: reading the "user_info" preferences
 * the app stores its session in, reading the latest toast, polling the main looper until a
 * condition holds, and building WeChat response intents that drive the app's wxapi activities.
 * wechatAuth opens LoginActivity before WXEntryActivity, so the auth result reaches an open login
 * screen; wechatLogin then waits until the backend's answer has stored a token.
 */
package com.albevex.hzgotz.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.albevex.hzgotz.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the login, order and membership tests. */
object AccountTestKit {
    /**
     * A getter rather than a stored value, so each call returns the application of the running
     * test.
     */
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun prefs(): SharedPreferences = app.getSharedPreferences("user_info", Context.MODE_PRIVATE)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitFor(what: String, condition: () -> Boolean) {
        // Each round idles the main looper, so callbacks posted from network threads run before
        // the condition is checked again.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Compares only the latest toast, and requires an exact match.
     */
    fun waitForToast(text: String) = waitFor("toast $text") { toast() == text }

    /** An intent as WeChat sends it to the app's wxapi activities, carrying [resp]. */
    fun wxIntent(target: Class<*>, resp: BaseResp): Intent {
        val content = "weixin://sendresp"
        // toBundle writes the response fields into the extras that WXEntryActivity reads back.
        val bundle = Bundle().also { resp.toBundle(it) }
        return Intent(app, target).putExtras(bundle)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
    }

    /** WeChat returns an auth [code] to WXEntryActivity while LoginActivity is open. */
    fun wechatAuth(code: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The code is passed through unchanged, including an empty one.
        val resp = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code }
        Robolectric.buildActivity(WXEntryActivity::class.java, wxIntent(WXEntryActivity::class.java, resp)).setup()
        return login
    }

    /** Signs in through WeChat auth against the backend the app points at. */
    fun wechatLogin(code: String): LoginActivity =
        wechatAuth(code).also { waitFor("login") { !prefs().getString("token", "").isNullOrEmpty() } }
}
