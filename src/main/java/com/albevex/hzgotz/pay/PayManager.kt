/*
 * Drives a purchase from order creation to stored membership. startMembershipPurchase posts the
 * order with the saved bearer token, then hands the returned pay_params to the WeChat or Alipay
 * branch. The Alipay branch resolves the result itself; on its success code, onPaid sets
 * member_status to 1, asks the backend for the real status and broadcasts ACTION_PAY_SUCCESS. Both
 * requests share one OkHttpClient and run asynchronously, and every message to the user is posted
 * back to the UI thread.
 */
package com.albevex.hzgotz.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.drake.tooltip.toast
import com.albevex.hzgotz.login.LoginActivity
import com.albevex.hzgotz.splash.SerialConfig
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Membership purchase: creates the order on the backend, then pays it with Alipay or WeChat.
 * Membership is stored only after a paid answer (Alipay here, WeChat in WXPayEntryActivity).
 */
object PayManager {

    private const val CREATE_ORDER_URL = "https://pay.example/api/v1/pay/create-order"
    private const val MEMBER_INFO_URL = "https://api.example/api/v1/member/info"
    private val client = OkHttpClient()

    /** [amount] is in fen, [payType] is "alipay" or "wechat". */
    fun startMembershipPurchase(activity: Activity, productId: Int, amount: Double, payType: String) {
        val body = JSONObject()
            .put("product_id", productId)
            .put("amount", amount)
            .put("pay_type", payType)
            .toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url(SerialConfig.backendUrl(CREATE_ORDER_URL))
            .post(body)
            .addHeader("Authorization", "Bearer ${token(activity)}")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread { toast("创建订单失败，请重试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // A code other than 0, an unparsable body or a missing data.pay_params each show a
                // toast and return before any payment starts. An absent body becomes "", which
                // JSONObject rejects, so it ends in the catch.
                val params = try {
                    val json = JSONObject(response.body?.string() ?: "")
                    if (json.optInt("code", -1) != 0) {
                        activity.runOnUiThread { toast(json.optString("msg", "创建订单失败")) }
                        return
                    }
                    json.getJSONObject("data").getJSONObject("pay_params")
                } catch (e: Exception) {
                    activity.runOnUiThread { toast("创建订单失败，请重试") }
                    return
                }
                // Any payType other than "wechat" takes the Alipay path, not just "alipay".
                if (payType == "wechat") {
                    activity.runOnUiThread { payByWechat(activity, params) }
                } else {
                    // The Alipay SDK blocks, so it runs here on OkHttp's background thread.
                    val status = try {
                        // A thrown SDK error or a missing order_string leaves status null, which
                        // the when below reports as failure.
                        PayTask(activity).payV2(params.getString("order_string"), true)["resultStatus"]
                    } catch (e: Exception) {
                        null
                    }
                    activity.runOnUiThread {
                        // Only "9000" leads to onPaid. "6001" gets its own cancel message, and
                        // every other result, null included, shows the failure toast.
                        when (status) {
                            "9000" -> {
                                toast("支付成功")
                                onPaid(activity)
                            }
                            "6001" -> toast("支付已取消")
                            else -> toast("支付失败")
                        }
                    }
                }
            }
        })
    }

    private fun payByWechat(activity: Activity, p: JSONObject) {
        val api = WXAPIFactory.createWXAPI(activity, LoginActivity.WX_APP_ID, false)
        // Without the app installed no request is built. The toast runs directly because
        // payByWechat is always called through runOnUiThread.
        if (!api.isWXAppInstalled) {
            toast("请先安装微信")
            return
        }
        api.registerApp(LoginActivity.WX_APP_ID)
        val req = PayReq().apply {
            // optString turns any field missing from pay_params into an empty string instead of
            // throwing.
            appId = p.optString("appid")
            partnerId = p.optString("partnerid")
            prepayId = p.optString("prepayid")
            packageValue = p.optString("package")
            nonceStr = p.optString("noncestr")
            timeStamp = p.optString("timestamp")
            sign = p.optString("sign")
        }
        // The result arrives in WXPayEntryActivity.
        if (!api.sendReq(req)) toast("唤起微信支付失败")
    }

    private fun onPaid(context: Context) {
        // The local flag is written first, so isMember reads true at once; the backend refresh
        // that follows may overwrite it with the server's value.
        context.getSharedPreferences(LoginActivity.SP_NAME, Context.MODE_PRIVATE).edit()
            .putInt(LoginActivity.KEY_MEMBER_STATUS, 1).apply()
        refreshMemberStatusPublic(context)
        context.sendBroadcast(Intent(MemberCenterActivity.ACTION_PAY_SUCCESS))
    }

    /** Reads the membership from the backend and stores it; on any failure the stored value stays. */
    fun refreshMemberStatusPublic(context: Context) {
        // Preferences come from applicationContext, so the pending callback keeps no reference to
        // the activity that started the purchase.
        val sp = context.applicationContext.getSharedPreferences(LoginActivity.SP_NAME, Context.MODE_PRIVATE)
        val request = Request.Builder()
            .url(SerialConfig.backendUrl(MEMBER_INFO_URL))
            .get()
            .addHeader("Authorization", "Bearer ${token(context)}")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit

            override fun onResponse(call: Call, response: Response) {
                try {
                    val json = JSONObject(response.body?.string() ?: "")
                    // A nonzero code or a missing member_status leaves the stored value unchanged,
                    // and any thrown exception is swallowed with the same result.
                    if (json.optInt("code", -1) == 0) {
                        val status = json.getJSONObject("data").getInt("member_status")
                        sp.edit().putInt(LoginActivity.KEY_MEMBER_STATUS, status).apply()
                    }
                } catch (_: Exception) {
                }
            }
        })
    }

    /**
     * With no saved token this returns an empty string, so the header carries "Bearer " followed
     * by nothing.
     */
    private fun token(context: Context): String =
        context.getSharedPreferences(LoginActivity.SP_NAME, Context.MODE_PRIVATE)
            .getString(LoginActivity.KEY_TOKEN, "") ?: ""
}
