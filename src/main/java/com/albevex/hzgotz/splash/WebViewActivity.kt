/*
 * Shows a web page whose address arrives as the "load_url" extra, which the static start helper
 * puts on the intent. initView styles the status bar, copies each page title into the activity
 * title, configures the WebView and loads the address; initData does nothing.
 */
package com.albevex.hzgotz.splash

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineToolbarActivity
import com.albevex.hzgotz.databinding.ActivityWebviewBinding

class WebViewActivity : EngineToolbarActivity<ActivityWebviewBinding>(R.layout.activity_webview) {

    companion object {

        /**
         * 网页视图
         */
        @JvmStatic
        fun start(context: Context, loadUrl: String) {
            // The extra key must match the one read in initView.
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("load_url", loadUrl))
        }
    }

    private var loadUrl: String = ""

    override fun initView() {

        // 沉浸式
        statusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        darkMode(true)

        // A missing extra becomes an empty string, which is still passed to loadUrl.
        loadUrl = intent.getStringExtra("load_url") ?: ""

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Each title the page reports replaces the activity title.
                this@WebViewActivity.title = title
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
            }
        }

        // Color value 0 is fully transparent, so the WebView shows whatever lies behind it.
        binding.webView.setBackgroundColor(0)
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isScrollContainer = false
        //设置支持执行Javascript，这个是必须的
        binding.webView.settings.javaScriptEnabled = true
        //是否支持缩放，与下面的setDisplayZoomControls配合使用。
        binding.webView.settings.builtInZoomControls = true
        //是否显示缩放按钮
        binding.webView.settings.displayZoomControls = false
        // 添加自定义标识到用户代理
        binding.webView.settings.userAgentString += "qizhiapp"
        // Loads only after the client and settings are in place, so JavaScript and the user agent
        // suffix apply to this first request.
        binding.webView.loadUrl(loadUrl)
    }

    override fun initData() {
    }
}
