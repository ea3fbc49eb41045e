/*
 * Receives the WeChat SDK's sign-in callback, forwards a successful authorization code to this app
 * in a package-scoped ACTION_WX_AUTH broadcast, and closes itself. onCreate hands the launching
 * intent to the SDK, which calls back onReq or onResp, and both end in finish(). codeHandled stops
 * the code being sent twice within one instance, and onNewIntent does not dispatch later intents
 * at all.
 */
package com.albevex.hzgotz.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"
        const val ACTION_WX_AUTH = "com.albevex.human.WX_AUTH_RESULT"
        const val EXTRA_CODE = "wx_code"
        const val EXTRA_NICKNAME = "wx_nickname"
        const val EXTRA_AVATAR = "wx_avatar"
    }

    /**
     * Per-instance flag, so it starts false again whenever a new activity instance is created.
     */
    private var codeHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("liu", "onCreate called, codeHandled=$codeHandled")
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("liu", "onNewIntent called — 忽略，防止重复消费 code")
    }

    override fun onReq(req: BaseReq?) {
        Log.d("liu", "onReq called: ${req?.javaClass?.simpleName}")
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        Log.d("liu", "onResp called: errCode=${resp?.errCode}, codeHandled=$codeHandled")
        // 授权 code 只处理一次
        if (resp is SendAuth.Resp && !codeHandled) {
            codeHandled = true
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A null code is sent as an empty string, so receivers must check for emptiness.
                val code = resp.code ?: ""
                Log.d("liu", "发送广播 code")
                val intent = Intent(ACTION_WX_AUTH).apply {
                    // Only this app's own receiver gets the code.
                    setPackage(packageName)
                    putExtra(EXTRA_CODE, code)
                }
                sendBroadcast(intent)
            } else {
                Log.w("liu", "微信授权失败 errCode=${resp.errCode}")
            }
        } else if (codeHandled) {
            Log.w("liu", "onResp 重复触发，code 已被消费，忽略")
        }
        // Finishing after every response, including non-auth and repeated ones, keeps this
        // activity off the back stack.
        finish()
    }
}
