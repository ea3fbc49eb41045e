/*
 * Rewrites two INI files as raw bytes so that a fixed list of render CVars appears in them, each
 * stored as XOR-hex text behind a "+CVars=" prefix. applyTo removes any block between the begin
 * and end markers and strips conflicting quality lines from the device profile section. It then
 * inserts a fresh managed block right after that section's header, or appends the header and block
 * when the section is missing. persistentCapabilitiesFor builds the second file from scratch,
 * splitting the required settings across two sections and mirroring chosen values read from the
 * first file. isApplied and arePersistentCapabilitiesApplied let callers skip a rewrite when the
 * encoded lines are already present.
 */
package com.ralvaro.gamegraphics.data

import java.io.ByteArrayOutputStream

object PeaceEliteGraphicsConfig {
    const val PACKAGE_NAME = "com.tencent.tmgp.pubgmhd"

    const val USER_CUSTOM_PATH =
        "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini"

    const val PERSISTENT_CAPABILITIES_PATH =
        "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/EnjoyCJZC.ini"

    const val BEGIN_MARKER = "; SZKSDK_GRAPHICS_UNLOCK_BEGIN"
    const val END_MARKER = "; SZKSDK_GRAPHICS_UNLOCK_END"

    private const val DEVICE_PROFILE_SECTION = "[UserCustom DeviceProfile]"

    /**
     * Plaintext name=value lines; every encoded list below is derived from this list in this order
     * during object initialization.
     */
    internal val requiredSettings = listOf(
        "r.PUBGMaxSupportQualityLevel=3",
        "r.PUBGLDR=1",
        "r.PUBGMSAASupport=4",
        "r.UserQualitySetting=4",
        "r.TCQualityGrade=6",
        "r.PUBGDeviceFPSDef=8",
        "r.PUBGDeviceFPSLow=8",
        "r.PUBGDeviceFPSMid=8",
        "r.PUBGDeviceFPSHigh=8",
        "r.PUBGDeviceFPSHDR=8",
        "r.PUBGDeviceFPSUltralHigh=8",
        "r.PUBGDeviceFPSUltimateHigh=8"
    )

    // ini 里只是 XOR 编码形态，逻辑层以明文为准；写入时用 XOR 0x79 编码。
    private val encodedSettingLines = requiredSettings.map { "+CVars=${encodeCVarValue(it)}" }

    // 这些项写进 EnjoyCJZC.ini 的 [FansCustom]，其余必需项写进 [FansSwitcher]。
    private val persistentCustomPrefixes = listOf(
        "r.UserQualitySetting=",
        "r.TCQualityGrade="
    )

    // 从 UserCustom.ini 的 [UserCustom DeviceProfile] 镜像进 [FansCustom] 的项，顺序即写入顺序。
    private val mirroredPersistentCustomPrefixes = listOf(
        "r.UserHDRSetting=",
        "r.UserMSAASetting=",
        "r.DefaultFeature.AntiAliasing=",
        "r.MobileMSAA=",
        "r.MSAACount=",
        "r.UserShadowSwitch=",
        "r.ShadowQuality=",
        "r.Shadow.MaxCSMResolution=",
        "r.Shadow.CSM.MaxMobileCascades=",
        "r.Shadow.DistanceScale=",
        "r.Mobile.DynamicObjectShadow="
    )

    // 当前值的来源优先级：UserCustom.ini 已有明文覆盖 > 本兜底默认值。
    private val fallbackPersistentCustomSettings = listOf(
        "r.UserHDRSetting=1",
        "r.UserMSAASetting=0",
        "r.UserShadowSwitch=1",
        "r.ShadowQuality=1",
        "r.Shadow.MaxCSMResolution=1024",
        "r.Shadow.CSM.MaxMobileCascades=2",
        "r.Shadow.DistanceScale=0.5",
        "r.Mobile.DynamicObjectShadow=1"
    )

    // 如果逻辑开关本身关闭，就不把对应细节项的值镜像进持久层。
    private val msaaDetailPrefixes = setOf(
        "r.DefaultFeature.AntiAliasing=",
        "r.MobileMSAA=",
        "r.MSAACount="
    )

    private val shadowDetailPrefixes = setOf(
        "r.ShadowQuality=",
        "r.Shadow.MaxCSMResolution=",
        "r.Shadow.CSM.MaxMobileCascades=",
        "r.Shadow.DistanceScale=",
        "r.Mobile.DynamicObjectShadow="
    )

    /**
     * Required settings minus the two custom prefixes, so 10 of the 12 lines.
     */
    private val persistentSwitcherSettings = requiredSettings
        .filterNot { line -> persistentCustomPrefixes.any { line.startsWith(it) } }

    private val encodedPersistentSwitcherLines = persistentSwitcherSettings
        .map { "+CVars=${encodeCVarValue(it)}" }

