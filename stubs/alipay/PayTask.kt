/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * Holds only the call PayManager makes. It is a billing stand-in: every payment answers unpaid
 * (resultStatus "6001"); only a test's own call of [setPaid] makes it answer paid ("9000"), and
 * then, as the provider's server would, it first posts the order's out_trade_no to the order
 * string's notify_url.
 */
package com.alipay.sdk.app

import android.app.Activity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLDecoder

class PayTask(private val activity: Activity) {

    /** Like the real SDK: blocking, call it off the main thread. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        if (paid) {
            notifyMerchant(orderInfo)
            mapOf("resultStatus" to "9000", "result" to orderInfo, "memo" to "")
        } else mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")

    private fun notifyMerchant(orderInfo: String) {
        val fields = orderInfo.split("&").map { it.split("=", limit = 2) }.filter { it.size == 2 }
            .associate { (k, v) -> k to URLDecoder.decode(v, "UTF-8") }
        val url = fields["notify_url"] ?: return
        val form = FormBody.Builder().add("out_trade_no", fields["out_trade_no"] ?: "").build()
        runCatching { OkHttpClient().newCall(Request.Builder().url(url).post(form).build()).execute().close() }
    }

    companion object {
        @Volatile
        private var paid = false

        /** For tests only. */
        @JvmStatic
        fun setPaid(value: Boolean) {
            paid = value
        }
    }
}
