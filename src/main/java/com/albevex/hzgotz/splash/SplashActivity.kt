/*
 * Gates startup on a privacy consent flag kept in the "isPlace" preferences, then fetches a
 * channel-specific JSON config and routes to the next screen. initData reads the flag; anything
 * other than "yes" shows a non-cancelable dialog whose agree button saves consent and continues,
 * while the disagree button closes the activity. getInfo runs the request on the IO dispatcher,
 * copies the response fields into SerialConfig, then calls gotoActivity, which picks MainActivity
 * or LoginActivity from the stored token and guest flag. A failed HTTP status, a body code other
 * than 200, null data or any exception ends the activity instead.
 */
package com.albevex.hzgotz.splash

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.reflect.TypeToken
import com.drake.statusbar.immersive
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.databinding.ActivitySplashBinding
import com.albevex.hzgotz.dial.CustomDialog
import com.albevex.hzgotz.homepage.bean.UpgradeBean
import com.albevex.hzgotz.login.LoginActivity
import com.albevex.hzgotz.utils.ApiResponse
import com.albevex.hzgotz.utils.ChannelManager
import com.albevex.hzgotz.utils.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SplashActivity : EngineActivity<ActivitySplashBinding>(R.layout.activity_splash) {
    /**
     * Holds the stored consent value; only the exact string "yes" counts as agreement, so a
     * missing preference, read as an empty string, shows the dialog.
     */
    private var agree = ""

    override fun initData() {
        agree = getSharedPreferences("isPlace", MODE_PRIVATE).getString("agree", "").toString()
        if (agree != "yes") {
            showPop()
        } else {
            getInfo() //获取配置的path地址
        }
    }

    override fun initView() {
        immersive(darkMode = true)
    }

    //隐私协议弹窗
    private fun showPop() {
        val dialog = CustomDialog(this, R.style.customDialog, R.layout.medium_pop_with_title)
        dialog.show()
        // Back presses and outside taps cannot close the dialog, so the user must press one of the
        // two buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        //文本内容
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val ok = dialog.findViewById<TextView>(R.id.ok)
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        dialog.findViewById<TextView>(R.id.tv_title).text = getString(R.string.privacy_dialog_title)
        ok.text = getString(R.string.privacy_agree_and_continue)
        cancel.text = getString(R.string.privacy_disagree_and_exit)
        //设置点击事件
        ok.setOnClickListener {
            dialog.dismiss()
            // commit writes synchronously, so the flag is saved before the post-consent
            // application setup and the network step run, and the next launch skips the dialog.
            getSharedPreferences("isPlace", MODE_PRIVATE).edit().putString("agree", "yes")
                .commit()
            (application as MyApplication).initializeUmengAfterConsent()
            getInfo()
        }
        cancel.setOnClickListener {
            dialog.dismiss()
            // Declining stores nothing, so the dialog appears again on the next launch.
            finish()
        }

        // 创建富文本并给用户协议和隐私政策添加点击事件
        val text = getString(R.string.privacy_consent_content)
        val spannableString = SpannableStringBuilder(text)

        // Marks every occurrence of linkText, not just the first: after each span the search
        // resumes just past the match, so a title that appears twice gets two clickable spans, and
        // a title not in the text gives indexOf -1 and adds none.
        fun addPrivacyLink(content: SpannableStringBuilder, linkText: String, url: String) {
            var startIndex = content.indexOf(linkText)
            while (startIndex >= 0) {
                content.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@SplashActivity, url)
                    }

                    // Draws link text in the given color with no underline, replacing the span's
                    // default link styling.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#7A4ACB")
                        ds.isUnderlineText = false
                    }
                }, startIndex, startIndex + linkText.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                startIndex = content.indexOf(linkText, startIndex + linkText.length)
            }
        }

        addPrivacyLink(spannableString, "《用户协议》", "https://privacy.example/user.html")
        addPrivacyLink(spannableString, "《隐私政策》", "https://privacy.example/privacy.html")
        addPrivacyLink(spannableString, "《友盟隐私权政策》", "https://www.umeng.com/page/policy")

        // 设置TextView的内容为可点击的富文本，并限制高度和启用滚动
        tvContent.maxHeight = (resources.displayMetrics.heightPixels * 0.48f).toInt() // 限制内容区域高度，接近屏幕高度的一半
        tvContent.isVerticalScrollBarEnabled = true // 启用垂直滚动条
        tvContent.highlightColor = Color.TRANSPARENT // 避免点击时文本高亮
        // Without this movement method the ClickableSpan onClick handlers would not fire; it also
        // lets the height-capped text scroll.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannableString
    }

    /**
     * Only a non-empty token together with is_guest set to true opens MainActivity; for example,
     * token "abc" with is_guest false, or an empty token, goes to LoginActivity. finish removes
     * the splash from the back stack.
     */
    fun gotoActivity() {
        val sp = getSharedPreferences("user_info", MODE_PRIVATE)
        val token = sp.getString("token", "") ?: ""
        val isGuest = sp.getBoolean("is_guest", false)
        val clazz = if (token.isNotEmpty() && isGuest) MainActivity::class.java else LoginActivity::class.java
        val intent = Intent(this, clazz)
        startActivity(intent)
        finish()
    }

    fun getInfo() {
        // Launches on Main but does all network work and parsing inside withContext(IO), and
        // gotoActivity and finish are called from within that IO block.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                try {
                    val client = OkHttpClient()
                    val request = Request.Builder()
                        .url(SerialConfig.backendUrl("https://api.example/api/get-json-file?channel_id=${ChannelManager.getChannelNameId(this@SplashActivity)}"))
                        .build()

                    // use closes the response when the block exits, including when an exception is
                    // thrown inside it.
                    client.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) {
                            // 请求失败
                            println("请求失败: ${response.code}")
                            finish()
                        } else {
                            // A missing body becomes an empty string before it is parsed.
                            val json = response.body?.string() ?: ""

                            // 使用 Kotlin 的方式将 JSON 解析为 ApiResponse<UpgradeBean>
                            val valueType = object : TypeToken<ApiResponse<UpgradeBean>>() {}.type
                            Log.i("sp_ad", "getInfo: $json")
                            val apiResponse: ApiResponse<UpgradeBean> =
                                GsonUtils.fromJson(json, valueType)

                            // 判断请求是否成功
                            if (apiResponse.code == 200 && apiResponse.data != null) {
                                val upgradeBean = apiResponse.data
                                Log.i("sp_ad", "getInfo: $upgradeBean")
                                SerialConfig.versionCode = upgradeBean.version
                                SerialConfig.versionNote = upgradeBean.versionNote
                                SerialConfig.pathUrl = upgradeBean.pathUrl
                                SerialConfig.adFlag = upgradeBean.status
                                SerialConfig.ADID = upgradeBean.adId
                                SerialConfig.SPLASH_AD = upgradeBean.splashAd
                                SerialConfig.REWARD_AD = upgradeBean.rewardAd
                                SerialConfig.FEED_AD = upgradeBean.feedAd
                                SerialConfig.SCREEN_AD = upgradeBean.screenAd
                                SerialConfig.adNum = upgradeBean.adNum
                                // adFlag was already set from status above; here it is replaced by
                                // versionStatus when the installed version code equals the server
                                // version, e.g. app 12 with server "12" uses versionStatus, while
                                // server "13" keeps status. toInt throws on a non-numeric version,
                                // which the catch below turns into finish.
                                if (StringUtils.appVersionCode == upgradeBean.version.toInt()) {
                                    SerialConfig.adFlag = upgradeBean.versionStatus
                                } else {
                                    SerialConfig.adFlag = upgradeBean.status
                                }
                                SerialConfig.zfbFlag = upgradeBean.zfbFlag
                                SerialConfig.wxFlag = upgradeBean.wxFlag

                                // Runs only after every config field has been copied, so the next
                                // screen starts with them already set.
                                gotoActivity()

                            } else {
                                // 错误处理
                                Log.i("sp_ad", "getInfo: 响应失败 code=${apiResponse.code}, msg=${apiResponse.msg}")
                                finish()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 捕获异常
                    Log.i("sp_ad", "getInfo: $e")
                    // Any network, parsing or conversion error ends the splash without opening
                    // another screen.
                    finish()
                }
            }
        }
    }
}