    /**
     * Keeps the requiredSettings order, so first() is the UserQualitySetting line and drop(1) is
     * the TCQualityGrade line; persistentCapabilitiesFor depends on that order.
     */
    private val encodedPersistentCustomLines = requiredSettings
        .filter { line -> persistentCustomPrefixes.any { line.startsWith(it) } }
        .map { "+CVars=${encodeCVarValue(it)}" }
    /**
     * Encoding works per character, so the encoded prefix is a prefix of the encoded full line,
     * and startsWith matches an encoded UserQualitySetting line whatever its value.
     */
    private val overriddenSettingPrefixes = listOf(
        "+CVars=${encodeCVarValue("r.UserQualitySetting=")}"
    )

    /**
     * Holds the begin marker, the 12 encoded lines and the end marker, with no trailing line
     * break; applyTo adds the separator after it.
     */
    private val managedBlock = buildString {
        append(BEGIN_MARKER)
        append('\n')
        encodedSettingLines.forEach { line ->
            append(line)
            append('\n')
        }
        append(END_MARKER)
    }

    /**
     * Markers, block and header are precomputed as US-ASCII bytes because every search below
     * compares raw bytes.
     */
    private val beginMarkerBytes = BEGIN_MARKER.toByteArray(Charsets.US_ASCII)
    private val endMarkerBytes = END_MARKER.toByteArray(Charsets.US_ASCII)
    private val managedBlockBytes = managedBlock.toByteArray(Charsets.US_ASCII)
    private val sectionBytes = DEVICE_PROFILE_SECTION.toByteArray(Charsets.US_ASCII)

    // 无 UserCustom.ini 内容时的持久层，镜像项全部取兜底默认值。
    val persistentCapabilities: ByteArray = persistentCapabilitiesFor(ByteArray(0))

    /**
     * Single-byte newline, used only when there is no existing line break to copy.
     */
    private val LF = byteArrayOf('\n'.code.toByte())

    // 最小骨架：两个空 section，再套上画质接管块。
    fun replacementUserCustom(): ByteArray = applyTo(
        buildString {
            append(DEVICE_PROFILE_SECTION)
            append('\n')
            append("[BackUp DeviceProfile]")
            append('\n')
        }.toByteArray(Charsets.US_ASCII)
    )

    // 持久层内容：[FansSwitcher] 写必需项，[FansCustom] 写画质档位及从 userCustom 镜像出的附加项。
    fun persistentCapabilitiesFor(userCustom: ByteArray): ByteArray = buildString {
        // Output order is [FansSwitcher] with its 10 lines, then [FansCustom] with the quality
        // line, the mirrored settings and the remaining custom line. For empty input that gives 8
        // mirrored lines, because the MSAA switch fallback is 0 and no fallback exists for the
        // three MSAA details.
        append("[FansSwitcher]")
        append('\n')
        encodedPersistentSwitcherLines.forEach { line ->
            append(line)
            append('\n')
        }
        append("[FansCustom]")
        append('\n')
        append(encodedPersistentCustomLines.first())
        append('\n')
        persistentCustomSettingsFrom(userCustom).forEach { setting ->
            append("+CVars=${encodeCVarValue(setting)}")
            append('\n')
        }
        encodedPersistentCustomLines.drop(1).forEach { line ->
            append(line)
            append('\n')
        }
    }.toByteArray(Charsets.US_ASCII)

    /**
     * Only the first occurrence of each marker is found; a lone marker, or an end marker before
     * the begin marker, throws IllegalArgumentException from require.
     */
    fun applyTo(original: ByteArray): ByteArray {
        val beginIndex = indexOf(original, beginMarkerBytes)
        val endIndex = indexOf(original, endMarkerBytes)
        require((beginIndex < 0) == (endIndex < 0) && (beginIndex < 0 || endIndex > beginIndex)) {
            "检测到不完整的画质配置标记，请先恢复备份"
        }

        // Returns the same array untouched when no managed block exists, every encoded line is
        // already present and the section has no UserQualitySetting line with a different value.
        if (beginIndex < 0 && isApplied(original) && !hasConflictingOverridesInFirstSection(original)) {
            return original
        }

        // Cuts from the begin marker through the end marker plus one following line break; text
        // before the marker on the same line stays.
        val withoutManagedBlock = if (beginIndex >= 0) {
            val suffixStart = lineEndAfter(original, endIndex + endMarkerBytes.size)
            original.copyOfRange(0, beginIndex) +
                original.copyOfRange(suffixStart, original.size)
        } else {
            original
        }
        // This also drops the matching UserQualitySetting line, which the new block puts back.
        val cleaned = removeOverriddenSettingsFromFirstSection(withoutManagedBlock)

        val sectionIndex = indexOf(cleaned, sectionBytes)
        // Without the header, the header and block are appended. Example: empty input yields
        // header, LF, block, LF.
        if (sectionIndex < 0) {
            val separator = if (cleaned.isNotEmpty() && !isLineBreak(cleaned.last())) LF else byteArrayOf()
            return cleaned + separator + sectionBytes + LF + managedBlockBytes + LF
        }

        // firstLine holds only the line break after the header (0, 1 or 2 bytes), so a header
        // ending in CRLF makes the inserted block end in CRLF as well. When the header is the last
        // thing in the file, the separator is also placed before the block.
        val sectionEnd = sectionIndex + sectionBytes.size
        val firstLineEnd = lineEndAfter(cleaned, sectionEnd)
        val firstLine = cleaned.copyOfRange(sectionEnd, firstLineEnd)
        // 沿用 section 标题行原有的换行符，没有则用 LF
        val separator = if (firstLine.isNotEmpty()) firstLine else LF
        return cleaned.copyOfRange(0, firstLineEnd) +
            (if (firstLineEnd == sectionEnd) separator else byteArrayOf()) +
            managedBlockBytes +
            separator +
            cleaned.copyOfRange(firstLineEnd, cleaned.size)
    }

