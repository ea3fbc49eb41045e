/*
 * Robolectric tests for the home page fragment hosted in MainActivity, covering the dashboard
 * metrics, the network latency probe, the applied-games list, recent activity and the weekly
 * chart. Each test first sets up the environment: connectivity through the shadowed
 * ConnectivityManager, the sticky battery broadcast, stored application records, and the backend
 * URL in SerialConfig. It then opens the activity and advances the main looper so the page's 10 s
 * refresh loop runs. Probe results arrive on OkHttp threads, so helpers poll the looper instead of
 * asserting at once. tearDown stops whichever server a test started and clears the shared backend
 * URL.
 */
package com.albevex.hzgotz.homepage

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.albevex.hzgotz.performance.ClassFragment
import com.albevex.hzgotz.performance.OptimizationDataStore
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class HomePageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds (86,400,000), used to place records whole days in the past.
     */
    private val day = TimeUnit.DAYS.toMillis(1)
    /**
     * Both servers are nullable because a test starts at most one of them, and tearDown stops only
     * the one that exists.
     */
    private var backend: BackendServer? = null
    private var mock: MockWebServer? = null
    /**
     * Starts with zero permits, so each HEAD request served by gatedServer blocks until the test
     * releases one permit; one release lets exactly one probe answer.
     */
    private val gate = Semaphore(0)

    @After
    fun tearDown() {
        backend?.stop()
        mock?.shutdown()
        // backendBaseUrl is global state; clearing it stops a URL that points at a stopped server
        // from reaching the next test.
        SerialConfig.backendBaseUrl = null
    }

    /**
     * Runs only the main-looper tasks that are already due and does not move the clock, unlike
     * tick.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** One dashboard refresh (every 10 s). */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

    /** Wi-Fi with internet, or no network at all. */
    private fun network(on: Boolean) {
        // When off, the active network info becomes null and the capabilities step is skipped;
        // when on, the capabilities are registered against the active network, so a lookup sees
        // Wi-Fi with internet.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        shadowOf(cm).setActiveNetworkInfo(if (on) wifi else null)
        if (!on) return
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun open(): Pair<ActivityController<MainActivity>, HomePageFragment> {
        // setup() drives create, start and resume; the idle afterwards runs posted work such as
        // the first dashboard refresh.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // single() fails the test if the activity holds no HomePageFragment or more than one.
        return controller to controller.get().supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
    }

    /** The latency result arrives on OkHttp's thread and is posted to the main looper. */
    private fun await(view: TextView, text: String) {
        // Up to 500 rounds of 10 ms, about 5 s of wall time, before the final assertEquals reports
        // the mismatch with both texts.
        repeat(500) {
            idle()
            if (view.text.toString() == text) return
            Thread.sleep(10)
        }
        assertEquals(text, view.text.toString())
    }

    /** A backend whose HEAD answer waits for [gate], so the test sets the time the probe takes. */
    private fun gatedServer() {
        mock = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The 5 s timeout means a test that never releases still gets a reply instead
                    // of holding the server thread; the bare MockResponse is a 200 with an empty
                    // body.
                    gate.tryAcquire(5, TimeUnit.SECONDS)
                    return MockResponse()
                }
            }
            start()
        }
        SerialConfig.backendBaseUrl = mock!!.url("/").toString()
    }

    /** Runs the dashboard ticks until one starts a latency probe. */
    private fun nextProbe(status: TextView) {
        // runToNextTask runs one scheduled task and moves the clock to it. The loop therefore
        // stops at the first refresh that sets the in-progress suffix, while the request is still
        // held at the gate.
        do shadowOf(Looper.getMainLooper()).runToNextTask() while (!status.text.endsWith("检测中"))
    }

    private fun battery(tenths: Int?) {
        val intent = Intent(Intent.ACTION_BATTERY_CHANGED)
        // The value is in tenths of a degree Celsius; null sends the intent without the extra,
        // which the page treats as an unavailable sensor.
        if (tenths != null) intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths)
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(intent)
    }

    @Test
    fun metricsShowRefreshRateAndTemperatureBands() {
        network(false)
        // 352 tenths shows as 35.2°.
        battery(352)
        val (controller, page) = open()
        val b = page.binding
        val display = shadowOf(controller.get().display)
        // 119.88 Hz is shown as 120 Hz, so the rate is rounded to a whole number.
        display.setRefreshRate(119.88f)
        tick()
        assertEquals("120 Hz", b.tvHomeRefreshRate.text.toString())
        assertEquals("35.2°", b.tvHomeTemperature.text.toString())
        assertEquals("温控正常", b.tvHomeTemperatureStatus.text.toString())

        // Each threshold is checked on both sides: 399 is still normal, 400 and 449 are high, 450
        // asks for a pause, and null means no reading.
        val bands = listOf(399 to "温控正常", 400 to "温度偏高", 449 to "温度偏高", 450 to "建议暂停并散热", null to "传感器暂不可用")
        bands.forEach { (tenths, status) ->
            battery(tenths)
            tick()
            assertEquals(status, b.tvHomeTemperatureStatus.text.toString())
        }
        // After the null step the temperature itself falls back to "--".
        assertEquals("--", b.tvHomeTemperature.text.toString())

        // A zero refresh rate is treated as unknown.
        display.setRefreshRate(0f)
        tick()
        assertEquals("--", b.tvHomeRefreshRate.text.toString())
    }

    @Test
    fun networkProbeUsesBackendAndShowsOfflineAndFailure() {
        // Port 0 lets the server pick a free port, which baseUrl then reports.
        backend = BackendServer.start(0)
        SerialConfig.backendBaseUrl = backend!!.baseUrl()
        network(true)
        val (controller, page) = open()
        val b = page.binding
        await(b.tvHomeNetworkStatus, "Wi-Fi · 网络流畅")
        assertTrue(b.tvHomeLatency.text.matches(Regex("\\d+ ms")))

        // Offline, a single tick is enough to show the no-network status and clear the latency.
        network(false)
        tick()
        assertEquals("网络未连接", b.tvHomeNetworkStatus.text.toString())
        assertEquals("--", b.tvHomeLatency.text.toString())

        backend!!.stop()
        network(true)
        // pause then resume starts a new probe at once; because the backend has stopped, the
        // connection fails and the status shows the failed text.
        controller.pause().resume()
        await(b.tvHomeNetworkStatus, "Wi-Fi · 检测失败")
    }

    @Test
    fun latencyIsRollingAverageOfFiveWithBands() {
        gatedServer()
        // The network is off while the page opens, so no probe starts during setup; turning it on
        // afterwards lets nextProbe catch the first one.
        network(false)
        val b = open().second.binding
        network(true)
        // Average of the last five samples, rounded: 500; (500+60)/2 = 280; (500+120)/3 = 206.7 →
        // 207; (500+180)/4 = 170; (500+240)/5 = 148; then 300/5 = 60 once 500 leaves the window.
        val steps = listOf(
            Triple(500L, "500 ms", "网络波动"), Triple(60L, "280 ms", "网络波动"), Triple(60L, "207 ms", "网络波动"),
            Triple(60L, "170 ms", "网络波动"), Triple(60L, "148 ms", "网络稳定"),
            // The sixth sample pushes the 500 ms one out of the window.
            Triple(60L, "60 ms", "网络流畅"),
        )
        steps.forEach { (ms, latency, status) ->
            nextProbe(b.tvHomeNetworkStatus)
            // The clock moves by exactly ms while the request is held, and the page reports that
            // span as the latency.
            ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
            gate.release()
            await(b.tvHomeLatency, latency)
            assertEquals("Wi-Fi · $status", b.tvHomeNetworkStatus.text.toString())
        }
        // takeRequest returns the first recorded request, proving the probe uses HEAD and not GET.
        assertEquals("HEAD", mock!!.takeRequest().method)
    }

    @Test
    fun pauseCancelsProbeAndIgnoresLateResult() {
        gatedServer()
        network(true)
        val (controller, page) = open()
        val b = page.binding
        // The first probe is already blocked at the gate, so the status shows the in-progress
        // suffix.
        assertEquals("Wi-Fi · 检测中", b.tvHomeNetworkStatus.text.toString())
        // Pausing before the release means the reply comes back to a paused page; after 300 ms and
        // an idle, neither text has changed.
        controller.pause()
        gate.release()
        Thread.sleep(300)
        idle()
        assertEquals("Wi-Fi · 检测中", b.tvHomeNetworkStatus.text.toString())
        assertEquals("--", b.tvHomeLatency.text.toString())
    }

    @Test
    fun appliedGameListedThenCancelledWhileRecordStays() {
        network(false)
        // The profile as the optimise tab saves it, then the apply record.
        OptimizationDataStore.preferences(app).edit()
            .putString("和平精英:strategy", "性能优先").putString("和平精英:frame_limit", "120 FPS").commit()
        // The record's fps and quality feed the recent-activity line "game · quality · fps", as
        // checked below.
        OptimizationDataStore.recordApplication(app, "和平精英", "90FPS", "超高清")
        val b = open().second.binding
        assertEquals("1 款已应用", b.tvGuardedGameCount.text.toString())
        assertEquals(View.VISIBLE, b.guardedGameRow1.visibility)
        assertEquals(View.GONE, b.guardedGameRow2.visibility)
        assertEquals("和平精英", b.tvGuardedGameName1.text.toString())
        assertEquals("性能优先 · 120 FPS", b.tvGuardedGameDescription1.text.toString())
        assertEquals("已应用", b.tvGuardedGameStatus1.text.toString())
        assertEquals(View.GONE, b.tvGuardedEmpty.visibility)
        assertEquals("取消后保留已保存的参数", b.tvGuardedFooterHint.text.toString())
        assertEquals("1 次", b.tvWeeklyApplyCount.text.toString())
        assertEquals("1 次", b.tvWeeklyTodayCount.text.toString())

        // Cancelling removes the game from the applied list only; the recent activity and the
        // weekly count of 1 remain.
        b.btnCancelGuarded1.performClick()
        assertEquals("0 款已应用", b.tvGuardedGameCount.text.toString())
        assertEquals(View.GONE, b.guardedGameRow1.visibility)
        assertEquals(View.VISIBLE, b.tvGuardedEmpty.visibility)
        assertEquals(View.GONE, b.guardedActions.visibility)
        assertEquals("和平精英 · 超高清 · 90FPS", b.tvRecentActivityContent1.text.toString())
        assertEquals("1 次", b.tvWeeklyApplyCount.text.toString())
    }

    @Test
    fun moreThanThreeGamesShowFooterAndCancelAllEmptiesList() {
        network(false)
        val now = System.currentTimeMillis()
        // Records go from now - 4000 ms for index 0 to now - 1000 ms for index 3, giving four
        // applied games with distinct times, so only the latest three get rows.
        OptimizationDataStore.supportedGames.forEachIndexed { i, game ->
            OptimizationDataStore.recordApplication(app, game, "60FPS", "流畅", now - 1000L * (4 - i))
        }
        val b = open().second.binding
        assertEquals("4 款已应用", b.tvGuardedGameCount.text.toString())
        assertEquals("显示最近 3 款，取消后保留已保存参数", b.tvGuardedFooterHint.text.toString())
        assertEquals("英雄联盟手游", b.tvGuardedGameName1.text.toString())
        assertEquals("暗区突围", b.tvGuardedGameName3.text.toString())
        // No profile was saved here, so the description shows the default strategy and frame-limit
        // text.
        assertEquals("均衡模式 · 跟随屏幕", b.tvGuardedGameDescription1.text.toString())

        b.btnCancelAll.performClick()
        assertEquals(View.VISIBLE, b.tvGuardedEmpty.visibility)
        assertEquals(View.GONE, b.guardedGameRow1.visibility)
        // Cancel-all empties the stored applied games, not just the rows.
        assertEquals(0, OptimizationDataStore.appliedGames(app).size)
    }

    @Test
    fun recentActivityShowsThreeLatestAndClearHidesThem() {
        network(false)
        val now = System.currentTimeMillis()
        // Records are made 4 days, 3 days, 5 minutes and 10 seconds ago with 60 to 63 FPS; only
        // the newest three are listed, newest first.
        listOf(4 * day, 3 * day, TimeUnit.MINUTES.toMillis(5), 10_000L).forEachIndexed { i, ago ->
            OptimizationDataStore.recordApplication(app, "王者荣耀", "${60 + i}FPS", "高清", now - ago)
        }
        val b = open().second.binding
        assertEquals("王者荣耀 · 高清 · 63FPS", b.tvRecentActivityContent1.text.toString())
        assertEquals("刚刚", b.tvRecentActivityTime1.text.toString())
        assertEquals("5 分钟前", b.tvRecentActivityTime2.text.toString())
        // Times that are days old fall back to an absolute MM-dd HH:mm stamp in the CHINA locale,
        // unlike the relative text used for seconds and minutes.
        val threeDaysAgo = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(now - 3 * day))
        assertEquals(threeDaysAgo, b.tvRecentActivityTime3.text.toString())
        assertEquals(View.GONE, b.tvRecentActivityEmpty.visibility)

        b.btnClearActivity.performClick()
        assertEquals(View.VISIBLE, b.tvRecentActivityEmpty.visibility)
        assertEquals(View.GONE, b.recentActivityRow1.visibility)
        assertEquals(View.GONE, b.btnClearActivity.visibility)
        // Hidden, not deleted: the week still counts them.
        assertEquals("4 次", b.tvWeeklyApplyCount.text.toString())
    }

    @Test
    fun weeklyChartCountsLastSevenDaysOnly() {
        network(false)
        val now = System.currentTimeMillis()
        // The 8-day-old record falls outside the window: 3 applications over 2 distinct games
        // count, 2 of them today.
        OptimizationDataStore.recordApplication(app, "暗区突围", "60FPS", "流畅", now - 8 * day)
        OptimizationDataStore.recordApplication(app, "暗区突围", "60FPS", "流畅", now - 2 * day)
        OptimizationDataStore.recordApplication(app, "和平精英", "90FPS", "高清", now - 1000)
        OptimizationDataStore.recordApplication(app, "暗区突围", "90FPS", "高清", now)
        val page = open().second
        val b = page.binding
        assertEquals("3 次", b.tvWeeklyApplyCount.text.toString())
        assertEquals("2 款", b.tvWeeklyGameCount.text.toString())
        assertEquals("2 次", b.tvWeeklyTodayCount.text.toString())

        val density = page.resources.displayMetrics.density
        val bars = listOf(b.trendBar1, b.trendBar2, b.trendBar3, b.trendBar4, b.trendBar5, b.trendBar6, b.trendBar7)
        // Today has the most (2): 8 + 22 = 30 dp; two days ago 1: 8 + 22 * 1 / 2 = 19 dp; empty days 6 dp.
        val heights = listOf(6, 6, 6, 6, 19, 6, 30).map { Math.round(it * density) }
        assertEquals(heights, bars.map { it.layoutParams.height })
        // Days with records are fully opaque and empty days are drawn at 0.35 alpha.
        assertEquals(listOf(.35f, .35f, .35f, .35f, 1f, .35f, 1f), bars.map { it.alpha })
    }

    @Test
    fun bannerAndGoOptimizeOpenOptimizeTab() {
        network(false)
        val (controller, page) = open()
        val activity = controller.get()
        // single() requires exactly one visible fragment, so a tab switch that leaves two visible
        // also fails.
        fun shown() = activity.supportFragmentManager.fragments.single { it.isVisible }
        page.binding.homeBanner.performClick()
        assertEquals(ClassFragment::class.java, shown().javaClass)
        // Returning to tab 0 first means the second assertion proves that the button itself
        // switches tabs.
        activity.selectTab(0)
        page.binding.btnGoOptimize.performClick()
        assertEquals(ClassFragment::class.java, shown().javaClass)
    }
}
