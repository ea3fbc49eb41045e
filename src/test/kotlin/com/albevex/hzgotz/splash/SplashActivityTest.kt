/*
 * Robolectric tests of SplashActivity's launch path: the first-run consent dialog, consent stored
 * in the "isPlace" preferences, a JSON config fetched from SerialConfig.backendBaseUrl and copied
 * into SerialConfig, then a route to LoginActivity or MainActivity, or a plain finish. Each test
 * sets backendBaseUrl to a BackendServer or a MockWebServer before the splash fetches, and
 * tearDown clears it and stops the mock server. outcome pumps the main looper until the splash
 * starts a screen or finishes, so callers assert on one intent or on null. The last tests check
 * CustomDialog's theme and the consent link opening WebViewActivity.
 */
package com.albevex.hzgotz.splash

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.albevex.hzgotz.R
import com.albevex.hzgotz.dial.CustomDialog
import com.albevex.hzgotz.login.LoginActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new test instance for every test, so each test gets its own server and its
     * own response queue.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // SerialConfig is reached without an instance, so this URL is shared state; clearing it
        // keeps a later test from reaching this test's stopped server.
        SerialConfig.backendBaseUrl = null
        server.shutdown()
    }

    /**
     * status 2 and versionStatus 5 differ on purpose, so
     * versionStatusReplacesStatusOnlyForTheAppsVersion can tell which one the splash copies into
     * SerialConfig.adFlag.
     */
    private fun config(version: String) =
        """{"code":200,"msg":"ok","data":{"version":"$version","versionNote":"","pathUrl":"","status":2,
        "versionStatus":5,"adId":"","splashAd":"","rewardAd":"","feedAd":"","screenAd":"","adNum":3,"zfbFlag":1,"wxFlag":0}}"""

    /**
     * Each call queues exactly one response, so a test that launches the splash twice calls this
     * twice.
     */
    private fun serve(body: String, status: Int = 200) {
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))
        SerialConfig.backendBaseUrl = server.url("/").toString()
    }

    /**
     * Writes the same "agree"="yes" pair that clicking ok stores, so launch skips the consent
     * dialog; commit writes synchronously before returning.
     */
    private fun consentStored() =
        app.getSharedPreferences("isPlace", Context.MODE_PRIVATE).edit().putString("agree", "yes").commit()

    /**
     * setup() runs the activity through create, start and resume, so the dialog or the fetch it
     * begins there has already started when this returns.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Waits until the splash opens a screen (its intent) or only finishes (null). */
    private fun outcome(a: SplashActivity): Intent? {
        // Real-time deadline rather than looper time, since the mock server answers over a real
        // socket.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            // Runs every main-looper task that is due, letting a posted result route or finish the
            // splash.
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(a).nextStartedActivity?.let { return it }
            // Finishing with no screen started is the outcome the failure tests expect as null.
            if (a.isFinishing) return shadowOf(a).nextStartedActivity
            Thread.sleep(10)
        }
        fail("splash neither routed nor finished")
        return null
    }

    @Test
    fun agreeStoresConsentFetchesConfigAndRoutesToLogin() {
        // The asserts below expect this server's config to carry zfbFlag 1, wxFlag 1 and adNum 3;
        // config() is not used here.
        val backend = BackendServer.start(0)
        try {
            SerialConfig.backendBaseUrl = backend.baseUrl()
            val a = launch()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // Clicking ok stores consent and lets the splash go on to fetch and route, as the
            // stored-consent tests do with no dialog at all.
            dialog.findViewById<TextView>(R.id.ok)!!.performClick()

            assertEquals(LoginActivity::class.java.name, outcome(a)!!.component!!.className)
            assertEquals("yes", app.getSharedPreferences("isPlace", Context.MODE_PRIVATE).getString("agree", ""))
            assertEquals(1, SerialConfig.zfbFlag)
            assertEquals(1, SerialConfig.wxFlag)
            assertEquals(3, SerialConfig.adNum)
        } finally {
            // Stopped in finally so the server is closed even when an assertion fails.
            backend.stop()
        }
    }

    @Test
    fun dialogWithoutLayoutKeepsItsThemeAndShowsTheCallersView() {
        // The launched splash only supplies an activity context; CustomDialog gets no layout
        // resource, only this view.
        val content = TextView(launch())
        val dialog = CustomDialog(content.context, R.style.customDialog)
        dialog.setContentView(content)
        dialog.show()
        assertTrue(dialog.isShowing)
        val background = TypedValue()
        // With resolveRefs false, a reference attribute is not followed, so data holds the
        // resource id of transparent rather than a colour value.
        dialog.context.theme.resolveAttribute(android.R.attr.windowBackground, background, false)
        assertEquals(android.R.color.transparent, background.data)
    }

    @Test
    fun disagreeClosesTheApp() {
        val a = launch()
        // Cancel must finish without writing consent, so the read below falls back to its default
        // empty string.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancel)!!.performClick()
        assertTrue(a.isFinishing)
        assertEquals("", app.getSharedPreferences("isPlace", Context.MODE_PRIVATE).getString("agree", ""))
    }

    @Test
    fun storedConsentAndGuestTokenSkipDialogAndRouteToMain() {
        consentStored()
        // A guest token in "user_info" plus stored consent is what sends the splash to
        // MainActivity instead of LoginActivity.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
            .putString("token", "t1").putBoolean("is_guest", true).commit()
        serve(config("101"))
        val a = launch()
        // No dialog was shown in this test; Robolectric resets the latest dialog between tests.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, outcome(a)!!.component!!.className)
        // takeRequest returns the first request the server got: the config path with channel_id
        // official.
        assertEquals("/api/get-json-file?channel_id=official", server.takeRequest().path)
    }

    @Test
    fun versionStatusReplacesStatusOnlyForTheAppsVersion() {
        consentStored()
        serve(config("101"))
        outcome(launch())
        // With version "101", which this test expects to be the app's own, versionStatus 5
        // replaces status; with "100" the plain status 2 is kept.
        assertEquals(5, SerialConfig.adFlag)
        serve(config("100"))
        outcome(launch())
        assertEquals(2, SerialConfig.adFlag)
    }

    @Test
    fun non200BadCodeAndUnreachableServerFinishTheSplash() {
        consentStored()
        // A 500 reply, a 200 reply carrying code 404, and no server at all must each finish the
        // splash with no screen started.
        serve("", 500)
        assertNull(outcome(launch()))
        serve("""{"code":404,"msg":"未知渠道","data":null}""")
        assertNull(outcome(launch()))
        // The URL set by serve still points at the closed port, so the third launch cannot
        // connect.
        server.shutdown()
        assertNull(outcome(launch()))
    }

    @Test
    fun consentLinkOpensWebPageWithItsTitle() {
        val a = launch()
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content)!!
        val text = content.text as Spanned
        // The span is looked up at the first character of the quoted link text; single() also
        // asserts exactly one clickable span covers it.
        val at = text.indexOf("《隐私政策》")
        text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(content)

        val intent = shadowOf(a).nextStartedActivity
        assertEquals("https://privacy.example/privacy.html", intent.getStringExtra("load_url"))
        // Building WebViewActivity from the captured intent checks that the "load_url" extra is
        // what the page actually loads.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://privacy.example/privacy.html", shadowOf(web.binding.webView).lastLoadedUrl)
        // The title is fed by hand to show the activity copies the page title into the toolbar's
        // action title.
        shadowOf(web.binding.webView).webChromeClient.onReceivedTitle(web.binding.webView, "隐私政策")
        assertEquals("隐私政策", web.toolbarBinding.actionTitle.text.toString())
    }
}