    /**
     * Each encoded line must match some whole trimmed line anywhere in the content, not
     * necessarily inside the section or the block.
     */
    fun isApplied(content: ByteArray): Boolean {
        val text = String(content, Charsets.US_ASCII)
        return encodedSettingLines.all { setting ->
            text.lineSequence().any { line -> line.trim() == setting }
        }
    }

    /**
     * substringAfter with an empty default yields "" when a header is missing, which returns false
     * below; the switcher text runs up to the first [FansCustom].
     */
    fun arePersistentCapabilitiesApplied(content: ByteArray): Boolean {
        val text = String(content, Charsets.US_ASCII)
        val switcherSection = text
            .substringAfter("[FansSwitcher]", "")
            .substringBefore("[FansCustom]")
        val customSection = text.substringAfter("[FansCustom]", "")
        if (switcherSection.isEmpty() || customSection.isEmpty()) return false
        return encodedPersistentSwitcherLines.all { setting -> switcherSection.lineSequence().any { it.trim() == setting } } &&
            encodedPersistentCustomLines.all { setting -> customSection.lineSequence().any { it.trim() == setting } }
    }

    /**
     * Each character code is XORed with 0x79 and written as two uppercase hex digits. For example,
     * 'r' is 0x72, and 0x72 xor 0x79 = 0x0B, giving "0B". Two digits per character hold for codes
     * below 0x100, which covers these ASCII settings.
     */
    internal fun encodeCVarValue(value: String): String = buildString {
        value.forEach { char ->
            append((char.code xor 0x79).toString(16).padStart(2, '0').uppercase())
        }
    }

    // 从 [UserCustom DeviceProfile] 中取出镜像项的当前值，缺失的用兜底默认值补齐。
    private fun persistentCustomSettingsFrom(content: ByteArray): List<String> {
        // A bracketed line switches sections, and only the exact device profile header turns
        // collection on. putIfAbsent keeps the first value seen for each prefix.
        val values = linkedMapOf<String, String>()
        var inUserCustomSection = false
        String(content, Charsets.US_ASCII).lineSequence().forEach { rawLine ->
            val line = rawLine.trim()
            if (line.startsWith("[") && line.endsWith("]")) {
                inUserCustomSection = line == DEVICE_PROFILE_SECTION
                return@forEach
            }
            if (!inUserCustomSection || !line.startsWith("+CVars=")) return@forEach
            // Lines whose payload is not valid hex are skipped, not treated as errors.
            val decoded = decodeCVarValue(line.removePrefix("+CVars=")) ?: return@forEach
            val prefix = mirroredPersistentCustomPrefixes.firstOrNull { decoded.startsWith(it) } ?: return@forEach
            values.putIfAbsent(prefix, decoded)
        }
        // Fallbacks are keyed by their mirrored prefix, so every fallback must start with one of
        // those prefixes or first throws during initialization; putAll then lets values from the
        // file win.
        val mergedValues = fallbackPersistentCustomSettings.associateBy { fallback ->
            mirroredPersistentCustomPrefixes.first { fallback.startsWith(it) }
        }.toMutableMap()
        mergedValues.putAll(values)

        // Any value other than exactly "0" counts as on. For example, UserMSAASetting=2 keeps the
        // three MSAA detail lines, while 0 drops them.
        val msaaEnabled = mergedValues["r.UserMSAASetting="]?.substringAfterLast('=') != "0"
        val dynamicShadowEnabled = mergedValues["r.UserShadowSwitch="]?.substringAfterLast('=') != "0"

        // mapNotNull also drops prefixes that have neither a file value nor a fallback, such as
        // the MSAA details when the file lacks them.
        return mirroredPersistentCustomPrefixes.mapNotNull { prefix ->
            // 对应总开关已经关闭时，不固化这些细节项。
            if ((prefix in msaaDetailPrefixes && !msaaEnabled) || (prefix in shadowDetailPrefixes && !dynamicShadowEnabled)) {
                null
            } else {
                mergedValues[prefix]
            }
        }
    }

