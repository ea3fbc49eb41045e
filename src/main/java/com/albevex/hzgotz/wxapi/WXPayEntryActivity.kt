/*
 * Receives WeChat Pay results from the SDK, tells the user the outcome with a toast, then
 * finishes. Unlike the sign-in entry, onNewIntent replaces the stored intent and dispatches it
 * too, so each delivered result is handled. On success it stores member_status = 1 in the
 * user_info preferences, asks PayManager to refresh member status and broadcasts
 * ACTION_PAY_SUCCESS.
 */
package com.albevex.hzgotz.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.drake.tooltip.toast
import com.albevex.hzgotz.pay.PayManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() in step with the result now being handled.
        setIntent(intent)
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        Log.d("WXPayEntry", "微信支付回调 errCode=${resp?.errCode}")
        // Responses that are not PayResp show nothing but still finish.
        when (resp) {
            is PayResp -> {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        toast("支付成功")
                        // Written straight from the payment result, so the stored status is 1
                        // whatever PayManager's refresh later does.
                        getSharedPreferences("user_info", Context.MODE_PRIVATE)
                            .edit().putInt("member_status", 1).apply()
                        PayManager.refreshMemberStatusPublic(this)
                        sendBroadcast(Intent("com.albevex.hzgotz.ACTION_PAY_SUCCESS"))
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        toast("支付已取消")
                    }
                    else -> {
                        // Any other code shows its raw errCode number.
                        toast("支付失败: ${resp.errCode}")
                    }
                }
            }
        }
        finish()
    }
}
