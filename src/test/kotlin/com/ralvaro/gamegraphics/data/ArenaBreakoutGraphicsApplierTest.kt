/*
 * Robolectric tests of ArenaBreakoutGraphicsApplier against a TempDirPrivilegedService handed
 * straight to ShizukuController.onServiceConnected, so the controller has its service at once and
 * every file lives in a temp dir. seed writes minimal versions of the three config files. The
 * tests check that unlock stops the game and patches all three files while keeping originals under
 * filesDir, restores all three after a failed write, installs whole replacements when reads are
 * refused, and reports a missing config as code 2.
 */
package com.ralvaro.gamegraphics.data

import android.content.Context
import com.ralvaro.gamegraphics.TempDirPrivilegedService
import com.ralvaro.gamegraphics.TempDirPrivilegedService.Companion.ARENA_DIR
import com.ralvaro.gamegraphics.shizuku.ShizukuController
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArenaBreakoutGraphicsApplierTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A new temp dir for each test instance, so seeded files never carry into another test.
     */
    private val fake = TempDirPrivilegedService(Files.createTempDirectory("ab").toFile())
    private val engine = ARENA_DIR + "Engine.ini"
    private val settings = ARENA_DIR + "GameUserSettings.ini"
    private val userDefine = ARENA_DIR + "UserDefineConfig.ini"
    private val store = GameConfigStore(context)
    private val applier = ArenaBreakoutGraphicsApplier(
        ShizukuController(context).apply { onServiceConnected(null, fake) }, store
    )

    private fun seed() {
        fake.put(engine, "[SystemSettings]\nt.MaxFPS=60\n")
        fake.put(settings, "[ScalabilityGroups]\nsg.ShadowQuality=1\n")
        fake.put(userDefine, "[UserDefineConfig]\nFrameRate=60\n")
    }

    @Test
    fun unlockStopsTheGamePatchesAllThreeAndKeepsTheOriginals() = runBlocking {
        seed()
        assertFalse(applier.isApplied())
        assertTrue(applier.unlock().isSuccess)
        // single() also proves unlock ran exactly one command.
        assertEquals(listOf("am", "force-stop", "com.tencent.mf.uam"), fake.commands.single())
        assertTrue(applier.isApplied())
        // Originals are kept in filesDir under gamegraphics/originals, named by game and file.
        val kept = File(context.filesDir, "gamegraphics/originals/arena_breakout_Engine.ini")
        assertEquals("[SystemSettings]\nt.MaxFPS=60\n", kept.readText())
        // A second unlock over patched files keeps the first originals.
        assertTrue(applier.unlock().isSuccess)
        assertEquals("[SystemSettings]\nt.MaxFPS=60\n", kept.readText())
    }

    @Test
    fun aFailedWriteRestoresAllThreeFiles() = runBlocking {
        seed()
        val before = listOf(engine, settings, userDefine).map { fake.file(it).readBytes() }
        // Only the UserDefineConfig write fails; whatever was already written must be put back
        // from the bytes captured above.
        fake.failNextWriteOf = userDefine
        val result = applier.unlock()
        assertEquals(1, result.exitCode)
        assertTrue(result.message, result.message.endsWith("已自动恢复写入前的三份暗区配置"))
        listOf(engine, settings, userDefine).zip(before).forEach { (path, bytes) -> assertArrayEquals(bytes, fake.file(path).readBytes()) }
    }

    @Test
    fun withoutReadAccessTheReplacementsAreInstalledInServiceOrder() = runBlocking {
        seed()
        // With reads refused the applier cannot patch in place, so it must hand whole files to
        // installArenaBreakoutReplacement.
        fake.denyReads = true
        applier.unlock()
        // Destructured in the service method's order: engine, game user settings, user define.
        val (first, second, third) = fake.installs.single()
        assertArrayEquals(ArenaBreakoutGraphicsConfig.replacementEngine(), first)
        assertArrayEquals(ArenaBreakoutGraphicsConfig.replacementGameUserSettings(), second)
        assertArrayEquals(ArenaBreakoutGraphicsConfig.replacementUserDefineConfig(), third)
    }

    @Test
    fun missingConfigIsReportedAsCodeTwoWithoutWriting() = runBlocking {
        // Nothing is seeded, so the fake answers 2 for the missing files and the applier passes
        // that code on without writing.
        val result = applier.unlock()
        assertEquals(2, result.exitCode)
        assertFalse(fake.file(engine).exists())
    }
}
