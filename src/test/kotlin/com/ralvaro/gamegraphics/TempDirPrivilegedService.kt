/*
 * Fake IPrivilegedService used by the data tests: every reply is a string array of an exit code
 * and a message or Base64 payload, and every device path is mapped into root. It records execute's
 * argv and the decoded install payloads for asserts, while denyReads and failNextWriteOf let a
 * test force a refused read or exactly one failed write. Files a test seeds with put are what
 * readFile, writeFile and the install methods then see.
 */
package com.ralvaro.gamegraphics

import com.ralvaro.gamegraphics.shizuku.IPrivilegedService
import java.io.File
import java.util.Base64

/**
 * Test-built privileged service: answers like PrivilegedService ({code, message}, Base64 content),
 * but keeps every device path under [root], so tests write only into their temp dir.
 */
class TempDirPrivilegedService(private val root: File) : IPrivilegedService.Stub() {
    /**
     * Every execute call's argv in call order; execute itself runs nothing and always answers
     * success.
     */
    val commands = mutableListOf<List<String>>()
    /**
     * One entry per install call, holding the decoded files in the order the service method takes
     * them.
     */
    val installs = mutableListOf<List<ByteArray>>()
    var denyReads = false
    /**
     * Cleared when it fires, so only the next write to that exact path fails.
     */
    var failNextWriteOf: String? = null

    /**
     * Maps a device path into root, so "/a/b.ini" becomes root/a/b.ini.
     */
    fun file(path: String) = File(root, path.removePrefix("/"))

    /**
     * Creates parent folders so a test can seed files whose game directories do not exist yet.
     */
    fun put(path: String, text: String) = file(path).apply { parentFile!!.mkdirs(); writeText(text) }

    override fun execute(argv: Array<String>): Array<String> {
        commands += argv.toList()
        return arrayOf("0", "")
    }

    override fun readFile(path: String): Array<String> = when {
        // The missing-file check comes first, so with denyReads set a missing file still answers
        // 2, not 13.
        !file(path).isFile -> arrayOf("2", "找不到游戏配置，请先启动一次游戏")
        denyReads -> arrayOf("13", "当前 Shizuku 身份无权读取游戏配置")
        else -> arrayOf("0", Base64.getEncoder().encodeToString(file(path).readBytes()))
    }

    override fun writeFile(path: String, content: String): Array<String> {
        if (failNextWriteOf == path) {
            failNextWriteOf = null
            return arrayOf("1", "IOException: write failed")
        }
        // A missing parent answers 2 and, unlike install, creates no folders.
        if (!file(path).parentFile!!.isDirectory) return arrayOf("2", "找不到游戏配置目录，请先启动一次游戏")
        // The MIME decoder also accepts Base64 broken into lines, which the basic decoder rejects.
        file(path).writeBytes(Base64.getMimeDecoder().decode(content))
        return arrayOf("0", "")
    }

    /**
     * Answers success whether or not the file existed.
     */
    override fun deleteFile(path: String): Array<String> = arrayOf("0", "").also { file(path).delete() }

    override fun installPeaceEliteReplacement(userCustom: String, enjoy: String) = install(
        listOf(userCustom, enjoy),
        listOf(PEACE_DIR + "UserCustom.ini", PEACE_DIR + "EnjoyCJZC.ini")
    )

    /**
     * Restores answer success without touching any file.
     */
    override fun restorePeaceEliteOriginal() = arrayOf("0", "")

    override fun installArenaBreakoutReplacement(engine: String, gameUserSettings: String, userDefine: String) = install(
        listOf(engine, gameUserSettings, userDefine),
        listOf(ARENA_DIR + "Engine.ini", ARENA_DIR + "GameUserSettings.ini", ARENA_DIR + "UserDefineConfig.ini")
    )

    override fun restoreArenaBreakoutOriginal() = arrayOf("0", "")

    override fun destroy() = Unit

    /**
     * Pairs contents with paths by position, so callers list both in the service method's order;
     * zip drops any unmatched extra.
     */
    private fun install(contents: List<String>, paths: List<String>): Array<String> {
        val bytes = contents.map { Base64.getMimeDecoder().decode(it) }
        installs += bytes
        paths.zip(bytes).forEach { (path, content) -> file(path).apply { parentFile!!.mkdirs() }.writeBytes(content) }
        return arrayOf("0", "")
    }

    companion object {
        const val PEACE_DIR = "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/"
        const val ARENA_DIR = "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/"
    }
}
