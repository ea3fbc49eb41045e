/*
 * Tests OrderListActivity against a MockWebServer. setUp stores token tok-1 so the request carries
 * a bearer header. open enqueues one response, builds the activity, and checks the single
 * request's path and Authorization header. Rows are checked by binding the adapter directly, and
 * the empty state is checked for error or empty replies and for an unreachable server.
 */
package com.albevex.hzgotz.login

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.albevex.hzgotz.R
import com.albevex.hzgotz.login.AccountTestKit.prefs
import com.albevex.hzgotz.login.AccountTestKit.waitFor
import com.albevex.hzgotz.splash.SerialConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {
    /**
     * JUnit creates a new test instance, and with it a new server, for each test.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        SerialConfig.backendBaseUrl = server.url("/").toString()
        prefs().edit().putString("token", "tok-1").commit()
    }

    @After
    fun tearDown() {
        server.shutdown()
        SerialConfig.backendBaseUrl = null
    }

    private fun open(response: MockResponse): OrderListActivity {
        server.enqueue(response)
        val a = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        // takeRequest returns null after 5 s without a request, and the !! then fails the test.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/v1/member/orders", request.path)
        assertEquals("Bearer tok-1", request.getHeader("Authorization"))
        return a
    }

    @Test
    fun ordersShowAsRows() {
        // Amounts are in cents (1990 → ¥19.90, 5 → ¥0.05); CreatedAt is given both with and
        // without a trailing Z; PaidAt is given as a value, an empty string and null.
        val a = open(MockResponse().setBody("""{"code":0,"data":[
            {"OrderSN":"SN1","Amount":1990,"Status":"paid","CreatedAt":"2024-05-01T10:20:30Z","PaidAt":"2024-05-01T10:21:00Z"},
            {"OrderSN":"SN2","Amount":990,"Status":"pending","CreatedAt":"2024-05-02T08:00:00","PaidAt":""},
            {"OrderSN":"SN3","Amount":5,"Status":"closed","CreatedAt":"2024-05-03T08:00:00","PaidAt":null}]}"""))
        // The adapter is set only once rows have arrived.
        waitFor("rows") { a.binding.rvOrders.adapter != null }
        assertEquals("订单列表", a.binding.actionTitle.text.toString())
        assertEquals(View.VISIBLE, a.binding.rvOrders.visibility)
        assertEquals(View.GONE, a.binding.llEmpty.visibility)
        val adapter = a.binding.rvOrders.adapter as OrderListAdapter
        // Each row is built by binding its position into a fresh holder of view type 0, without
        // relying on RecyclerView layout.
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(a.binding.rvOrders, 0).also { adapter.bindViewHolder(it, i) }.itemView
        }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("SN1", "SN2", "SN3"), rows.map { text(it, R.id.tv_order_sn) })
        assertEquals(listOf("¥19.90", "¥9.90", "¥0.05"), rows.map { text(it, R.id.tv_amount) })
        // paid, pending and closed map to three status texts coloured green, yellow and red.
        assertEquals(listOf("支付成功", "支付中", "支付失败"), rows.map { text(it, R.id.tv_status) })
        assertEquals(listOf("#22C55E", "#FACC15", "#EF4444").map(Color::parseColor),
            rows.map { it.findViewById<TextView>(R.id.tv_status).currentTextColor })
        // 2024-05-01T10:20:30Z is shown as 2024-05-01 10:20:30.
        assertEquals("2024-05-01 10:20:30", text(rows[0], R.id.tv_created_at))
        // Both an empty and a null PaidAt show "-".
        assertEquals(listOf("2024-05-01 10:21:00", "-", "-"), rows.map { text(it, R.id.tv_paid_at) })
    }

    @Test
    fun nothingToListShowsEmptyState() {
        // An empty body, a non-zero code, an empty list and a missing data field each leave the
        // adapter null and show the empty state.
        val answers = listOf(
            MockResponse().setBody(""),
            MockResponse().setBody("""{"code":401,"msg":"登录已失效"}"""),
            MockResponse().setBody("""{"code":0,"data":[]}"""),
            MockResponse().setBody("""{"code":0}"""),
        )
        for (answer in answers) {
            val a = open(answer)
            // The short sleep lets the background request finish before the looper is polled.
            Thread.sleep(200)
            waitFor("empty state") { a.binding.llEmpty.visibility == View.VISIBLE }
            assertEquals(View.GONE, a.binding.rvOrders.visibility)
            assertNull(a.binding.rvOrders.adapter)
        }
        // open() cannot be used here because it waits for a request; with the server shut down the
        // call fails to connect, and that also ends in the empty state.
        server.shutdown()
        val failed = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        Thread.sleep(200)
        waitFor("empty state") { failed.binding.llEmpty.visibility == View.VISIBLE }
        assertNull(failed.binding.rvOrders.adapter)
    }
}
