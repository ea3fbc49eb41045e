/*
 * Offers the graphics features to the UI. It passes Shizuku status, listeners, permission and
 * lifecycle calls straight to ShizukuController. It routes each SupportedGame either to
 * ArenaBreakoutGraphicsApplier or to its own PeaceElite logic. Every file and command call blocks,
 * so both public suspend functions switch to Dispatchers.IO. The controller and the
 * GameConfigStore are shared by both games.
 */
package com.ralvaro.gamegraphics

import android.content.Context
import android.content.Intent
import com.ralvaro.gamegraphics.data.ArenaBreakoutGraphicsApplier
import com.ralvaro.gamegraphics.data.GameConfigStore
import com.ralvaro.gamegraphics.data.PeaceEliteGraphicsConfig
import com.ralvaro.gamegraphics.model.CommandResult
import com.ralvaro.gamegraphics.model.SupportedGame
import com.ralvaro.gamegraphics.shizuku.GameCommands
import com.ralvaro.gamegraphics.shizuku.ShizukuController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry point of the graphics library: Shizuku state for the UI, plus the check and the write of
 * the supported games' graphics configs through the privileged service.
 */
class GameGraphicsSdk(context: Context) {
    /**
     * Only the application context is kept, so this object holds no reference to an Activity.
     */
    private val appContext = context.applicationContext
    private val shizuku = ShizukuController(appContext)
    private val configStore = GameConfigStore(appContext)
    /**
     * The applier uses the same controller and backup store as the PeaceElite path here.
     */
    private val arenaBreakout = ArenaBreakoutGraphicsApplier(shizuku, configStore)

    val shizukuStatus: ShizukuStatus get() = shizuku.status

    fun addShizukuStatusListener(listener: ShizukuStatusListener) = shizuku.addListener(listener)

    fun removeShizukuStatusListener(listener: ShizukuStatusListener) = shizuku.removeListener(listener)

    /**
     * start must come before status reflects the real Shizuku state; close undoes it.
     */
    fun start() = shizuku.start()

    fun close() = shizuku.close()

    fun requestShizukuPermission() = shizuku.requestPermission()

    /** Opens the Shizuku app; false when it is not installed or has no launcher. */
    fun openShizukuManager(): Boolean {
        val intent = appContext.packageManager.getLaunchIntentForPackage(ShizukuController.MANAGER_PACKAGE)
            ?: return false
        // The application context needs NEW_TASK to start an activity; a throw from startActivity
        // turns into false.
        return runCatching { appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.isSuccess
    }

    suspend fun isGraphicsApplied(game: SupportedGame): Boolean = withContext(Dispatchers.IO) {
        when (game) {
            SupportedGame.ArenaBreakout -> arenaBreakout.isApplied()
            SupportedGame.PeaceElite -> isPeaceEliteApplied()
            else -> false
        }
    }

    suspend fun applyGraphics(game: SupportedGame): CommandResult = withContext(Dispatchers.IO) {
        when (game) {
            SupportedGame.ArenaBreakout -> arenaBreakout.unlock()
            SupportedGame.PeaceElite -> applyPeaceElite()
            else -> CommandResult(126, "${game.displayName} 暂不支持画质写入")
        }
    }

    private fun isPeaceEliteApplied(): Boolean {
        val userCustom = shizuku.readFile(PeaceEliteGraphicsConfig.USER_CUSTOM_PATH)
        // isSuccess means content is non-null, so the !! here cannot fail. Both files must show
        // the settings before this returns true.
        if (!userCustom.isSuccess || !PeaceEliteGraphicsConfig.isApplied(userCustom.content!!)) return false
        val persistent = shizuku.readFile(PeaceEliteGraphicsConfig.PERSISTENT_CAPABILITIES_PATH)
        return persistent.isSuccess && PeaceEliteGraphicsConfig.arePersistentCapabilitiesApplied(persistent.content!!)
    }

    /**
     * Force-stops the game, patches UserCustom.ini and writes EnjoyCJZC.ini from it, then reads
     * both back. A failed write or check puts the original UserCustom.ini back. Without read
     * access the replacement files are installed instead.
     */
    private fun applyPeaceElite(): CommandResult {
        // If the force-stop fails, its result is returned as is and no file is read or written.
        val stop = shizuku.execute(GameCommands.forceStopPeaceElite())
        if (!stop.isSuccess) return stop

        val original = shizuku.readFile(PeaceEliteGraphicsConfig.USER_CUSTOM_PATH)
        // Exit code 13 (no read access) switches to installing the prebuilt replacement files
        // instead of patching.
        if (original.exitCode == PERMISSION_DENIED) return installPeaceEliteReplacement()
        if (!original.isSuccess) return CommandResult(original.exitCode, original.output)
        val content = original.content!!
        // The backup is taken before any write; the store keeps only the first copy, so running
        // apply again cannot overwrite the untouched original.
        configStore.savePeaceEliteUserCustomBackup(content)

        val updated = try {
            PeaceEliteGraphicsConfig.applyTo(content)
        } catch (error: IllegalArgumentException) {
            // A format error returns code 22 before anything has been written, so no restore is
            // needed.
            return CommandResult(22, error.message ?: "和平精英配置格式异常")
        }
        val write = shizuku.writeFile(PeaceEliteGraphicsConfig.USER_CUSTOM_PATH, updated)
        if (!write.isSuccess) return restoreUserCustom(content, write)
        val persistent = shizuku.writeFile(
            PeaceEliteGraphicsConfig.PERSISTENT_CAPABILITIES_PATH,
            PeaceEliteGraphicsConfig.persistentCapabilitiesFor(updated)
        )
        if (!persistent.isSuccess) return restoreUserCustom(content, persistent)
        // The read-back through isPeaceEliteApplied is the final gate; it returns 0 only if both
        // files check out.
        if (isPeaceEliteApplied()) return CommandResult(0, "")
        return restoreUserCustom(content, CommandResult(1, "写入后校验失败"))
    }

    /**
     * Only UserCustom.ini is rewritten with the original bytes; the exit code of the failure is
     * kept. A blank failure output becomes the default message, with a suffix that says whether
     * the restore worked.
     */
    private fun restoreUserCustom(original: ByteArray, failure: CommandResult): CommandResult {
        val restored = shizuku.writeFile(PeaceEliteGraphicsConfig.USER_CUSTOM_PATH, original).isSuccess
        val base = failure.output.ifBlank { "和平精英画质配置写入失败" }
        return CommandResult(failure.exitCode, if (restored) "$base，已恢复原配置" else "$base，且原配置恢复失败")
    }

    private fun installPeaceEliteReplacement(): CommandResult {
        val install = shizuku.installPeaceEliteReplacement(
            PeaceEliteGraphicsConfig.replacementUserCustom(),
            PeaceEliteGraphicsConfig.persistentCapabilities
        )
        if (!install.isSuccess) return install
        if (isPeaceEliteApplied()) return CommandResult(0, "")
        // If the replacement installs but fails the check, the service restores the original files
        // and code 1 reports which way the rollback went.
        val rollback = shizuku.restorePeaceEliteOriginal()
        return CommandResult(
            1,
            if (rollback.isSuccess) "替代配置校验失败，已恢复和平精英原配置" else "替代配置校验失败，且原配置自动恢复失败"
        )
    }

    private companion object {
        const val PERMISSION_DENIED = 13
    }
}
