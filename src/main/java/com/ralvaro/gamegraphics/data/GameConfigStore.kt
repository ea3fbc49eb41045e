/*
 * Keeps backups of game config files, one file per name, under a fixed folder in the app's private
 * files directory. Every save goes through a single rule: a file is written only if no backup with
 * that name exists.
 */
package com.ralvaro.gamegraphics.data

import android.content.Context
import java.io.File

/**
 * Keeps the first original of each game config file it is given, under the app's files
 * directory. A later save of the same file is ignored.
 */
class GameConfigStore(context: Context) {
    private val directory = File(context.applicationContext.filesDir, "gamegraphics/originals")

    fun hasArenaBreakoutGraphicsBackup(): Boolean = has(ARENA_ENGINE)

    fun saveArenaBreakoutGraphicsBackup(content: ByteArray) = save(ARENA_ENGINE, content)

    fun hasArenaBreakoutGameUserSettingsBackup(): Boolean = has(ARENA_GAME_USER_SETTINGS)

    fun saveArenaBreakoutGameUserSettingsBackup(content: ByteArray) = save(ARENA_GAME_USER_SETTINGS, content)

    fun hasArenaBreakoutUserDefineBackup(): Boolean = has(ARENA_USER_DEFINE)

    fun saveArenaBreakoutUserDefineBackup(content: ByteArray) = save(ARENA_USER_DEFINE, content)

    fun hasPeaceEliteUserCustomBackup(): Boolean = has(PEACE_USER_CUSTOM)

    fun savePeaceEliteUserCustomBackup(content: ByteArray) = save(PEACE_USER_CUSTOM, content)

    /**
     * isFile is false for a missing path and for a directory.
     */
    private fun has(name: String): Boolean = File(directory, name).isFile

    private fun save(name: String, content: ByteArray) {
        // Saving A and then B leaves A in the backup, so a later save of already-patched content
        // never replaces the original.
        if (has(name)) return
        // mkdirs creates both levels of gamegraphics/originals when needed; writeBytes lets an
        // IOException pass to the caller.
        directory.mkdirs()
        File(directory, name).writeBytes(content)
    }

    private companion object {
        const val ARENA_ENGINE = "arena_breakout_Engine.ini"
        const val ARENA_GAME_USER_SETTINGS = "arena_breakout_GameUserSettings.ini"
        const val ARENA_USER_DEFINE = "arena_breakout_UserDefineConfig.ini"
        const val PEACE_USER_CUSTOM = "peace_elite_UserCustom.ini"
    }
}
