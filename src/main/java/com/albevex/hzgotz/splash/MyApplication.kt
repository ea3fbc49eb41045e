/*
 * Sets up the application: it gives the net library the app context on every start and turns on
 * analytics only once the user's stored consent is "yes". The same analytics init is public so the
 * consent flow can run it later.
 */
package com.albevex.hzgotz.splash

import android.app.Application
import com.albevex.hzgotz.utils.ChannelManager
import com.drake.net.NetConfig
import com.umeng.commonsdk.UMConfigure

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        NetConfig.app = this
        // 用户此前已同意隐私政策时才初始化统计
        if (getSharedPreferences("isPlace", MODE_PRIVATE).getString("agree", "") == "yes") {
            initializeUmengAfterConsent()
        }
    }

    /** 用户同意隐私政策后初始化友盟统计。 */
    fun initializeUmengAfterConsent() {
        // The channel id comes from ChannelManager for this install; the last argument is left
        // empty.
        UMConfigure.init(this, UMENG_APP_KEY, ChannelManager.getChannelNameId(this), UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    companion object {
        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
    }
}
