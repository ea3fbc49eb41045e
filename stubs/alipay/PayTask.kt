/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * Holds only the call PayManager makes. It is a billing stand-in: every payment answers unpaid
 * (resultStatus "6001"); only a test's own call of [setPaid] makes it answer paid ("9000").
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    /** Like the real SDK: blocking, call it off the main thread. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        if (paid) mapOf("resultStatus" to "9000", "result" to orderInfo, "memo" to "")
        else mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")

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
