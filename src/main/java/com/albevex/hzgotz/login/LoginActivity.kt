/*
 * Runs the login screen, which offers three entries once the agreement box is ticked: guest,
 * WeChat and password. A stored non-empty token makes initData skip the screen and go straight to
 * MainActivity. WeChat login sends a SendAuth request to the WeChat app and waits for a local
 * broadcast carrying the auth code. onWechatAuthResult then disables the buttons and stores the
 * nickname and avatar, and requestWechatLogin exchanges the code with the backend. Every
 * successful path writes token, member status and guest flag to the "user_info" preferences, then
 * opens MainActivity and finishes.
 */
package com.albevex.hzgotz.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.drake.statusbar.immersive
import com.drake.tooltip.toast
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.databinding.ActivityLoginBinding
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.WebViewActivity
import com.albevex.hzgotz.utils.ChannelManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

class LoginActivity : EngineActivity<ActivityLoginBinding>(R.layout.activity_login) {

    /**
     * Key names for the "user_info" preferences file; OrderListActivity reads the same file and
     * the "token" key by literal string, so renaming these breaks it.
     */
    companion object {
        const val WX_APP_ID = "YOUR_WX_APP_ID"
        const val SP_NAME = "user_info"
        const val KEY_TOKEN = "token"
        const val KEY_USER_ID = "user_id"
        const val KEY_MEMBER_STATUS = "member_status"
        const val KEY_WX_NICKNAME = "wx_nickname"
        const val KEY_WX_AVATAR = "wx_avatar"
        const val KEY_IS_GUEST = "is_guest"
        private const val TAG = "LoginActivity"
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the toast.
     */
    private var mExitTime: Long = 0
    private lateinit var wxApi: IWXAPI

    override fun initView() {
        // 沉浸式状态栏
        immersive(darkMode = true)

        initAgreementText()
        binding.btnGuestLogin.setOnClickListener { guestLogin() }
        binding.btnWechatLogin.setOnClickListener { wechatLogin() }
        binding.btnPasswordLogin.setOnClickListener { openPasswordLogin() }
    }

    /**
     * The WeChat API must be registered and the receiver attached before any auth result can
     * arrive; the saved-login check runs last and may finish the activity at once.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        wxApi.registerApp(WX_APP_ID)

        // 注册微信授权结果广播
        val filter = IntentFilter("com.albevex.human.WX_AUTH_RESULT")
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, wxAuthReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val sp = getSharedPreferences(SP_NAME, MODE_PRIVATE)
        val existingToken = sp.getString(KEY_TOKEN, "")
        // A guest token counts as well, so a guest who has logged in once also skips this screen
        // on later launches.
        if (!existingToken.isNullOrEmpty()) {
            routeByLocalLoginState(
                isGuest = sp.getBoolean(KEY_IS_GUEST, false),
                memberStatus = sp.getInt(KEY_MEMBER_STATUS, 0)
            )
        }
    }

    private fun initAgreementText() {
        // The sentence has 20 characters; 《用户协议》 spans indices 7–12 (end 13) and 《隐私政策》 spans
        // 14–19 (end 20), so the span ranges below depend on this exact text.
        val spannable = SpannableStringBuilder("我已阅读并同意《用户协议》和《隐私政策》")
        val green = Color.parseColor("#6366F1")
        val gray = Color.parseColor("#9CA3AF")

        // Gray covers the whole text first; the later spans over 7–13 and 14–20 recolor the two
        // document titles.
        spannable.setSpan(ForegroundColorSpan(gray), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(ForegroundColorSpan(green), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(this@LoginActivity, "https://legal.example/app/user.html")
            }
            // Overriding the draw state keeps the link color and removes the default underline.
            override fun updateDrawState(ds: TextPaint) { ds.color = green; ds.isUnderlineText = false }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(ForegroundColorSpan(green), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(this@LoginActivity, "https://legal.example/app/privacy.html")
            }
            override fun updateDrawState(ds: TextPaint) { ds.color = green; ds.isUnderlineText = false }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView ignores ClickableSpan taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // 去掉点击链接时的高亮背景色
        binding.tvAgreement.highlightColor = 0
        binding.tvAgreement.text = spannable
    }

    private fun guestLogin() {
        if (!binding.cbAgree.isChecked) {
            toast("请先阅读并同意用户协议和隐私政策")
            return
        }
        MobclickAgent.onEvent(this, "login_you")
        // Gives each guest a unique local token, for example "guest_" followed by a random UUID;
        // it is never sent to the backend here.
        val guestToken = "guest_${UUID.randomUUID()}"
        getSharedPreferences(SP_NAME, MODE_PRIVATE).edit()
            .putString(KEY_TOKEN, guestToken)
            .putInt(KEY_MEMBER_STATUS, 0)
            .putBoolean(KEY_IS_GUEST, true)
            .apply()
        goToMain()
    }

    private fun wechatLogin() {
        if (!binding.cbAgree.isChecked) {
            toast("请先阅读并同意用户协议和隐私政策")
            return
        }
        if (!wxApi.isWXAppInstalled) {
            toast("请先安装微信")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state carries the current time in milliseconds, so each request gets a different
        // value.
        req.state = "wechat_login_${System.currentTimeMillis()}"
        val result = wxApi.sendReq(req)
        // sendReq returns false when WeChat cannot be launched; on success nothing more happens
        // here until the broadcast arrives.
        if (!result) {
            toast("唤起微信失败，请检查AppID或签名配置")
        }
    }

    /**
     * 收到微信授权结果广播后调用
     */
    fun onWechatAuthResult(code: String, nickname: String, avatar: String) {
        // Showing the loading text and disabling both buttons prevents a second login while the
        // request runs; resetButtons re-enables them on every network outcome.
        binding.tvLoading.visibility = View.VISIBLE
        binding.btnWechatLogin.isEnabled = false
        binding.btnGuestLogin.isEnabled = false

        getSharedPreferences(SP_NAME, MODE_PRIVATE).edit()
            .putString(KEY_WX_NICKNAME, nickname)
            .putString(KEY_WX_AVATAR, avatar)
            .apply()

        requestWechatLogin(code)
    }

    // 广播接收器
    private val wxAuthReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val code = intent.getStringExtra("wx_code") ?: return
            Log.d("liu", "广播收到 code")
            val nickname = intent.getStringExtra("wx_nickname") ?: ""
            val avatar = intent.getStringExtra("wx_avatar") ?: ""
            onWechatAuthResult(code, nickname, avatar)
        }
    }

    /**
     * Posts the code, channel id and device id as JSON. The callbacks run on an OkHttp thread, so
     * all UI and navigation is moved to the main thread with runOnUiThread.
     */
    private fun requestWechatLogin(code: String) {
        MobclickAgent.onEvent(this, "login_wx")
        val url = com.albevex.hzgotz.splash.SerialConfig.backendUrl("https://api.example/api/v1/auth/wechat/app/login")
        Log.d("liu", "发起登录请求 url=$url, ad_slot_id=${ChannelManager.getChannelNameId(this)}")
        val json = JSONObject()
        json.put("code", code)
        json.put("ad_slot_id", ChannelManager.getChannelNameId(this))
        json.put("sensors_id", com.albevex.hzgotz.utils.DeviceIdentifier.get(this))
        val requestBody = json.toString().toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url(url)
            .addHeader("X-App-Code", "YOUR_APP_CODE") // app标识
            .post(requestBody)
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    resetButtons()
                    toast("登录失败，请重试")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the body with blocking I/O, so it is done here on the background
                // thread before switching to the UI thread.
                val respStr = response.body?.string() ?: ""
                Log.d("liu", "登录响应长度: ${respStr.length}")
                runOnUiThread {
                    // The buttons are reset before parsing, so the user can retry whichever branch
                    // follows.
                    resetButtons()
                    try {
                        val resp = JSONObject(respStr)
                        if (resp.optInt("code") == 0) {
                            // getJSONObject, getString and getInt throw if a field is missing,
                            // which lands in the catch below; user_id alone falls back to 0.
                            val data = resp.getJSONObject("data")
                            val token = data.getString("token")
                            val userId = data.optLong("user_id", 0)
                            val memberStatus = data.getInt("member_status")

                            getSharedPreferences(SP_NAME, MODE_PRIVATE).edit()
                                .putLong(KEY_USER_ID, userId)
                                .putString(KEY_TOKEN, token)
                                .putInt(KEY_MEMBER_STATUS, memberStatus)
                                .putBoolean(KEY_IS_GUEST, false)
                                .apply()

                            Log.d("liu", "登录成功, memberStatus=$memberStatus")
                            routeAfterLogin(memberStatus)
                        } else {
                            toast(resp.optString("msg", "登录失败"))
                        }
                    } catch (e: Exception) {
                        toast("登录失败，请重试")
                    }
                }
            }
        })
    }

    private fun resetButtons() {
        binding.tvLoading.visibility = View.GONE
        binding.btnWechatLogin.isEnabled = true
        binding.btnGuestLogin.isEnabled = true
    }

    private fun openPasswordLogin() {
        if (!binding.cbAgree.isChecked) {
            toast("请先阅读并同意用户协议和隐私政策")
            return
        }
        startActivity(Intent(this, PasswordLoginActivity::class.java))
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Guests go straight to the main screen; other users go through routeAfterLogin with their
     * stored member status.
     */
    private fun routeByLocalLoginState(isGuest: Boolean, memberStatus: Int) {
        if (isGuest) {
            goToMain()
            return
        }
        routeAfterLogin(memberStatus)
    }

    private fun routeAfterLogin(memberStatus: Int) {
        goToMain()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData; this also runs after goToMain finishes the
        // activity.
        unregisterReceiver(wxAuthReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms send the task to the background instead of closing.
            // For example, a press at t=10000 shows the hint, and a press at t=11500 (1500 ms
            // later) moves the task back.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                toast(R.string.click_again_return_desktop)
                mExitTime = System.currentTimeMillis()
            } else {
                this.moveTaskToBack(true)
            }
            // Returning true consumes the back key, so the activity is never finished by it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
