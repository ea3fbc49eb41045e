/*
 * Switches the game's three Android config files (Engine.ini, GameUserSettings.ini,
 * UserDefineConfig.ini) to the settings produced by ArenaBreakoutGraphicsConfig, and checks
 * whether they are already in that state. unlock is the entry point: it force-stops the game and
 * reads all three files. It backs up the originals once, transforms all three in memory, then
 * writes them in a fixed order. It re-reads the files to verify the result. If any write or the
 * verification fails, rollbackAll rewrites every file with the bytes read at the start. When the
 * first read returns a permission-denied code, unlock switches to installing complete replacement
 * files through the controller.
 */
package com.ralvaro.gamegraphics.data

import com.ralvaro.gamegraphics.model.CommandResult
import com.ralvaro.gamegraphics.model.FileReadResult
import com.ralvaro.gamegraphics.shizuku.GameCommands
import com.ralvaro.gamegraphics.shizuku.ShizukuController

/**
 * Reads and writes files only through the Shizuku controller. The config store holds the one-time
 * backups of the three original files.
 */
class ArenaBreakoutGraphicsApplier(
    private val shizuku: ShizukuController,
    private val configStore: GameConfigStore
) {
    /**
     * Reports true only if all three files can be read and each passes its own
     * ArenaBreakoutGraphicsConfig check. Files are checked in order and the first failed read or
     * check stops the method, so later files are not read.
     */
    suspend fun isApplied(): Boolean {
        val engine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini")
        // The non-null assertion relies on a successful read always carrying content.
        if (!engine.isSuccess || !ArenaBreakoutGraphicsConfig.isApplied(engine.content!!)) return false
        val gameUserSettings = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini")
        if (!gameUserSettings.isSuccess || !ArenaBreakoutGraphicsConfig.areGameUserSettingsApplied(gameUserSettings.content!!)) return false
        val userDefine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini")
        return userDefine.isSuccess && ArenaBreakoutGraphicsConfig.areUserDefineSettingsApplied(userDefine.content!!)
    }

    suspend fun unlock(): CommandResult {
        // The game is stopped before anything is read or written. If stopping fails, its result is
        // returned as is and no file is touched.
        val stopResult = shizuku.execute(GameCommands.forceStopArenaBreakout())
        if (!stopResult.isSuccess) return stopResult

        val originalEngine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini")
        // Without read access the files cannot be patched, so full replacements are installed instead
        if (originalEngine.exitCode == PERMISSION_DENIED) return unlockWithoutReadAccess()
        // Any read failure other than code 13 returns that read's exit code and output. Nothing
        // has been written or backed up at this point.
        if (!originalEngine.isSuccess) return CommandResult(originalEngine.exitCode, originalEngine.output)

        val originalGameUserSettings = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini")
        if (!originalGameUserSettings.isSuccess) {
            return CommandResult(originalGameUserSettings.exitCode, originalGameUserSettings.output)
        }

        val originalUserDefine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini")
        if (!originalUserDefine.isSuccess) {
            return CommandResult(originalUserDefine.exitCode, originalUserDefine.output)
        }

        val engineContent = originalEngine.content!!
        val gameUserSettingsContent = originalGameUserSettings.content!!
        val userDefineContent = originalUserDefine.content!!

        // Each backup is saved only when none exists yet. A later unlock, which reads
        // already-patched files, therefore never replaces the copy taken before the first change.
        if (!configStore.hasArenaBreakoutGraphicsBackup()) {
            configStore.saveArenaBreakoutGraphicsBackup(engineContent)
        }
        if (!configStore.hasArenaBreakoutGameUserSettingsBackup()) {
            configStore.saveArenaBreakoutGameUserSettingsBackup(gameUserSettingsContent)
        }
        if (!configStore.hasArenaBreakoutUserDefineBackup()) {
            configStore.saveArenaBreakoutUserDefineBackup(userDefineContent)
        }

        // All three transformations run before any write. A format error in any file returns code
        // 22 with the exception message, or a fixed text when the message is null, and leaves
        // every file unchanged.
        val updatedEngine = try {
            ArenaBreakoutGraphicsConfig.applyTo(engineContent)
        } catch (throwable: Throwable) {
            return CommandResult(22, throwable.message ?: "暗区配置格式异常")
        }
        val updatedGameUserSettings = try {
            ArenaBreakoutGraphicsConfig.applyToGameUserSettings(gameUserSettingsContent)
        } catch (throwable: Throwable) {
            return CommandResult(22, throwable.message ?: "暗区游戏设置格式异常")
        }
        val updatedUserDefine = try {
            ArenaBreakoutGraphicsConfig.applyToUserDefineConfig(userDefineContent)
        } catch (throwable: Throwable) {
            return CommandResult(22, throwable.message ?: "暗区用户配置格式异常")
        }

        // Writes go Engine, GameUserSettings, UserDefine. A failure at any step rolls back all
        // three files, including ones not yet written. Those are rewritten with their own original
        // bytes, which leaves them as they were.
        val engineWriteResult = shizuku.writeFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini", updatedEngine)
        if (!engineWriteResult.isSuccess) {
            return writeFailureWithRollback(
                failureMessage = "画质配置写入失败",
                failure = engineWriteResult,
                originalEngine = engineContent,
                originalGameUserSettings = gameUserSettingsContent,
                originalUserDefine = userDefineContent
            )
        }
        val settingsWriteResult = shizuku.writeFile(
            "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini",
            updatedGameUserSettings
        )
        if (!settingsWriteResult.isSuccess) {
            return writeFailureWithRollback(
                failureMessage = "极致/120帧菜单配置写入失败",
                failure = settingsWriteResult,
                originalEngine = engineContent,
                originalGameUserSettings = gameUserSettingsContent,
                originalUserDefine = userDefineContent
            )
        }
        val userDefineWriteResult = shizuku.writeFile(
            "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini",
            updatedUserDefine
        )
        if (!userDefineWriteResult.isSuccess) {
            return writeFailureWithRollback(
                failureMessage = "极致/120帧用户配置写入失败",
                failure = userDefineWriteResult,
                originalEngine = engineContent,
                originalGameUserSettings = gameUserSettingsContent,
                originalUserDefine = userDefineContent
            )
        }

        // Success is reported only after re-reading shows all three files pass their checks. A
        // write that reports success but stores different content is caught here.
        val verifiedEngine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini")
        val verifiedGameUserSettings = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini")
        val verifiedUserDefine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini")
        if (
                verifiedEngine.isSuccess &&
                ArenaBreakoutGraphicsConfig.isApplied(verifiedEngine.content!!) &&
                verifiedGameUserSettings.isSuccess &&
                ArenaBreakoutGraphicsConfig.areGameUserSettingsApplied(verifiedGameUserSettings.content!!) &&
                verifiedUserDefine.isSuccess &&
                ArenaBreakoutGraphicsConfig.areUserDefineSettingsApplied(verifiedUserDefine.content!!)
        ) {
            return CommandResult(0, "")
        }

        // A failed verification restores all three originals and returns code 1. The message says
        // whether the restore worked and, if it did not, that the stored backups remain.
        val rollbackSucceeded = rollbackAll(
            originalEngine = engineContent,
            originalGameUserSettings = gameUserSettingsContent,
            originalUserDefine = userDefineContent
        )
        val message = if (rollbackSucceeded) {
            "写入后校验失败，已自动恢复写入前的三份暗区配置"
        } else {
            "写入后校验失败且自动恢复失败，原配置备份仍保留"
        }
        return CommandResult(1, message)
    }

    /**
     * Rolls back, then builds the message. It keeps the failing write's exit code. The write's own
     * output is preferred over failureMessage when it is non-blank.
     */
    private suspend fun writeFailureWithRollback(
        failureMessage: String,
        failure: CommandResult,
        originalEngine: ByteArray,
        originalGameUserSettings: ByteArray,
        originalUserDefine: ByteArray
    ): CommandResult {
        val rollbackSucceeded = rollbackAll(
            originalEngine = originalEngine,
            originalGameUserSettings = originalGameUserSettings,
            originalUserDefine = originalUserDefine
        )
        val baseMessage = failure.output.ifBlank { failureMessage }
        // If the rollback fails, the message is built from failureMessage alone, and the write's
        // output is dropped.
        val message = if (rollbackSucceeded) {
            "$baseMessage，已自动恢复写入前的三份暗区配置"
        } else {
            "$failureMessage 且自动恢复失败，原配置备份仍保留"
        }
        return CommandResult(failure.exitCode, message)
    }

    /**
     * All three writes are attempted even if an earlier one fails, because each result is stored
     * before the combined check. The method returns true only if every restore write succeeded.
     */
    private suspend fun rollbackAll(
        originalEngine: ByteArray,
        originalGameUserSettings: ByteArray,
        originalUserDefine: ByteArray
    ): Boolean {
        val engineRollback = shizuku.writeFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini", originalEngine)
        val settingsRollback = shizuku.writeFile(
            "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini",
            originalGameUserSettings
        )
        val userDefineRollback = shizuku.writeFile(
            "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini",
            originalUserDefine
        )
        return engineRollback.isSuccess && settingsRollback.isSuccess && userDefineRollback.isSuccess
    }

    /**
     * Used when Engine.ini cannot be read, so nothing can be patched or backed up. Three complete
     * replacement files are installed in a single controller call instead.
     */
    private suspend fun unlockWithoutReadAccess(): CommandResult {
        val installResult = shizuku.installArenaBreakoutReplacement(
            ArenaBreakoutGraphicsConfig.replacementEngine(),
            ArenaBreakoutGraphicsConfig.replacementGameUserSettings(),
            ArenaBreakoutGraphicsConfig.replacementUserDefineConfig()
        )
        // A failed install returns the controller's own result without any verification or
        // restore.
        if (!installResult.isSuccess) return installResult
        // Verification uses the same three reads and checks as unlock. Any read that fails counts
        // as a failed verification.
        val verifiedEngine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini")
        val verifiedGameUserSettings = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini")
        val verifiedUserDefine = shizuku.readFile("/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini")
        if (
                verifiedEngine.isSuccess &&
                ArenaBreakoutGraphicsConfig.isApplied(verifiedEngine.content!!) &&
                verifiedGameUserSettings.isSuccess &&
                ArenaBreakoutGraphicsConfig.areGameUserSettingsApplied(verifiedGameUserSettings.content!!) &&
                verifiedUserDefine.isSuccess &&
                ArenaBreakoutGraphicsConfig.areUserDefineSettingsApplied(verifiedUserDefine.content!!)
        ) {
            return CommandResult(0, "")
        }
        // On failed verification the controller's restoreArenaBreakoutOriginal is called instead
        // of rollbackAll, since this path has no original bytes in memory. The result is always
        // code 1, and the message says whether that restore worked.
        val rollback = shizuku.restoreArenaBreakoutOriginal()
        return CommandResult(
            1,
            if (rollback.isSuccess) "非 root 配置写入后校验失败，已恢复暗区突围原配置目录"
            else "非 root 配置写入后校验失败，且原配置目录自动恢复失败"
        )
    }

    private companion object {
        /**
         * Exit code from the first Engine.ini read that sends unlock to the replacement path
         * rather than treating the read as an error.
         */
        const val PERMISSION_DENIED = 13
    }
}
