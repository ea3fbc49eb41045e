/*
 * Robolectric tests of PrivilegedService and its GameFilePolicy: commands and paths outside the
 * policy answer "126", while allowed paths whose game directory is absent answer "2". The last
 * check confirms the test machine's storage root was never created.
 */
package com.ralvaro.gamegraphics.shizuku

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivilegedServiceTest {
    private val service = PrivilegedService()
    private val userCustom = GameFilePolicy.PEACE_ELITE_USER_CUSTOM

    @Test
    fun policyRefusesOtherCommandsAndPaths() {
        assertEquals("126", service.execute(arrayOf("sh", "-c", "id"))[0])
        // The allowed force-stop is refused once an extra argument is added, so argv must match
        // exactly.
        assertEquals("126", service.execute(arrayOf("am", "force-stop", "com.tencent.mf.uam", "x"))[0])
        assertEquals("126", service.readFile("/etc/passwd")[0])
        // A path with a .. segment is refused even though it names the same file.
        assertEquals("126", service.readFile(userCustom.replace("/Android/UserCustom", "/Android/../Android/UserCustom"))[0])
        assertEquals("126", service.writeFile("/tmp/x.ini", "YQ==")[0])
        // Deleting is refused even for an allowed file.
        assertEquals("126", service.deleteFile(userCustom)[0])
    }

    @Test
    fun allowedPathsWithoutTheGameDirectoryAnswerMissing() {
        assertEquals("2", service.readFile(userCustom)[0])
        assertEquals("2", service.readFile(GameFilePolicy.ARENA_BREAKOUT_ENGINE)[0])
        assertEquals("2", service.writeFile(GameFilePolicy.ARENA_BREAKOUT_GAME_USER_SETTINGS, "YQ==")[0])
        // Restores also answer 2 when the game directory is absent.
        assertEquals("2", service.restoreArenaBreakoutOriginal()[0])
        assertEquals("2", service.restorePeaceEliteOriginal()[0])
        assertFalse(File("/storage/emulated/0").exists())
    }
}
