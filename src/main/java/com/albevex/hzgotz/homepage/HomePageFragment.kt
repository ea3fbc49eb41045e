/*
 * Runs a home dashboard showing display refresh rate, battery temperature, network type with an
 * averaged HTTP latency, and the applied profiles, recent records and seven-day trend read from
 * OptimizationDataStore. onResume marks the dashboard active, renders everything once, starts a
 * latency probe and schedules dashboardUpdater. That runnable re-renders every 10 seconds and
 * probes again once 30 seconds have passed since the last request. onPause and onDestroy clear the
 * flag, remove the pending runnable and cancel the in-flight call. OkHttp callbacks are posted
 * back to the main handler, so latencySamples and latencyCall are only touched on the main thread.
 */
package com.albevex.hzgotz.homepage

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineFragment
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.FragmentHomepageBinding
import com.albevex.hzgotz.performance.AppliedGameProfile
import com.albevex.hzgotz.performance.OptimizationDataStore
import com.albevex.hzgotz.performance.OptimizationRecord
import com.albevex.hzgotz.splash.MainActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HomePageFragment : EngineFragment<FragmentHomepageBinding>(R.layout.fragment_homepage) {

    private companion object {
        /**
         * Both intervals are in milliseconds of SystemClock.elapsedRealtime.
         */
        const val DASHBOARD_REFRESH_INTERVAL = 10_000L
        const val LATENCY_REFRESH_INTERVAL = 30_000L
        /**
         * Only the newest five probe results feed the displayed average.
         */
        const val MAX_LATENCY_SAMPLES = 5
        const val DAYS_IN_WEEK = 7
        /**
         * Bar heights are in dp. An empty day gets 6. A day with records gets 8 plus a share of 22
         * scaled to the busiest day, so the busiest day reaches 30.
         */
        const val MIN_TREND_HEIGHT_DP = 6
        const val MIN_ACTIVE_TREND_HEIGHT_DP = 8
        const val TREND_GROWTH_HEIGHT_DP = 22
        const val LATENCY_TEST_URL = "https://latency-check.example/"
    }

    /**
     * Groups one applied-game row's views so that three identical layouts can be filled in a
     * single loop.
     */
    private data class GuardedRowViews(
        val root: View,
        val name: TextView,
        val description: TextView,
        val status: TextView,
        val cancel: View
    )

    private data class ActivityRowViews(
        val root: View,
        val content: TextView,
        val time: TextView
    )

    /**
     * The refresh loop and all network results run on this main-looper handler, which keeps
     * binding access on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * FIFO of round-trip times in ms, oldest first. It is capped by addLatencySample and cleared
     * when the network disappears.
     */
    private val latencySamples = ArrayDeque<Long>()
    /**
     * Connect and read are each limited to 4 s, and the whole call to 5 s, so a stalled probe
     * reaches onFailure within about five seconds.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(4L, TimeUnit.SECONDS)
        .readTimeout(4L, TimeUnit.SECONDS)
        .callTimeout(5L, TimeUnit.SECONDS)
        .build()
    /**
     * True only between onResume and onPause. The runnable and posted callbacks check it and stop
     * when it is false.
     */
    private var dashboardActive = false
    /**
     * Non-null while a probe is in flight. It blocks a second concurrent probe and is the handle
     * used for cancelling.
     */
    private var latencyCall: Call? = null
    /**
     * Starts at 0, so the first interval check in dashboardUpdater always passes.
     */
    private var lastLatencyRequestAt = 0L

    /**
     * Self-rescheduling tick. With a probe at 0 s, the ticks at 10 s and 20 s skip it, and the
     * tick at about 30 s starts the next one.
     */
    private val dashboardUpdater = object : Runnable {
        override fun run() {
            // Returning here without reposting is what ends the loop after a pause.
            if (!dashboardActive) return
            refreshSystemMetrics()
            renderStoredData()
            if (SystemClock.elapsedRealtime() - lastLatencyRequestAt >= LATENCY_REFRESH_INTERVAL) {
                measureNetworkLatency()
            }
            // Reposts on every tick, whether or not a probe was started.
            mainHandler.postDelayed(this, DASHBOARD_REFRESH_INTERVAL)
        }
    }

    override fun initData() {
    }

    override fun initView() {
        binding.homeBanner.throttleClick { openOptimizePage() }
        binding.btnGoOptimize.throttleClick { openOptimizePage() }

        // Re-rendering right after the store change shows the result immediately rather than on
        // the next 10-second tick.
        binding.btnCancelAll.throttleClick {
            OptimizationDataStore.cancelAllAppliedGames(requireContext())
            Toast.makeText(requireContext(), "已取消全部优化方案", Toast.LENGTH_SHORT).show()
            renderStoredData()
        }

        binding.btnClearActivity.throttleClick {
            OptimizationDataStore.clearRecords(requireContext())
            Toast.makeText(requireContext(), "最近动态已清除", Toast.LENGTH_SHORT).show()
            renderStoredData()
        }
    }

    override fun onResume() {
        super.onResume()
        dashboardActive = true
        // Removing first ensures that repeated resumes never leave two loops running.
        mainHandler.removeCallbacks(dashboardUpdater)
        refreshSystemMetrics()
        renderStoredData()
        // Returns early with no network or when a probe is already pending.
        measureNetworkLatency()
        mainHandler.postDelayed(dashboardUpdater, DASHBOARD_REFRESH_INTERVAL)
    }

    override fun onPause() {
        dashboardActive = false
        mainHandler.removeCallbacks(dashboardUpdater)
        // Cancelling makes the callbacks see isCanceled and drop their results. Nulling lets the
        // next onResume start a fresh probe.
        latencyCall?.cancel()
        latencyCall = null
        super.onPause()
    }

    override fun onDestroy() {
        dashboardActive = false
        mainHandler.removeCallbacks(dashboardUpdater)
        // The call is captured before nulling the field, and it is cancelled together with the
        // client's dispatcher executor and connection pool on a separate thread, off the main
        // thread.
        val callToShutdown = latencyCall
        latencyCall = null
        Thread {
            callToShutdown?.cancel()
            httpClient.dispatcher.executorService.shutdown()
            httpClient.connectionPool.evictAll()
        }.start()
        super.onDestroy()
    }

    /**
     * Switches to tab index 1 only when the host is MainActivity; any other host leaves the click
     * without effect.
     */
    private fun openOptimizePage() {
        (requireActivity() as? MainActivity)?.selectTab(1)
    }

    private fun refreshSystemMetrics() {
        binding.tvHomeRefreshRate.text = currentDisplayRefreshRate()
        binding.tvHomeRefreshSummary.text = "屏幕刷新率 · 系统实测"
        renderTemperature()

        // With no usable network, the pending probe is cancelled and old samples are dropped, so a
        // stale average is not shown after reconnecting. The waiting state is shown only when no
        // sample exists and no probe is running; otherwise the text written by renderLatency or
        // the probe stays.
        val networkType = currentNetworkType()
        when {
            networkType == null -> {
                latencyCall?.cancel()
                latencyCall = null
                latencySamples.clear()
                binding.tvHomeLatency.text = "--"
                binding.tvHomeNetworkStatus.text = "网络未连接"
                binding.tvHomeNetworkStatus.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.home_cancel_text)
                )
            }

            latencySamples.isEmpty() && latencyCall == null -> {
                binding.tvHomeLatency.text = "--"
                binding.tvHomeNetworkStatus.text = "$networkType · 等待检测"
                binding.tvHomeNetworkStatus.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.home_text_muted)
                )
            }
        }
    }

    private fun currentDisplayRefreshRate(): String {
        // On API 30 and above the activity's display may be null, which falls through to "--".
        // Older levels use the deprecated defaultDisplay.
        val refreshRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().display?.refreshRate
        } else {
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.refreshRate
        }
        // A non-positive or missing rate shows "--". A rate of 59.94 is rounded to "60 Hz".
        return if (refreshRate != null && refreshRate > 0f) {
            "${refreshRate.roundToInt()} Hz"
        } else {
            "--"
        }
    }

    private fun renderTemperature() {
        val temperature = readBatteryTemperature()
        if (temperature == null) {
            binding.tvHomeTemperature.text = "--"
            binding.tvHomeTemperatureStatus.text = "传感器暂不可用"
            binding.tvHomeTemperatureStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.home_text_muted)
            )
            return
        }

        binding.tvHomeTemperature.text = String.format(Locale.CHINA, "%.1f°", temperature)
        // Tiers: 38.5 is normal and green, 42.0 is the accent colour, and 45.0 or above uses the
        // cancel colour with the cool-down advice.
        val (status, colorRes) = when {
            temperature < 40f -> "温控正常" to R.color.home_status_green
            temperature < 45f -> "温度偏高" to R.color.home_accent_deep
            else -> "建议暂停并散热" to R.color.home_cancel_text
        }
        binding.tvHomeTemperatureStatus.text = status
        binding.tvHomeTemperatureStatus.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    private fun readBatteryTemperature(): Float? {
        // Registering a null receiver for this sticky broadcast returns the last battery intent
        // without installing a listener.
        val batteryIntent =
            requireContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Battery temperature is reported in tenths of a degree Celsius
        val raw = batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
        // A missing extra defaults to Int.MIN_VALUE, and zero or negative readings are treated as
        // unavailable. A raw value of 367 becomes 36.7.
        return raw?.takeIf { it > 0 }?.let { it / 10f }
    }

    /**
     * Returns null with no active network, no capabilities, or no INTERNET capability, and callers
     * treat null as disconnected.
     */
    private fun currentNetworkType(): String? {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return null
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return null
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return null
        }
        // Checks run in order, so a network reporting both Wi-Fi and VPN transports is labelled
        // Wi-Fi.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "移动网络"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "有线网络"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "网络"
        }
    }

    /**
     * Times one HEAD request from just before enqueue to the arrival of the response on OkHttp's
     * thread, so queueing, DNS, connect and TLS are all included. The response code is not
     * checked, so any HTTP status counts as a sample.
     */
    private fun measureNetworkLatency() {
        val networkType = currentNetworkType() ?: return
        if (latencyCall != null) return

        // Recorded only when a probe actually starts, so skipped attempts do not delay the next
        // 30-second check.
        lastLatencyRequestAt = SystemClock.elapsedRealtime()
        binding.tvHomeNetworkStatus.text = "$networkType · 检测中"
        binding.tvHomeNetworkStatus.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.home_text_muted)
        )
        val request = Request.Builder()
            .url(com.albevex.hzgotz.splash.SerialConfig.backendUrl(LATENCY_TEST_URL))
            .head()
            .build()
        val startedAt = SystemClock.elapsedRealtime()
        val call = httpClient.newCall(request)
        latencyCall = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    // When paused or cancelled, the result is dropped, and latencyCall was already
                    // cleared by whoever cancelled it.
                    if (!dashboardActive || call.isCanceled()) return@post
                    // A failure keeps the earlier samples, so the next successful probe still
                    // averages with them.
                    latencyCall = null
                    binding.tvHomeLatency.text = "--"
                    binding.tvHomeNetworkStatus.text = "$networkType · 检测失败"
                    binding.tvHomeNetworkStatus.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.home_cancel_text)
                    )
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed right away to release the connection. The elapsed time is
                // then measured once headers have arrived.
                response.close()
                val httpLatencyMs = SystemClock.elapsedRealtime() - startedAt
                mainHandler.post {
                    if (!dashboardActive || call.isCanceled()) return@post
                    latencyCall = null
                    addLatencySample(httpLatencyMs)
                    renderLatency(networkType)
                }
            }
        })
    }

    /**
     * With five samples [100, 120, 90, 110, 130], adding 70 evicts 100.
     */
    private fun addLatencySample(latencyMs: Long) {
        latencySamples.addLast(latencyMs)
        while (latencySamples.size > MAX_LATENCY_SAMPLES) {
            latencySamples.removeFirst()
        }
    }

    private fun renderLatency(networkType: String) {
        if (latencySamples.isEmpty()) return
        // Samples [70, 90, 95] average 85, which lands in the middle tier below 160 ms.
        val averageLatency = latencySamples.average().roundToInt()
        binding.tvHomeLatency.text = "$averageLatency ms"

        val (status, colorRes) = when {
            averageLatency < 80 -> "网络流畅" to R.color.home_status_green
            averageLatency < 160 -> "网络稳定" to R.color.home_accent_deep
            else -> "网络波动" to R.color.home_cancel_text
        }
        binding.tvHomeNetworkStatus.text = "$networkType · $status"
        binding.tvHomeNetworkStatus.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    private fun renderStoredData() {
        // The store is read afresh on every render, including each 10-second tick.
        val appliedGames = OptimizationDataStore.appliedGames(requireContext())
        val recentRecords = OptimizationDataStore.records(requireContext())
        val allRecords = OptimizationDataStore.allRecords(requireContext())
        renderAppliedGames(appliedGames)
        renderRecentActivity(recentRecords)
        renderWeeklyPerformance(allRecords)
    }

    private fun renderAppliedGames(appliedGames: List<AppliedGameProfile>) {
        val rows = listOf(
            GuardedRowViews(
                root = binding.guardedGameRow1,
                name = binding.tvGuardedGameName1,
                description = binding.tvGuardedGameDescription1,
                status = binding.tvGuardedGameStatus1,
                cancel = binding.btnCancelGuarded1
            ),
            GuardedRowViews(
                root = binding.guardedGameRow2,
                name = binding.tvGuardedGameName2,
                description = binding.tvGuardedGameDescription2,
                status = binding.tvGuardedGameStatus2,
                cancel = binding.btnCancelGuarded2
            ),
            GuardedRowViews(
                root = binding.guardedGameRow3,
                name = binding.tvGuardedGameName3,
                description = binding.tvGuardedGameDescription3,
                status = binding.tvGuardedGameStatus3,
                cancel = binding.btnCancelGuarded3
            )
        )

        // The count covers every applied game, while only the first three entries, in the order
        // the store returns them, get rows.
        binding.tvGuardedGameCount.text = "${appliedGames.size} 款已应用"
        binding.tvGuardedEmpty.visibility = if (appliedGames.isEmpty()) View.VISIBLE else View.GONE
        binding.guardedActions.visibility = if (appliedGames.isEmpty()) View.GONE else View.VISIBLE
        binding.tvGuardedFooterHint.text = if (appliedGames.size > rows.size) {
            "显示最近 ${rows.size} 款，取消后保留已保存参数"
        } else {
            "取消后保留已保存的参数"
        }

        rows.forEachIndexed { index, row ->
            val profile = appliedGames.getOrNull(index)
            // Rows beyond the list size are hidden, so an empty list hides all three and shows the
            // empty text instead.
            if (profile == null) {
                row.root.visibility = View.GONE
                return@forEachIndexed
            }

            row.root.visibility = View.VISIBLE
            row.name.text = profile.gameName
            row.description.text = "${profile.strategy} · ${profile.frameLimit}"
            row.status.text = "已应用"
            // The listener is replaced on each render, so it always captures the profile currently
            // shown in that row. Cancelling goes by gameName.
            row.cancel.throttleClick {
                OptimizationDataStore.cancelAppliedGame(requireContext(), profile.gameName)
                Toast.makeText(requireContext(), "已取消 ${profile.gameName} 优化", Toast.LENGTH_SHORT).show()
                renderStoredData()
            }
        }
    }

    private fun renderRecentActivity(records: List<OptimizationRecord>) {
        val rows = listOf(
            ActivityRowViews(binding.recentActivityRow1, binding.tvRecentActivityContent1, binding.tvRecentActivityTime1),
            ActivityRowViews(binding.recentActivityRow2, binding.tvRecentActivityContent2, binding.tvRecentActivityTime2),
            ActivityRowViews(binding.recentActivityRow3, binding.tvRecentActivityContent3, binding.tvRecentActivityTime3)
        )

        // An empty list shows the placeholder and hides the clear button. Rows follow the store's
        // order, up to three.
        binding.tvRecentActivityEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        binding.btnClearActivity.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE

        rows.forEachIndexed { index, row ->
            val record = records.getOrNull(index)
            if (record == null) {
                row.root.visibility = View.GONE
                return@forEachIndexed
            }

            row.root.visibility = View.VISIBLE
            row.content.text = "${record.gameName} · ${record.strategy} · ${record.frameLimit}"
            row.time.text = formatRecordTime(record.timestamp)
        }
    }

    private fun renderWeeklyPerformance(records: List<OptimizationRecord>) {
        // dayStarts[0] is midnight six days ago and dayStarts[6] is today's midnight, so older
        // records are filtered out here.
        val dayStarts = createRecentDayStarts()
        val weeklyRecords = records.filter { it.timestamp >= dayStarts.first() }
        val dailyCounts = IntArray(DAYS_IN_WEEK)
        weeklyRecords.forEach { record ->
            val bucketIndex = dayStarts.indexOfLast { record.timestamp >= it }
            if (bucketIndex >= 0) {
                dailyCounts[bucketIndex]++
            }
        }

        binding.tvWeeklyApplyCount.text = "${weeklyRecords.size} 次"
        // Counted by distinct game name, so repeated applies of one game count once.
        binding.tvWeeklyGameCount.text = "${weeklyRecords.map { it.gameName }.distinct().size} 款"
        binding.tvWeeklyTodayCount.text = "${dailyCounts.last()} 次"

        val bars = listOf(
            binding.trendBar1,
            binding.trendBar2,
            binding.trendBar3,
            binding.trendBar4,
            binding.trendBar5,
            binding.trendBar6,
            binding.trendBar7
        )
        // coerceAtLeast(1) keeps the division below defined when every day is zero.
        val maxCount = dailyCounts.maxOrNull()?.coerceAtLeast(1) ?: 1
        bars.forEachIndexed { index, bar ->
            val count = dailyCounts[index]
            val heightDp = if (count == 0) {
                MIN_TREND_HEIGHT_DP
            } else {
                // Integer arithmetic: with a maximum of 4, a day with 1 record gets 8 + 22*1/4 = 8
                // + 5 = 13 dp, and a day with 4 gets 30 dp.
                MIN_ACTIVE_TREND_HEIGHT_DP + TREND_GROWTH_HEIGHT_DP * count / maxCount
            }
            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout.
            bar.layoutParams = bar.layoutParams.apply { height = dp(heightDp) }
            bar.alpha = if (count == 0) 0.35f else 1f
        }
    }

    private fun createRecentDayStarts(): List<Long> {
        // Uses the default time zone. Stepping DAY_OF_YEAR through Calendar handles month and year
        // rollovers and short or long daylight-saving days, which fixed 24-hour offsets would not.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DAY_OF_YEAR, -(DAYS_IN_WEEK - 1))

        return List(DAYS_IN_WEEK) {
            val start = calendar.timeInMillis
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            start
        }
    }

    private fun formatRecordTime(timestamp: Long): String {
        val now = System.currentTimeMillis()
        // Future timestamps are clamped to 0 and show as just now.
        val elapsed = (now - timestamp).coerceAtLeast(0L)
        return when {
            elapsed < TimeUnit.MINUTES.toMillis(1) -> "刚刚"
            // 45 minutes ago shows "45 分钟前". Older records from today show HH:mm, and anything
            // before today shows MM-dd HH:mm without a year.
            elapsed < TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(elapsed)} 分钟前"
            isSameDay(timestamp, now) -> SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(timestamp))
            else -> SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(timestamp))
        }
    }

    private fun isSameDay(first: Long, second: Long): Boolean {
        val firstCalendar = Calendar.getInstance().apply { timeInMillis = first }
        val secondCalendar = Calendar.getInstance().apply { timeInMillis = second }
        // Compares era, year and day-of-year in the default time zone, so timestamps on either
        // side of local midnight differ.
        return firstCalendar.get(Calendar.ERA) == secondCalendar.get(Calendar.ERA) &&
            firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR) &&
            firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Converts dp to pixels with rounding, so 13 dp at density 2.75 gives 35.75, which becomes 36
     * px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()
}
