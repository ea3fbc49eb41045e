/*
 * Shows the logged-in user's member orders in a RecyclerView. initView shows the empty view first,
 * and initData fetches the list with the token saved in the "user_info" preferences. The OkHttp
 * callback switches to the UI thread to show either the list or the empty view.
 */
package com.albevex.hzgotz.login

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.statusbar.immersive
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityOrderListBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OrderListActivity : EngineActivity<ActivityOrderListBinding>(R.layout.activity_order_list) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderListActivity::class.java))
        }
    }

    override fun initView() {
        immersive(darkMode = true)
        binding.actionTitle.text = "订单列表"
        binding.actionLeft.throttleClick { finish() }
        binding.rvOrders.layoutManager = LinearLayoutManager(this)
        // The empty view stays visible until a non-empty list arrives, so a slow or failed request
        // never leaves a blank screen.
        showEmptyState()
    }

    override fun initData() {
        loadOrders()
    }

    private fun loadOrders() {
        // Uses the same file and key as LoginActivity; a missing token still sends "Bearer " with
        // an empty value.
        val sp = getSharedPreferences("user_info", MODE_PRIVATE)
        val token = sp.getString("token", "") ?: ""
        val request = Request.Builder()
            .url(com.albevex.hzgotz.splash.SerialConfig.backendUrl("https://api.example/api/v1/member/orders"))
            .get()
            .addHeader("Authorization", "Bearer $token")
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { showEmptyState() }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the OkHttp thread before switching to the UI thread.
                val respStr = response.body?.string() ?: ""
                Log.d("OrderList", "响应: $respStr")
                // Every failure falls back to the empty view: a blank body, a non-zero code, a
                // missing or empty "data" array, or a parse error.
                runOnUiThread {
                    try {
                        if (respStr.isBlank()) {
                            showEmptyState()
                            return@runOnUiThread
                        }
                        val json = JSONObject(respStr)
                        if (json.optInt("code") != 0) {
                            showEmptyState()
                            return@runOnUiThread
                        }
                        val data = json.optJSONArray("data")
                        if (data == null || data.length() == 0) {
                            showEmptyState()
                            return@runOnUiThread
                        }
                        // getJSONObject throws if any element is not an object, which the catch
                        // turns into the empty view.
                        val list = (0 until data.length()).map { data.getJSONObject(it) }
                        showOrderList(list)
                    } catch (e: Exception) {
                        showEmptyState()
                    }
                }
            }
        })
    }

    private fun showOrderList(list: List<JSONObject>) {
        binding.rvOrders.visibility = View.VISIBLE
        binding.llEmpty.visibility = View.GONE
        // Each successful load creates a new adapter over the full list rather than updating an
        // existing one.
        binding.rvOrders.adapter = OrderListAdapter(list)
    }

    private fun showEmptyState() {
        binding.rvOrders.visibility = View.GONE
        binding.llEmpty.visibility = View.VISIBLE
    }
}
