/*
 * Checks what MineFragment shows and where its rows lead, opening MainActivity on tab 3 for each
 * scenario and reading the fragment's binding. The signed-in user comes either from writing the
 * user_info preferences directly or from a real password login. Storage cleanup is driven through
 * StorageCleanupDialog and polled with waitFor, because its scan and its delete finish
 * asynchronously. Customer service is checked end to end against a BackendServer whose URL goes
 * into SerialConfig, and the byte formatter is checked on its own.
 */
package com.albevex.hzgotz.mine

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import com.albevex.hzgotz.R
import com.albevex.hzgotz.login.AccountTestKit.waitFor
import com.albevex.hzgotz.login.PasswordLoginActivity
import backend.BackendServer
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import com.fh.lib_androidchatwootweb.ChatwootActivity
import com.albevex.hzgotz.splash.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        SerialConfig.backendBaseUrl = null
    }

    /**
     * Clears the preferences first, so fields left by an earlier login, such as member_status,
     * cannot leak into the new profile. The token is a fixed non-empty value.
     */
    private fun user(id: Long, guest: Boolean) {
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear()
            .putString("token", "t").putLong("user_id", id).putBoolean("is_guest", guest).commit()
    }

    /** A member exists only through the app's own path: the account PasswordLoginActivity holds. */
    private fun passwordMember() {
        val login = Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get()
        login.binding.cbAgree.isChecked = true
        login.binding.etAccount.setText("13120000001")
        login.binding.etPassword.setText("1478520")
        login.binding.btnPasswordSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openMine(): Pair<MainActivity, MineFragment> {
        val intent = Intent(app, MainActivity::class.java).putExtra("selected_tab", 3)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /**
     * Advances the main looper by one second, running posted and delayed work that falls due in
     * that time.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun profileShowsMemberAndHidesGuestRows() {
        passwordMember()
        var b = openMine().second.binding
        // The member's nickname ends with the last five digits of the id: 13120000001 gives 00001.
        assertEquals("用户00001", b.tvNickname.text.toString())
        assertEquals(View.VISIBLE, b.tvVipTag.visibility)
        assertEquals(View.VISIBLE, b.rlOrderList.visibility)
        assertEquals(View.VISIBLE, b.rlCancelAccount.visibility)

        // A guest sees the guest label, and the VIP tag, order-list row and cancel-account row are
        // all hidden.
        user(88, guest = true)
        b = openMine().second.binding
        assertEquals("游客", b.tvNickname.text.toString())
        assertEquals(View.GONE, b.tvVipTag.visibility)
        assertEquals(View.GONE, b.rlOrderList.visibility)
        assertEquals(View.GONE, b.rlCancelAccount.visibility)

        // User id 0 is also shown as a guest, even when is_guest is false.
        user(0, guest = false)
        assertEquals("游客", openMine().second.binding.tvNickname.text.toString())
    }

    @Test
    fun cleanupReleasesCachedFileAndReportsIt() {
        // Writes a 2048-byte file inside a subfolder of the cache dir, so the scan must descend
        // into folders and should report 2.0 KB.
        val cached = File(app.cacheDir, "img/a.tmp").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val b = openMine().second.binding
        // The clear button stays disabled until the storage scan finishes, so its enabled state
        // shows that the scan is done.
        waitFor("storage scan") { b.tvClearStorage.isEnabled }
        assertTrue(b.tvStorageSummary.text.toString(), b.tvStorageSummary.text.startsWith("缓存 2.0 KB · 应用数据 "))

        b.tvClearStorage.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is StorageCleanupDialog && dialog.isShowing)
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals("2.0 KB", text(R.id.tv_cleanup_total))
        assertEquals("1 个缓存文件", text(R.id.tv_cache_file_count))

        // After confirming, the dialog reports the freed total and zero remaining files. The cache
        // directory itself is kept; only its contents are deleted.
        dialog.findViewById<View>(R.id.btn_confirm_cleanup).performClick()
        waitFor("cleanup") { text(R.id.tv_dialog_title) == "清理完成" }
        assertEquals("2.0 KB", text(R.id.tv_cleanup_total))
        assertEquals("已清理 1 个缓存文件，保留数据未受影响", text(R.id.tv_cleanup_hint))
        assertEquals("0 个缓存文件", text(R.id.tv_cache_file_count))
        assertFalse(cached.exists())
        assertTrue(app.cacheDir.exists())
        assertEquals("缓存已清理", b.tvClearStorage.text.toString())

        later()
        // A second click on the same button now closes the dialog rather than starting another
        // cleanup.
        dialog.findViewById<View>(R.id.btn_confirm_cleanup).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cleanupWithNothingCachedJustCloses() {
        val b = openMine().second.binding
        waitFor("storage scan") { b.tvClearStorage.isEnabled }
        // With an empty cache the button already reads as cleared, and the dialog's confirm button
        // is labelled as done and only closes it.
        assertEquals("缓存已清理", b.tvClearStorage.text.toString())
        b.tvClearStorage.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val confirm = dialog.findViewById<TextView>(R.id.btn_confirm_cleanup)
        assertEquals("完成", confirm.text.toString())
        confirm.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aboutAndContactOpenWithTheirTitles() {
        val (main, mine) = openMine()
        mine.binding.rlAbout.performClick()
        // Robolectric records started activities instead of launching them, so each screen is
        // built here from the intent its row recorded.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("版本号：1.0.1", about.binding.versionName.text.toString())
        assertEquals("关于我们", about.findViewById<TextView>(R.id.actionTitle).text.toString())

        mine.binding.rlMessage.performClick()
        val contact = Robolectric.buildActivity(ContactActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("联系我们", contact.findViewById<TextView>(R.id.actionTitle).text.toString())
    }

    @Test
    fun privacyAndAgreementRowsOpenTheirPages() {
        val (main, mine) = openMine()
        mine.binding.rlPrivacy.performClick()
        val privacy = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        // The row passes the page address in the load_url extra, and WebViewActivity loads exactly
        // that address into its WebView.
        assertEquals("https://policy.example/app/privacy.html", privacy.getStringExtra("load_url"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, privacy).setup().get()
        assertEquals("https://policy.example/app/privacy.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // rlClean opens the user agreement page.
        mine.binding.rlClean.performClick()
        assertEquals("https://policy.example/app/user.html", shadowOf(main).nextStartedActivity.getStringExtra("load_url"))
    }

    @Test
    fun customerServiceOpensChatForUserAndFallsBackToRetry() {
        // This server is started only for this test and stopped in the finally block, since the
        // chat page needs a hash from it.
        val backend = BackendServer.start(0)
        try {
            SerialConfig.backendBaseUrl = backend.baseUrl()
            user(4321, guest = false)
            val (main, mine) = openMine()
            mine.binding.rlContact.performClick()
            // CustomerServiceActivity forwards to ChatwootActivity and finishes itself.
            val trampoline = Robolectric.buildActivity(CustomerServiceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val chatIntent = shadowOf(trampoline).nextStartedActivity
            assertEquals(ChatwootActivity::class.java.name, chatIntent.component!!.className)
            assertTrue(trampoline.isFinishing)

            val chat = Robolectric.buildActivity(ChatwootActivity::class.java, chatIntent).setup().get()
            val web = shadowOf(chat.findViewById<WebView>(com.fh.lib_androidchatwootweb.R.id.chatWebView))
            // The chat page is built asynchronously, so the test polls until HTML has been loaded
            // into the WebView.
            waitFor("chat page") { web.lastLoadDataWithBaseURL != null }
            val page = web.lastLoadDataWithBaseURL.data
            assertTrue(page.contains("var identifier = \"4321\";"))
            // The page must carry the hash that BackendServer.identifierHash computes for this
            // user id and the key passed here.
            assertTrue(page.contains(backend.identifierHash("4321", "geshizhuanhuan")))

            // Three minutes of clock time without a chat connection makes the screen switch to its
            // error view with a retry button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
            assertEquals(View.VISIBLE, chat.findViewById<View>(com.fh.lib_androidchatwootweb.R.id.chatErrorContainer).visibility)
            assertEquals(View.VISIBLE, chat.findViewById<View>(com.fh.lib_androidchatwootweb.R.id.retryButton).visibility)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun guestChatsUnderPersistentGuestId() {
        user(88, guest = true)
        // configuration is read without opening any screen. For a guest, its identifier is the
        // persistent guest id rather than the stored user id 88.
        val config = CustomerServiceActivity.configuration(app)
        assertEquals(com.fh.lib_androidchatwootweb.ChatwootUserContext.persistentGuestUserIdentifier(app), config.userContext!!.identifier)
        assertEquals("https://api-chat.example", config.apiBaseUrl)
    }

    @Test
    fun formatBytesPicksUnit() {
        // Negative sizes clamp to 0 B, and values below 1024 stay in bytes. Each unit step divides
        // by 1024 and keeps one decimal: 1536 / 1024 gives 1.5 KB. TB is the largest unit, so 2^50
        // bytes shows as 1024.0 TB.
        assertEquals("0 B", AppStorageManager.formatBytes(-5))
        assertEquals("1023 B", AppStorageManager.formatBytes(1023))
        assertEquals("1.5 KB", AppStorageManager.formatBytes(1536))
        assertEquals("1.0 MB", AppStorageManager.formatBytes(1L shl 20))
        assertEquals("1024.0 TB", AppStorageManager.formatBytes(1L shl 50))
    }
}
