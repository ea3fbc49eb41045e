/*
 * Runs the account screen: initView binds throttled clicks to other activities, the
 * storage-cleanup dialog, logout and account cancellation, while onResume rescans storage off the
 * main thread and reloads user fields from the "user_info" preferences. Scans are matched to
 * results through storageScanVersion, so only the newest scan whose view still exists is rendered.
 * storageSnapshot is filled by renderStorageSnapshot and read by showStorageCleanupDialog, so the
 * dialog opens only after a scan has finished. Cancellation posts the stored token to the backend
 * and, on code 0, clears preferences and restarts at login.
 */
package com.albevex.hzgotz.mine

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import com.drake.tooltip.toast
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineFragment
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.FragmentMineBinding
import com.albevex.hzgotz.dial.CustomDialog
import com.albevex.hzgotz.login.LoginActivity
import com.albevex.hzgotz.login.OrderListActivity
import com.albevex.hzgotz.splash.WebViewActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class MineFragment :
    EngineFragment<FragmentMineBinding>(R.layout.fragment_mine) {
    /**
     * Brings work from the scan thread and the OkHttp callbacks back onto the main thread, where
     * views and toasts must be touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Last rendered scan result; while it is null, the cleanup button starts a scan instead of
     * opening the dialog.
     */
    private var storageSnapshot: AppStorageSnapshot? = null
    private var cleanupDialog: StorageCleanupDialog? = null
    /**
     * Generation counter: each scan keeps the value it incremented to, and its result is applied
     * only if nothing has incremented it since. E.g. two quick resumes start scans 1 and 2; if
     * scan 1 finishes last, 1 != 2 and its result is dropped.
     */
    private var storageScanVersion = 0

    override fun initData() {

    }

    override fun initView() {
        binding.rlAbout.throttleClick {
            AboutUsActivity.start(requireContext())
        }
        binding.rlMessage.throttleClick {
            ContactActivity.start(requireContext())
        }

        binding.rlPrivacy.throttleClick {
            WebViewActivity.start(requireContext(), "https://policy.example/app/privacy.html")
        }
        binding.rlClean.throttleClick {
            WebViewActivity.start(requireContext(), "https://policy.example/app/user.html")
        }
        binding.tvClearStorage.throttleClick {
            showStorageCleanupDialog()
        }
        binding.feedContainer.removeAllViews()

        binding.rlOrderList.throttleClick {
            OrderListActivity.start(requireContext())
        }
        binding.rlLogout.throttleClick {
            logout()
        }
        binding.rlCancelAccount.throttleClick {
            showCancelAccountConfirmDialog()
        }
        binding.rlContact.throttleClick {
            CustomerServiceActivity.start(requireContext())
        }


    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes back, so storage figures and user fields reflect changes
        // made elsewhere.
        refreshStorageSnapshot()
        loadUserInfo()
    }

    override fun onDestroyView() {
        // Bumping the counter before the view goes makes any scan still running discard its result
        // instead of touching the destroyed binding.
        storageScanVersion++
        cleanupDialog?.dismiss()
        cleanupDialog = null
        super.onDestroyView()
    }

    private fun refreshStorageSnapshot() {
        val scanVersion = ++storageScanVersion
        binding.tvStorageSummary.text = "正在统计存储空间"
        // Disabled and dimmed while counting, so the dialog can't be opened during a scan.
        binding.tvClearStorage.isEnabled = false
        binding.tvClearStorage.alpha = 0.55f
        // Taken on the main thread so the background scan never calls requireContext, which throws
        // once the fragment is detached.
        val appContext = requireContext().applicationContext

        Thread {
            val snapshot = AppStorageManager.snapshot(appContext)
            mainHandler.post {
                // Drops the result if a newer scan started, the view was torn down, or the
                // fragment is no longer added.
                if (scanVersion != storageScanVersion || !isAdded || view == null) return@post
                renderStorageSnapshot(snapshot)
            }
        }.start()
    }

    private fun renderStorageSnapshot(snapshot: AppStorageSnapshot) {
        storageSnapshot = snapshot
        binding.tvStorageSummary.text = "缓存 ${AppStorageManager.formatBytes(snapshot.totalCacheBytes)} · 应用数据 ${AppStorageManager.formatBytes(snapshot.retainedDataBytes)}"
        binding.tvClearStorage.isEnabled = true
        binding.tvClearStorage.alpha = 1f
        // Chosen by cache size: 0 bytes shows the already-cleaned label, any positive count shows
        // the clean-now label; the button stays enabled either way.
        binding.tvClearStorage.text = if (snapshot.totalCacheBytes > 0) "立即清理 ›" else "缓存已清理"
    }

    private fun showStorageCleanupDialog() {
        // Tapped before any scan has rendered: start one and return, so the user taps again once
        // figures appear.
        val snapshot = storageSnapshot ?: run {
            refreshStorageSnapshot()
            return
        }
        // Closes any dialog already open before showing one built from the current snapshot.
        cleanupDialog?.dismiss()
        cleanupDialog = StorageCleanupDialog(requireContext(), snapshot) { result ->
            if (isAdded && view != null) renderStorageSnapshot(result.snapshot)
        }.also { dialog ->
            dialog.setOnDismissListener { cleanupDialog = null }
            dialog.show()
        }
    }

    private fun showCancelAccountConfirmDialog() {
        val dialog = CustomDialog(requireContext(), R.style.customDialog, R.layout.medium_pop_with_title)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_title).text = "注销账户"
        dialog.findViewById<TextView>(R.id.tv_content).text = "注销后，账号信息将被清除且无法恢复，确定要注销账户吗？"
        dialog.findViewById<TextView>(R.id.cancel).apply {
            text = "取消"
            setOnClickListener { dialog.dismiss() }
        }
        dialog.findViewById<TextView>(R.id.ok).apply {
            text = "确定注销"
            setOnClickListener {
                // Closed first, then the request is sent; the outcome is reported only by toast.
                dialog.dismiss()
                cancelAccount()
            }
        }
    }

    private fun logout() {
        // 清除SharedPreferences中的用户信息
        val sp = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE)
        // Removes every key in user_info, token and guest flag included; apply writes
        // asynchronously.
        sp.edit().clear().apply()

        // 跳转到登录页面
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // Starts login in a fresh task with the old one cleared, so back does not return to this
        // screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun cancelAccount() {
        val sp = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE)
        // The reply may come after this screen is gone, so it navigates with the application.
        val appContext = requireContext().applicationContext
        // With no stored token the request still goes out, carrying "Bearer " with nothing after
        // it.
        val token = sp.getString("token", "") ?: ""
        val client = OkHttpClient()
        val mediaType = "application/json".toMediaType()
        val body: RequestBody = "{}".toRequestBody(mediaType)
        val url = com.albevex.hzgotz.splash.SerialConfig.backendUrl("https://pay.example/api/v1/auth/wechat/app/cancel")
        val request = Request.Builder()
            .url(url)
            .post(body)
            .addHeader("Authorization", "Bearer $token")
            .build()

        Log.d(TAG, "注销响应: $url")

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    toast("注销失败，请重试")
                }
            }
            override fun onResponse(call: Call, response: Response) {
                // Read on the OkHttp thread because string() blocks; a missing body becomes "",
                // which fails JSON parsing and lands in the catch.
                val respStr = response.body?.string() ?: ""
                Log.d(TAG, "注销响应: $respStr")
                mainHandler.post {
                    try {
                        val json = org.json.JSONObject(respStr)
                        if (json.optInt("code") == 0) {
                            toast("注销账号成功")
                            // 清除本地数据并跳转登录
                            sp.edit().clear().apply()
                            val intent = Intent(appContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            appContext.startActivity(intent)
                        } else {
                            // Shows the server's msg, or the generic failure text when msg is
                            // absent.
                            toast(json.optString("msg", "注销失败"))
                        }
                    } catch (e: Exception) {
                        // Reached when the body is not a JSON object.
                        toast("注销失败，请重试")
                    }
                }
            }
        })
    }

    private fun loadUserInfo() {
        val sp = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE)
        // A user_id of 0 is treated like a guest when choosing the display name.
        val userId = sp.getLong("user_id", 0L)
        val memberStatus = sp.getInt("member_status", 0)
        val isGuest = sp.getBoolean("is_guest", false)
        val displayName = if (isGuest || userId == 0L) {
            "游客"
        } else {
            "用户${userId.toString().takeLast(5)}"
        }
        binding.tvNickname.text = displayName

        // Only member_status 1 shows the VIP tag; every other value hides it.
        if (memberStatus == 1) {
            binding.tvVipTag.visibility = View.VISIBLE
            binding.tvVipTag.text = "VIP会员"
            binding.tvVipTag.setBackgroundResource(R.drawable.bg_vip_tag1)
            binding.tvVipTag.setTextColor(requireContext().getColor(android.R.color.white))
        } else {
            binding.tvVipTag.visibility = View.GONE
        }
        // 游客状态下隐藏订单、注销入口
        binding.rlOrderList.visibility = if (isGuest) View.GONE else View.VISIBLE
        // Guests see neither the order list nor account cancellation.
        binding.rlCancelAccount.visibility = if (isGuest) View.GONE else View.VISIBLE
    }

    companion object {
        private const val TAG = "MineFragment"
    }
}
