/*
 * Edits three Unreal-style ini files as plain text. In Engine.ini, applyTo puts a marker-wrapped
 * block right after [SystemSettings]. In the other two files, applySettings puts lines at the top
 * of the named sections. Both go through putInSection, which first removes lines that set the same
 * keys. The is/are checks read a file back with hasAll. The replacement functions run the same
 * edits on empty input to build whole files.
 */
package com.ralvaro.gamegraphics.data

object ArenaBreakoutGraphicsConfig {
    /**
     * The markers let applyTo find and remove its own earlier block before it writes a new one.
     */
    const val BEGIN_MARKER = "; SZKSDK_GRAPHICS_UNLOCK_BEGIN"
    const val END_MARKER = "; SZKSDK_GRAPHICS_UNLOCK_END"

    private const val ENGINE_SECTION = "[SystemSettings]"

    // Engine.ini：画质接管块放在 [SystemSettings] 标题行之后。
    internal val engineSettings = listOf(
        "r.MaterialQualityLevel=1",
        "r.DetailMode=2",
        "r.ViewDistanceScale=1",
        "t.MaxFPS=120"
    )

    // GameUserSettings.ini：各画质分组取最高档（3），帧率上限 120。
    internal val gameUserSettings = mapOf(
        "[ScalabilityGroups]" to listOf(
            "sg.ResolutionQuality=100",
            "sg.ViewDistanceQuality=3",
            "sg.AntiAliasingQuality=3",
            "sg.ShadowQuality=3",
            "sg.PostProcessQuality=3",
            "sg.TextureQuality=3",
            "sg.EffectsQuality=3",
            "sg.FoliageQuality=3"
        ),
        "[/Script/Engine.GameUserSettings]" to listOf("FrameRateLimit=120.000000")
    )

    // UserDefineConfig.ini：游戏内菜单可选的最高画质档位与 120 帧。
    internal val userDefineSettings = mapOf(
        "[UserDefineConfig]" to listOf(
            "MaxQualityLevel=4",
            "QualityLevel=4",
            "MaxFrameRate=120",
            "FrameRate=120"
        )
    )

    /**
     * Empty input splits to one empty line, so the section is appended. The result is
     * [SystemSettings], BEGIN, the four settings and END, each on its own line, with a closing
     * newline.
     */
    fun replacementEngine(): ByteArray = applyTo(ByteArray(0))

    fun replacementGameUserSettings(): ByteArray = applyToGameUserSettings(ByteArray(0))

    fun replacementUserDefineConfig(): ByteArray = applyToUserDefineConfig(ByteArray(0))

    /**
     * Markers must be both present or both absent, with END after BEGIN; otherwise this throws
     * and the file is left alone. An existing block is replaced, so repeated calls give the same
     * bytes.
     */
    fun applyTo(original: ByteArray): ByteArray {
        val lines = lines(original)
        val begin = lines.indexOfFirst { it.trim() == BEGIN_MARKER }
        val end = lines.indexOfFirst { it.trim() == END_MARKER }
        // Marker indexes of 3 and -1, or of 5 and 2, both fail here, and no edit is made.
        require((begin < 0) == (end < 0) && (begin < 0 || end > begin)) {
            "检测到不完整的暗区画质配置标记，请先恢复备份"
        }
        // Both marker lines go along with the old block.
        if (begin >= 0) lines.subList(begin, end + 1).clear()
        // Keys are taken from the settings and not from the block, so the marker lines are never
        // treated as keys.
        putInSection(lines, ENGINE_SECTION, engineSettings, listOf(BEGIN_MARKER) + engineSettings + END_MARKER)
        return join(lines)
    }

    fun applyToGameUserSettings(original: ByteArray): ByteArray = applySettings(original, gameUserSettings)

    fun applyToUserDefineConfig(original: ByteArray): ByteArray = applySettings(original, userDefineSettings)

    fun isApplied(content: ByteArray): Boolean = hasAll(content, mapOf(ENGINE_SECTION to engineSettings))

    fun areGameUserSettingsApplied(content: ByteArray): Boolean = hasAll(content, gameUserSettings)

    fun areUserDefineSettingsApplied(content: ByteArray): Boolean = hasAll(content, userDefineSettings)

    private fun applySettings(original: ByteArray, settings: Map<String, List<String>>): ByteArray {
        val lines = lines(original)
        settings.forEach { (section, values) -> putInSection(lines, section, values, values) }
        return join(lines)
    }

    /**
     * Drops every line of the section that sets one of our keys, then puts block right under the
     * section header. A missing section is appended at the end. New lines follow the file's CRLF
     * or LF style.
     */
    private fun putInSection(lines: MutableList<String>, section: String, settings: List<String>, block: List<String>) {
        // Split on \n leaves a \r at the end of each CRLF line, so one such line makes every added
        // line end in \r too.
        val cr = if (lines.any { it.endsWith("\r") }) "\r" else ""
        val keys = settings.map { it.substringBefore('=') }
        val header = lines.indexOfFirst { it.trim() == section }
        if (header < 0) {
            // A file that ends in a newline has an empty last line; it is removed so the new
            // section follows at once, and an empty line is added back afterwards.
            if (lines.last().isEmpty()) lines.removeAt(lines.lastIndex)
            lines += (listOf(section) + block).map { it + cr }
            lines += ""
            return
        }
        var end = header + 1
        // The section ends at the next line that starts with "[" once trimmed, or at the end of
        // the file.
        while (end < lines.size && !lines[end].trim().startsWith("[")) end++
        val body = lines.subList(header + 1, end)
        // A key is matched after trimming, so " sg.ShadowQuality = 1" is removed. Comment lines
        // and other keys stay where they are.
        body.removeAll { it.substringBefore('=').trim() in keys }
        // The block goes to the top of the section, ahead of the lines that were kept.
        body.addAll(0, block.map { it + cr })
    }

    // Every required line must stand, trimmed, in its own section (the first header of that name).
    private fun hasAll(content: ByteArray, settings: Map<String, List<String>>): Boolean {
        // A missing header makes header >= 0 false, so the body taken below does not matter.
        val lines = lines(content).map { it.trim() }
        return settings.all { (section, values) ->
            val header = lines.indexOf(section)
            // Lines must match exactly after trimming, so "sg.ShadowQuality = 3" with spaces does
            // not count as applied.
            val body = lines.drop(header + 1).takeWhile { !it.startsWith("[") }
            header >= 0 && body.containsAll(values)
        }
    }

    // ISO-8859-1 maps every byte to one char, so bytes outside the edited lines are kept as is.
    private fun lines(content: ByteArray): MutableList<String> =
        String(content, Charsets.ISO_8859_1).split("\n").toMutableList()

    /**
     * Lines are joined with \n only, and any \r left at the end of a line is written back as it
     * was.
     */
    private fun join(lines: List<String>): ByteArray = lines.joinToString("\n").toByteArray(Charsets.ISO_8859_1)
}