    /**
     * Inverse of encodeCVarValue; odd length or any non-hex character gives null. Lowercase hex is
     * accepted too.
     */
    private fun decodeCVarValue(value: String): String? {
        if (value.length % 2 != 0 || value.any { it.digitToIntOrNull(16) == null }) return null
        return buildString {
            value.chunked(2).forEach { chunk ->
                append((chunk.toInt(16) xor 0x79).toChar())
            }
        }
    }

    /**
     * Plain byte-by-byte search that returns the first match at or after fromIndex, or -1 when
     * there is none; an empty needle returns fromIndex clamped to the array bounds.
     */
    private fun indexOf(haystack: ByteArray, needle: ByteArray, fromIndex: Int = 0): Int {
        if (needle.isEmpty()) return fromIndex.coerceIn(0, haystack.size)
        val last = haystack.size - needle.size
        var index = fromIndex.coerceAtLeast(0)
        while (index <= last) {
            if (needle.indices.all { haystack[index + it] == needle[it] }) return index
            index++
        }
        return -1
    }

    /**
     * Consumes exactly one line break at start (CRLF, LF or a lone CR) and returns the index past
     * it, otherwise start unchanged. Example: CRLF at index 5 returns 7.
     */
    private fun lineEndAfter(content: ByteArray, start: Int): Int {
        if (start >= content.size) return start
        return when {
            content[start] == '\r'.code.toByte() && content.getOrNull(start + 1) == '\n'.code.toByte() ->
                start + 2
            isLineBreak(content[start]) -> start + 1
            else -> start
        }
    }

    /**
     * The section ends at the first line whose first byte is '[' or at end of content; only lines
     * inside it are filtered, and the bytes before and after are copied verbatim.
     */
    private fun removeOverriddenSettingsFromFirstSection(content: ByteArray): ByteArray {
        val sectionIndex = indexOf(content, sectionBytes)
        if (sectionIndex < 0) return content
        val sectionEnd = lineEndAfter(content, sectionIndex + sectionBytes.size)
        // Walks line starts with lineEndFrom; the cursor >= size check ends the walk at end of
        // content.
        val nextSectionIndex = generateSequence(sectionEnd) { cursor -> lineEndFrom(content, cursor) }
            .firstOrNull { cursor -> cursor >= content.size || content[cursor] == '['.code.toByte() }
            ?: content.size
        val output = ByteArrayOutputStream(content.size)
        output.write(content, 0, sectionEnd)
        var cursor = sectionEnd
        while (cursor < nextSectionIndex) {
            val lineEnd = lineEndFrom(content, cursor).coerceAtMost(nextSectionIndex)
            val line = content.copyOfRange(cursor, lineEnd).toString(Charsets.US_ASCII).trim()
            val overridden = overriddenSettingPrefixes.any { line.startsWith(it) }
            if (!overridden) output.write(content, cursor, lineEnd - cursor)
            cursor = lineEnd
        }
        output.write(content, nextSectionIndex, content.size - nextSectionIndex)
        return output.toByteArray()
    }

    /**
     * Reports a UserQualitySetting line in the section whose value differs from the required one,
     * which forces applyTo to rewrite.
     */
    private fun hasConflictingOverridesInFirstSection(content: ByteArray): Boolean {
        val sectionIndex = indexOf(content, sectionBytes)
        if (sectionIndex < 0) return false
        var cursor = lineEndAfter(content, sectionIndex + sectionBytes.size)
        while (cursor < content.size && content[cursor] != '['.code.toByte()) {
            val lineEnd = lineEndFrom(content, cursor)
            val line = content.copyOfRange(cursor, lineEnd).toString(Charsets.US_ASCII).trim()
            if (overriddenSettingPrefixes.any { line.startsWith(it) } && line !in encodedSettingLines) {
                return true
            }
            cursor = lineEnd
        }
        return false
    }

    /**
     * Scans to the next line break and past it, returning the start of the next line, or
     * content.size at the end.
     */
    private fun lineEndFrom(content: ByteArray, start: Int): Int {
        var cursor = start
        while (cursor < content.size && !isLineBreak(content[cursor])) cursor++
        return lineEndAfter(content, cursor)
    }

    private fun isLineBreak(value: Byte): Boolean = value == '\n'.code.toByte() || value == '\r'.code.toByte()
}
