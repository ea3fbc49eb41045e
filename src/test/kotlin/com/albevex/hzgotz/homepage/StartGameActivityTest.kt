package com.albevex.hzgotz.homepage

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.albevex.hzgotz.R
import com.albevex.hzgotz.performance.OptimizationDataStore
import com.albevex.hzgotz.splash.MainActivity
import com.ralvaro.gamegraphics.TempDirPrivilegedService.Companion.ARENA_DIR
import com.ralvaro.gamegraphics.TempDirPrivilegedService.Companion.PEACE_DIR
import com.ralvaro.gamegraphics.data.ArenaBreakoutGraphicsConfig
import com.ralvaro.gamegraphics.data.PeaceEliteGraphicsConfig
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shizuku.ShizukuStandIn

@RunWith(RobolectricTestRunner::class)
class StartGameActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the highest directory each place call had to create, so a recursive delete removes
     * everything it made and nothing that already existed.
     */
    private val placed = mutableListOf<File>()
    /**
     * Controllers of every opened activity, destroyed in tearDown unless a test already removed
     * its own.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    private var standIn: ShizukuStandIn? = null

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        standIn?.detach()
        idle()
        placed.forEach { it.deleteRecursively() }
    }

    /** Puts a game's config file at its device path, as the game leaves it; tearDown removes the folders made. */
    private fun place(path: String, text: String) {
        // Climbs until the next level up exists. For a/b/c/file with only a present, top ends at
        // a/b and is recorded; if the parent already exists, top is that parent and nothing is
        // recorded.
        var top = File(path).parentFile!!
        while (!top.parentFile!!.exists()) top = top.parentFile!!
        if (!top.exists()) placed += top
        File(path).apply { parentFile!!.mkdirs() }.writeText(text)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(game: String): StartGameActivity {
        val intent = Intent(app, StartGameActivity::class.java)
            .putExtra("extra_game_name", game).putExtra("extra_function_name", "超高清 120帧")
        // setup plus idle lets posted start-up work, such as the permission check, run before the
        // test reads the screen.
        return Robolectric.buildActivity(StartGameActivity::class.java, intent).setup().also { opened += it }.get()
            .also { idle() }
    }

    private fun install(pkg: String, launcher: Boolean = true) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        // With launcher = false the package is installed but has no MAIN/LAUNCHER activity to
        // start.
        if (!launcher) return
        val main = ComponentName(pkg, "$pkg.MainActivity")
        pm.addActivityIfNotPresent(main)
        // The MAIN/LAUNCHER filter makes the package's launch intent resolve to this activity.
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    // throttleClick ignores taps within 500 ms, so the clock moves on before each one.
    private fun click(view: View?) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The !! fails the test at once if the view id is not on the current screen or dialog.
        view!!.performClick()
        idle()
    }

    private fun StartGameActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Each step of the permission flow opens a new dialog, so the latest one is the one to click.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The 5 s deadline is wall-clock time, since the awaited work runs on other threads.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun launchOnlyGamesStartDirectly() {
        val honor = open("王者荣耀")
        assertEquals("直接启动游戏", honor.text(R.id.tv_save_action))
        assertEquals("无需授权", honor.text(R.id.btn_apply_permission))
        click(honor.findViewById(R.id.tv_save_action))
        // No package is installed, so the direct start reports that the game was not found.
        assertEquals("未找到 王者荣耀 安装包", ShadowToast.getTextOfLatestToast())

        install("com.tencent.lolm")
        val lol = open("英雄联盟手游")
        click(lol.findViewById(R.id.tv_save_action))
        assertEquals("已启动 英雄联盟手游", ShadowToast.getTextOfLatestToast())
        // The started intent targets the installed package.
        assertEquals("com.tencent.lolm", shadowOf(lol).nextStartedActivity.component?.packageName)
    }

    @Test
    fun withoutShizukuSaveAsksForItAndTheInstallFallsBackToTheDownloadPage() {
        val activity = open("暗区突围")
        assertEquals("申请权限", activity.text(R.id.btn_apply_permission))
        assertEquals("待授权", activity.text(R.id.tv_style_value))
        click(activity.findViewById(R.id.tv_save_action))
        // Without the Shizuku package, saving stops and asks for Shizuku to be installed.
        assertEquals("请先安装 Shizuku", ShadowToast.getTextOfLatestToast())

        click(activity.findViewById(R.id.btn_apply_permission))
        click(dialog().findViewById(R.id.btn_continue_apply))
        val force = dialog()
        assertTrue(force.findViewById<TextView>(R.id.tv_force_permission_steps)!!.text.contains("【开启权限】"))
        click(force.findViewById(R.id.btn_enable_permission))
        val installDialog = dialog()
        assertTrue(installDialog.findViewById<View>(R.id.btn_install_now) != null)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        click(installDialog.findViewById(R.id.btn_install_now))
        // No Shizuku APK ships in the assets, so the download page opens instead.
        assertEquals("未检测到 Shizuku，已为你打开下载页面", ShadowToast.getTextOfLatestToast())
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://shizuku.rikka.app/download/", page.dataString)
    }

    /** Through the permission dialogs to the stand-in's request, answered yes. */
    private fun grant(activity: StartGameActivity) {
        // The Shizuku package is installed, so the button offers authorisation instead of an
        // install.
        assertEquals("去授权", activity.text(R.id.btn_apply_permission))
        click(activity.findViewById(R.id.btn_apply_permission))
        click(dialog().findViewById(R.id.btn_continue_apply))
        click(dialog().findViewById(R.id.btn_enable_permission))
        assertEquals(1, standIn!!.pendingPermissionRequests)
        standIn!!.answerPermissionRequest(true)
        waitFor("ready") { activity.text(R.id.btn_apply_permission) == "已就绪" }
        assertEquals("Shizuku 授权成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Untouched contents of the game's UserCustom.ini, also compared later with the saved backup.
     */
    private val userCustom = "[UserCustom DeviceProfile]\n[BackUp DeviceProfile]\n"

    /** Shizuku and Peace Elite installed, the game's config in place, its screen open with permission granted. */
    private fun readyPeaceElite(): StartGameActivity {
        install("moe.shizuku.privileged.api", launcher = false)
        install("com.tencent.tmgp.pubgmhd")
        place(PEACE_DIR + "UserCustom.ini", userCustom)
        // The stand-in runs the app's own PrivilegedService; its `am force-stop` is stubs/bin/am.
        standIn = ShizukuStandIn(app).apply { attach() }
        return open("和平精英").also { peace ->
            grant(peace)
            // The first check finds the untouched config and reports it as not unlocked.
            waitFor("check") { peace.text(R.id.tv_style_value) == "未解锁" }
        }
    }

    @Test
    fun leavingWhileSavingNeitherWritesNorRecords() {
        val peace = readyPeaceElite()
        // The clock moves 1 s so the throttle accepts the tap; the activity is then destroyed
        // without idling, and is removed from opened so tearDown does not destroy it twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        peace.findViewById<View>(R.id.tv_save_action)!!.performClick()
        opened.removeAt(opened.lastIndex).pause().stop().destroy()
        // About a second of polling gives any background save time to finish; the latest toast is
        // still the grant toast, the file is unchanged and no record exists.
        repeat(40) { idle(); Thread.sleep(25) }
        assertEquals("Shizuku 授权成功", ShadowToast.getTextOfLatestToast())
        assertEquals(userCustom, File(PEACE_DIR + "UserCustom.ini").readText())
        assertTrue(OptimizationDataStore.allRecords(app).isEmpty())
    }

    @Test
    fun withShizukuBothGamesAreUnlockedKeptAndListedOnHome() {
        // The arena files exist before any screen opens; Engine.ini's MaxFPS=60 line must survive
        // unchanged in the backup.
        place(ARENA_DIR + "Engine.ini", "[SystemSettings]\nt.MaxFPS=60\n")
        place(ARENA_DIR + "GameUserSettings.ini", "[ScalabilityGroups]\n")
        place(ARENA_DIR + "UserDefineConfig.ini", "")
        val peace = readyPeaceElite()
        click(peace.findViewById(R.id.tv_save_action))
        waitFor("peace elite unlocked") { peace.text(R.id.tv_style_value) == "已解锁" }
        assertEquals("已解锁 和平精英 全部画质，启动游戏后生效", ShadowToast.getTextOfLatestToast())
        assertTrue(PeaceEliteGraphicsConfig.isApplied(File(PEACE_DIR + "UserCustom.ini").readBytes()))
        assertTrue(PeaceEliteGraphicsConfig.arePersistentCapabilitiesApplied(File(PEACE_DIR + "EnjoyCJZC.ini").readBytes()))
        assertEquals(userCustom, File(app.filesDir, "gamegraphics/originals/peace_elite_UserCustom.ini").readText())

        // Permission stays granted: the next screen is ready at once.
        val arena = open("暗区突围")
        waitFor("arena check") { arena.text(R.id.tv_style_value) == "未解锁" }
        click(arena.findViewById(R.id.tv_save_action))
        waitFor("arena unlocked") { arena.text(R.id.tv_style_value) == "极致画质和120FPS已解锁" }
        // The arena package is not installed, so the config is saved but the launch reports that
        // it is missing.
        assertEquals("配置保存成功，但未找到 暗区突围 安装包", ShadowToast.getTextOfLatestToast())
        assertTrue(ArenaBreakoutGraphicsConfig.isApplied(File(ARENA_DIR + "Engine.ini").readBytes()))
        assertEquals("[SystemSettings]\nt.MaxFPS=60\n", File(app.filesDir, "gamegraphics/originals/arena_breakout_Engine.ini").readText())

        // A second visit finds the config applied.
        val again = open("和平精英")
        waitFor("recheck") { again.text(R.id.tv_style_value) == "已解锁" }
        // Once the config is found applied, the save button offers to unlock again.
        assertEquals("重新解锁全部画质", again.text(R.id.tv_save_action))

        assertEquals(setOf("和平精英", "暗区突围"), OptimizationDataStore.appliedGames(app).map { it.gameName }.toSet())
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        idle()
        // Both saves were recorded, so the home page counts 2 applied games.
        assertEquals("2 款已应用", home.findViewById<TextView>(R.id.tv_guarded_game_count)!!.text.toString())
    }
}
