/*
 * Robolectric tests of the chat library: identifier normalisation and the stored guest id in
 * ChatwootUserContext, the identity-hash fetch and its cache in ChatwootIdentityHashProvider
 * against a BackendServer, and ChatwootActivity's WebView handling of new windows, a blank token
 * and a page that never becomes ready. launch builds the activity from
 * ChatwootActivity.createIntent, so the configuration arrives as callers send it. loaded reads the
 * HTML last passed to loadDataWithBaseURL, and the retry test counts distinct values of it. fetch
 * turns the callback API into a blocking call with a latch.
 */
package com.fh.lib_androidchatwootweb

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatwootTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(configuration: ChatwootConfiguration) =
        Robolectric.buildActivity(ChatwootActivity::class.java, ChatwootActivity.createIntent(app, configuration)).setup().get()

    /**
     * Null until the activity has put HTML into the chat WebView; the blank-token test relies on
     * that.
     */
    private fun ChatwootActivity.loaded() =
        shadowOf(findViewById<WebView>(R.id.chatWebView)).lastLoadDataWithBaseURL?.data

    private fun fetch(identifier: String, apiBaseUrl: String): Result<String> {
        // The latch waits on the test thread, so the callback is caught whichever thread delivers
        // it.
        val latch = CountDownLatch(1)
        var result: Result<String>? = null
        ChatwootIdentityHashProvider.fetchIdentifierHash(app, identifier, "proj", 5, apiBaseUrl) {
            result = it
            latch.countDown()
        }
        // await returns false on timeout, so a callback that never comes fails here instead of
        // hanging the test.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun identifiersAreNormalisedAndGuestIdIsKept() {
        // Trimming and dropping hyphens turns " ab-cd " into "abcd", forty x's are cut to 32
        // characters, and an input with nothing left gives null from the OrNull variant.
        assertEquals("abcd", ChatwootUserContext.normalizedIdentifier(" ab-cd "))
        assertEquals(32, ChatwootUserContext.normalizedIdentifier("x".repeat(40)).length)
        assertNull(ChatwootUserContext.normalizedIdentifierOrNull(" -- "))
        val guest = ChatwootUserContext.persistentGuestUserIdentifier(app)
        // The first call creates and stores "user_" plus 12 lowercase hex characters; the second
        // must return that same stored value.
        assertTrue(guest, guest.matches(Regex("user_[0-9a-f]{12}")))
        assertEquals(guest, ChatwootUserContext.persistentGuestUserIdentifier(app))
    }

    @Test
    fun identityHashIsFetchedOnceAndCachedPerApiBase() {
        val backend = BackendServer.start(0)
        val base = backend.baseUrl()
        assertFalse(ChatwootIdentityHashProvider.hasCachedIdentifierHash(app, "42", "proj", base))
        // The fetched hash must equal what BackendServer computes for identifier 42 and project
        // proj.
        assertEquals(backend.identifierHash("42", "proj"), fetch("42", base).getOrThrow())
        // With the backend stopped, every later success can only come from the cache.
        backend.stop()
        // A base with a trailing slash counts as the same base for the cache.
        assertTrue(ChatwootIdentityHashProvider.hasCachedIdentifierHash(app, "42", "proj", "$base/"))
        assertEquals(backend.identifierHash("42", "proj"), fetch("42", base).getOrThrow())
        assertFalse(ChatwootIdentityHashProvider.hasCachedIdentifierHash(app, "43", "proj", base))
        // An uncached identifier with the server down fails rather than reusing 42's hash.
        assertTrue(fetch("43", base).isFailure)
    }

    @Test
    fun pageOpenedInANewWindowGoesToTheBrowser() {
        val chat = launch(ChatwootConfiguration(websiteToken = "t"))
        val page = chat.findViewById<WebView>(R.id.chatWebView)
        val transport = page.WebViewTransport()
        // Builds the message a WebView passes when a page asks for a new window; onCreateWindow
        // must claim it and put a WebView into the transport.
        val message = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        assertTrue(shadowOf(page).webChromeClient!!.onCreateWindow(page, false, true, message))
        val popup = transport.webView
        // The popup's client takes over the URL and the chat activity sends it out as ACTION_VIEW.
        assertTrue(shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, "https://help.example/faq"))
        val next = shadowOf(chat).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://help.example/faq", next.dataString)
    }

    @Test
    fun blankWebsiteTokenShowsInvalidTokenWithoutRetry() {
        // A token of only spaces counts as blank: the error shows with the retry button hidden and
        // nothing is loaded.
        val chat = launch(ChatwootConfiguration(websiteToken = "  "))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chatErrorContainer).visibility)
        assertEquals("客服配置缺失，请联系管理员。", chat.findViewById<TextView>(R.id.chatErrorMessage).text.toString())
        assertEquals(View.GONE, chat.findViewById<View>(R.id.retryButton).visibility)
        assertNull(chat.loaded())
    }

    @Test
    fun pageNeverReadyIsRetriedThreeTimesThenShowsRetry() {
        val looper = shadowOf(Looper.getMainLooper())
        val chat = launch(ChatwootConfiguration(websiteToken = "t", timeoutIntervalSeconds = 1))
        // A set keeps only distinct HTML, so it grows only when a reload produces different page
        // data.
        val loads = mutableSetOf(chat.loaded()!!)
        repeat(3) {
            // With a 1 s timeout, each 1.9 s step passes one timeout and one reload, so 4 entries
            // mean the first load plus three automatic retries.
            looper.idleFor(Duration.ofMillis(1900))
            loads += chat.loaded()!!
        }
        assertEquals(4, loads.size)
        // One more second lets the fourth load time out with no retries left, which shows the
        // error and the retry button.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chatErrorContainer).visibility)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.retryButton).visibility)
        looper.idleFor(Duration.ofSeconds(5))
        // Five more seconds add no new page, so automatic retries have stopped.
        assertEquals(4, (loads + chat.loaded()!!).size)

        // A manual retry loads once more and is not retried automatically.
        chat.findViewById<View>(R.id.retryButton).performClick()
        // The progress bar shows while the manual load runs.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chatProgressBar).visibility)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.chatErrorContainer).visibility)
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(5, (loads + chat.loaded()!!).size)
    }
}
