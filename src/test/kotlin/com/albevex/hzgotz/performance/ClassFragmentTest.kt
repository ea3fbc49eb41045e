/*
 * Tests ClassFragment, the tab at index 1 of MainActivity, together with GameSelectionActivity,
 * which returns the chosen game as an activity result. Robolectric records started activities
 * rather than running them. So pickGame builds the picker from the recorded request, clicks a row
 * and hands the picker's result back to MainActivity by hand. The chosen game drives the strategy
 * buttons, tuning values and advanced rows, which are stored per game and restored when the tab is
 * built again. The apply button branches on the sign-in state read through MemberAccess: guest,
 * signed-in non-member or member.
 */
package com.albevex.hzgotz.performance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.albevex.hzgotz.R
import com.albevex.hzgotz.homepage.StartGameActivity
import com.albevex.hzgotz.login.LoginActivity
import com.albevex.hzgotz.login.PasswordLoginActivity
import com.albevex.hzgotz.pay.MemberAccess
import com.albevex.hzgotz.pay.MemberCenterActivity
import com.albevex.hzgotz.splash.MainActivity
import com.albevex.hzgotz.splash.SerialConfig
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Listed in the picker's row order, so each game's index here is the index of its row.
     */
    private val games = listOf("和平精英", "暗区突围", "王者荣耀", "英雄联盟手游")
    /**
     * Only the WeChat-login test starts a server, so teardown stops one only if it was set.
     */
    private var server: BackendServer? = null

    @After
    fun tearDown() {
        server?.stop()
        SerialConfig.backendBaseUrl = null
    }

    /**
     * Runs main-looper work that falls due within the given number of seconds, one by default.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun openOptimize(): Pair<MainActivity, ClassFragment> {
        val intent = Intent(app, MainActivity::class.java).putExtra("selected_tab", 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<ClassFragment>().single()
    }

    /** Opens the picker from the page, picks [game] there and hands the result back to the page. */
    private fun pickGame(activity: MainActivity, page: ClassFragment, game: String) {
        idle()
        page.binding.btnSelectGame.performClick()
        // The tab starts the picker for a result, and the request's intent is what the picker is
        // built from.
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(GameSelectionActivity::class.java, request.intent).setup().get()
        picker.binding.allGamesContainer.getChildAt(games.indexOf(game)).performClick()
        picker.binding.btnConfirmSelection.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Delivers the picker's result intent to MainActivity, as if the picker had finished.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()
    }

    /**
     * Finds the one row whose checkbox drawable was created from the selected mipmap. single fails
     * if no row is checked or more than one is.
     */
    private fun checkedGame(picker: GameSelectionActivity): String {
        val rows = picker.binding.allGamesContainer
        return games.filterIndexed { i, _ ->
            val icon = rows.getChildAt(i).findViewById<ImageView>(R.id.iv_game_checkbox)
            shadowOf(icon.drawable).createdFromResId == R.mipmap.game_selected
        }.single()
    }

    private fun dialogOptions(): List<TextView> {
        val options = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.options_container)
        // Takes the value label of each option row, in the order shown.
        return (0 until options.childCount).map { options.getChildAt(it).findViewById(R.id.tv_option_value) }
    }

    /** Opens the value dialog with [selector], picks [value] and confirms. */
    private fun chooseValue(selector: View, value: String) {
        selector.performClick()
        // Clicks the row that holds the label, not the label itself; single fails if the value is
        // not offered.
        val option = dialogOptions().single { it.text == value }
        (option.parent as View).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
    }

    private fun advancedRow(page: ClassFragment, index: Int) = page.binding.advancedSettingsContainer.getChildAt(index)

    private fun guestLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.cbAgree.isChecked = true
        login.binding.btnGuestLogin.performClick()
        idle()
    }

    /**
     * Signs in with the held account, which makes the user a member.
     */
    private fun passwordMemberLogin() {
        val login = Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get()
        login.binding.cbAgree.isChecked = true
        login.binding.etAccount.setText("13120000001")
        login.binding.etPassword.setText("1478520")
        login.binding.btnPasswordSubmit.performClick()
        idle()
    }

    /** A new user signed in over WeChat: the backend stand-in makes the account, without membership. */
    private fun wechatLogin() {
        server = BackendServer.start(0)
        SerialConfig.backendBaseUrl = server!!.baseUrl()
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The login screen is built first, so it is listening when the WX_AUTH_RESULT broadcast
        // carrying the code arrives.
        app.sendBroadcast(Intent("com.albevex.human.WX_AUTH_RESULT").setPackage(app.packageName).putExtra("wx_code", "new-user"))
        val prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE)
        // The login finishes on another thread, so the token is polled for up to five seconds of
        // real time, idling the looper between checks. The assertion fails if the token never
        // appears.
        val end = System.currentTimeMillis() + 5000
        while (prefs.getString("token", "").isNullOrEmpty() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertFalse(prefs.getString("token", "").isNullOrEmpty())
    }

    @Test
    fun pickerReturnsGameRendersItsProfileAndIsRemembered() {
        val (activity, page) = openOptimize()
        pickGame(activity, page, "暗区突围")
        assertEquals("暗区突围", page.binding.tvSelectedGameTitle.text)
        assertEquals("暗区突围", page.binding.tvCurrentGameValue.text)
        // The game's defaults appear at once; for this game dynamic resolution starts on.
        assertEquals("开启", page.binding.tvDynamicResolutionValue.text)

        // The picker opens seeded with the current game.
        idle()
        page.binding.btnSelectGame.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(GameSelectionActivity::class.java, request.intent).setup().get()
        assertEquals("暗区突围", checkedGame(picker))

        // The next launch restores it.
        val (_, again) = openOptimize()
        assertEquals("暗区突围", again.binding.tvSelectedGameTitle.text)
    }

    @Test
    fun strategyButtonsStoreAndShowTheSelectedStrategy() {
        val (activity, page) = openOptimize()
        pickGame(activity, page, "暗区突围")
        val b = page.binding
        // This game starts on the balanced strategy. Picking quality marks that button and puts
        // the other buttons back to their own labels.
        assertEquals("已选择", b.tvBalancedStrategyState.text)
        b.btnQualityStrategy.performClick()
        assertEquals("已选择", b.tvQualityStrategyState.text)
        assertEquals("自动平衡", b.tvBalancedStrategyState.text)
        assertEquals("稳定高帧率", b.tvPerformanceStrategyState.text)

        val (_, again) = openOptimize()
        assertEquals("已选择", again.binding.tvQualityStrategyState.text)
    }

    @Test
    fun valueDialogStoresTuningAndAdvancedValuesPerGame() {
        val (activity, page) = openOptimize()
        pickGame(activity, page, "暗区突围")
        chooseValue(page.binding.selectorRenderScale, "80%")
        assertEquals("80%", page.binding.tvRenderScaleValue.text)
        val sharpen = advancedRow(page, 0)
        chooseValue(sharpen.findViewById(R.id.setting_selector), "100%")
        assertEquals("100%", sharpen.findViewById<TextView>(R.id.tv_setting_value).text)
        chooseValue(page.binding.selectorFrameLimit, "45 FPS")
        assertEquals("45 FPS", page.binding.tvTargetFpsValue.text)

        // Stored for that game only.
        val (host, again) = openOptimize()
        assertEquals("80%", again.binding.tvRenderScaleValue.text)
        assertEquals("100%", advancedRow(again, 0).findViewById<TextView>(R.id.tv_setting_value).text)
        // The game at index 2 starts with a 100% render scale and 50% in advanced row 0. Switching
        // to it therefore shows its own values, not the ones just chosen.
        pickGame(host, again, "王者荣耀")
        assertEquals("100%", again.binding.tvRenderScaleValue.text)
        assertEquals("50%", advancedRow(again, 0).findViewById<TextView>(R.id.tv_setting_value).text)
    }

    @Test
    fun withoutAGameEveryControlAsksForOne() {
        val (activity, page) = openOptimize()
        val b = page.binding
        // Thirteen named controls plus the 14 advanced rows. Without a game, each click must only
        // raise a toast and open neither a dialog nor a screen.
        val controls = listOf(
            b.btnQualityStrategy, b.btnPerformanceStrategy, b.btnBalancedStrategy, b.selectorFrameLimit,
            b.selectorRenderScale, b.selectorDynamicResolution, b.selectorEffectQuality, b.selectorThermalPolicy,
            b.selectorClarity, b.selectorFpsStability, b.selectorColorMode, b.selectorQuickThermal,
            b.btnApplyOptimization,
        ) + (0 until 14).map { advancedRow(page, it).findViewById<View>(R.id.setting_selector) }
        controls.forEach { control ->
            ShadowToast.reset()
            control.performClick()
            assertEquals("请先选择优化对象", ShadowToast.getTextOfLatestToast())
        }
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun eachGameStartsFromItsOwnDefaults() {
        // strategy state views, render scale, dynamic resolution, shadow detail (advanced row 1)
        val expected = mapOf(
            "和平精英" to listOf("performance", "90%", "开启", "中"),
            "暗区突围" to listOf("balanced", "100%", "开启", "高"),
            "王者荣耀" to listOf("performance", "100%", "关闭", "低"),
            "英雄联盟手游" to listOf("balanced", "100%", "关闭", "中"),
        )
        val (activity, page) = openOptimize()
        val b = page.binding
        expected.forEach { (game, values) ->
            pickGame(activity, page, game)
            // The selected strategy is read from whichever state label says selected; it counts as
            // quality when neither of the other two does.
            val selected = if (b.tvPerformanceStrategyState.text == "已选择") "performance" else if (b.tvBalancedStrategyState.text == "已选择") "balanced" else "quality"
            val shadow = advancedRow(page, 1).findViewById<TextView>(R.id.tv_setting_value).text.toString()
            assertEquals(game, values, listOf(selected, b.tvRenderScaleValue.text.toString(), b.tvDynamicResolutionValue.text.toString(), shadow))
        }
    }

    @Test
    fun frameRateOptionsFollowTheDisplayRate() {
        val expected = mapOf(
            60f to listOf("跟随屏幕", "30 FPS", "45 FPS", "60 FPS"),
            90f to listOf("跟随屏幕", "30 FPS", "45 FPS", "60 FPS", "90 FPS"),
            120f to listOf("跟随屏幕", "30 FPS", "45 FPS", "60 FPS", "90 FPS", "120 FPS"),
        )
        expected.forEach { (rate, options) ->
            val (activity, page) = openOptimize()
            // The refresh rate is set before a game is picked, and the frame limit defaults to the
            // display rate: 90 Hz gives 90 FPS, with options up to 90.
            shadowOf(activity.display).setRefreshRate(rate)
            pickGame(activity, page, "王者荣耀")
            assertEquals("${rate.toInt()} FPS", page.binding.tvFrameLimitValue.text)
            page.binding.selectorFrameLimit.performClick()
            assertEquals(options, dialogOptions().map { it.text.toString() })
            // Dismissed so that the next iteration's dialog lookup finds its own dialog.
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun guestGetsTheLoginDialogWhoseButtonLeadsToLogin() {
        guestLogin()
        val (activity, page) = openOptimize()
        pickGame(activity, page, "暗区突围")
        // A guest with a game picked gets the login dialog instead of starting the game.
        page.binding.btnApplyOptimization.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_go_login).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The guest session is left, so the login screen stays instead of forwarding back.
        assertFalse(MemberAccess.isGuest(app))
    }

    @Test
    fun signedInNonMemberGoesToTheMemberCenter() {
        wechatLogin()
        assertFalse(MemberAccess.isGuest(app))
        assertFalse(MemberAccess.isMember(app))
        val (activity, page) = openOptimize()
        pickGame(activity, page, "暗区突围")
        page.binding.btnApplyOptimization.performClick()
        // A signed-in account without membership is sent to the member center.
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun passwordMemberStartsTheGameWithStrategyAndFrameRate() {
        passwordMemberLogin()
        assertTrue(MemberAccess.isMember(app))
        val (activity, page) = openOptimize()
        pickGame(activity, page, "暗区突围")
        page.binding.btnPerformanceStrategy.performClick()
        page.binding.btnApplyOptimization.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StartGameActivity::class.java.name, started.component?.className)
        assertEquals("暗区突围", started.getStringExtra("extra_game_name"))
        // The function name joins the strategy label and the frame limit: 60 FPS under the default
        // 60 Hz display.
        assertEquals("性能优先 60 FPS", started.getStringExtra("extra_function_name"))
    }

    @Test
    fun memberAccessReadsTheStoredSignIn() {
        // Before any sign-in, neither guest nor member is reported.
        assertFalse(MemberAccess.isGuest(app))
        assertFalse(MemberAccess.isMember(app))
        guestLogin()
        assertTrue(MemberAccess.isGuest(app))
        assertFalse(MemberAccess.isMember(app))
    }
}
