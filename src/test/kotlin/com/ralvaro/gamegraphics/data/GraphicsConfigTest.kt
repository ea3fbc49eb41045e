/*
 * Plain JVM tests of the byte-level INI patchers ArenaBreakoutGraphicsConfig and
 * PeaceEliteGraphicsConfig. They check where the marked unlock block goes, that applying a second
 * time changes no byte, that broken markers throw IllegalArgumentException, and that each applied
 * check passes on patched files and on the built-in replacement files while failing on the
 * originals.
 */
package com.ralvaro.gamegraphics.data

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GraphicsConfigTest {
    private val abc = ArenaBreakoutGraphicsConfig

    /**
     * US_ASCII so expected strings compare byte for byte with what the patchers return.
     */
    private fun bytes(text: String) = text.toByteArray(Charsets.US_ASCII)

    @Test
    fun arenaEngineBlockGoesUnderSystemSettingsReplacingOurKeysAndIsIdempotent() {
        val original = bytes("[Core.System]\r\nPaths=a\r\n[SystemSettings]\r\nt.MaxFPS=60\r\nr.Other=5\r\n[Tail]\r\nx=1\r\n")
        val once = abc.applyTo(original)
        // The block goes right after the [SystemSettings] header between BEGIN and END comment
        // lines with CRLF kept; t.MaxFPS=60 is removed because engineSettings replaces it, while
        // r.Other=5 and the other sections stay.
        assertEquals(
            "[Core.System]\r\nPaths=a\r\n[SystemSettings]\r\n; SZKSDK_GRAPHICS_UNLOCK_BEGIN\r\n" +
                abc.engineSettings.joinToString("") { "$it\r\n" } +
                "; SZKSDK_GRAPHICS_UNLOCK_END\r\nr.Other=5\r\n[Tail]\r\nx=1\r\n",
            String(once, Charsets.US_ASCII)
        )
        assertFalse(abc.isApplied(original))
        assertTrue(abc.isApplied(once))
        // Applying again yields identical bytes.
        assertArrayEquals(once, abc.applyTo(once))
    }

    @Test
    fun arenaEngineWithBrokenMarkersIsRefused() {
        // An unclosed BEGIN, and an END placed before a BEGIN, must both throw rather than patch.
        listOf(
            "[SystemSettings]\n; SZKSDK_GRAPHICS_UNLOCK_BEGIN\nt.MaxFPS=120\n",
            "; SZKSDK_GRAPHICS_UNLOCK_END\n[SystemSettings]\n; SZKSDK_GRAPHICS_UNLOCK_BEGIN\n"
        ).forEach { text ->
            val error = runCatching { abc.applyTo(bytes(text)) }.exceptionOrNull()
            assertTrue(text, error is IllegalArgumentException)
        }
    }

    @Test
    fun arenaSettingsFilesGetEveryLineOnceAndAMissingLineFailsTheCheck() {
        val settings = bytes("[ScalabilityGroups]\nsg.ShadowQuality=1\nsg.Custom=2\n")
        val patched = abc.applyToGameUserSettings(settings)
        val text = String(patched, Charsets.US_ASCII)
        // sg.ShadowQuality is replaced, not duplicated; the unknown sg.Custom stays, and the
        // frame-rate line gets its own section with LF endings kept.
        assertEquals(1, text.lines().count { it.startsWith("sg.ShadowQuality=") })
        assertTrue(text.contains("sg.Custom=2") && text.contains("[/Script/Engine.GameUserSettings]\nFrameRateLimit=120.000000\n"))
        assertTrue(abc.areGameUserSettingsApplied(patched))
        assertArrayEquals(patched, abc.applyToGameUserSettings(patched))
        // Changing one expected value, sg.TextureQuality 3 to 2, is enough to fail the check, so
        // every line is verified.
        assertFalse(abc.areGameUserSettingsApplied(bytes(text.replace("sg.TextureQuality=3", "sg.TextureQuality=2"))))

        // The patcher must add the key in its own section, since the copy under [Other] does not
        // count.
        val userDefine = abc.applyToUserDefineConfig(bytes("[Other]\nMaxFrameRate=120\n"))
        assertTrue(abc.areUserDefineSettingsApplied(userDefine))
        // The same key in another section does not count.
        assertFalse(abc.areUserDefineSettingsApplied(bytes("[Other]\nMaxFrameRate=120\n")))
    }

    @Test
    fun arenaReplacementsAreMinimalAppliedFiles() {
        // Each replacement file must pass its own applied check; the engine one starts with its
        // section header.
        assertTrue(abc.isApplied(abc.replacementEngine()))
        assertTrue(abc.areGameUserSettingsApplied(abc.replacementGameUserSettings()))
        assertTrue(abc.areUserDefineSettingsApplied(abc.replacementUserDefineConfig()))
        assertTrue(String(abc.replacementEngine(), Charsets.US_ASCII).startsWith("[SystemSettings]\n"))
    }

    @Test
    fun peaceEliteApplyVerifyAndIdempotence() {
        val pe = PeaceEliteGraphicsConfig
        // The setting is written as an encoded +CVars value, so the test builds it with
        // encodeCVarValue instead of spelling out the encoded form.
        val original = bytes("[UserCustom DeviceProfile]\n+CVars=${pe.encodeCVarValue("r.UserQualitySetting=1")}\n[BackUp DeviceProfile]\n")
        assertFalse(pe.isApplied(original))
        val once = pe.applyTo(original)
        assertTrue(pe.isApplied(once))
        assertArrayEquals(once, pe.applyTo(once))
        // Applying removes the original quality setting rather than adding a second one beside it.
        assertFalse(String(once, Charsets.US_ASCII).contains(pe.encodeCVarValue("r.UserQualitySetting=1")))
        assertTrue(pe.arePersistentCapabilitiesApplied(pe.persistentCapabilitiesFor(once)))
        assertTrue(pe.isApplied(pe.replacementUserCustom()))
        // A lone BEGIN marker is refused here too.
        val broken = runCatching { pe.applyTo(bytes("; SZKSDK_GRAPHICS_UNLOCK_BEGIN\n")) }.exceptionOrNull()
        assertTrue(broken is IllegalArgumentException)
    }
}
