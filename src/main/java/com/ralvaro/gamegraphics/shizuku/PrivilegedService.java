/*
 * Runs as the privileged side of a binder service and carries out command, file and game-config
 * operations for a caller. Each result is a two-element String array: the first entry is a status
 * code, "0" on success, and the second holds output, Base64 content or a message. The command and
 * single-file operations pass a policy check first, while the install and restore operations act
 * only on fixed directories. One replacement works file by file: it writes staged copies, moves
 * each original aside or records that it was absent, then renames the staged copies into place,
 * and its restore reverses that through the same sibling names. The other replacement swaps a
 * whole Config directory for a staged one and keeps the first original directory as a backup.
 */
package com.ralvaro.gamegraphics.shizuku;

import android.system.ErrnoException;
import android.system.Os;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Most failures are caught and returned in the result array rather than thrown, so callers must
 * check the status entry.
 */
public final class PrivilegedService extends IPrivilegedService.Stub {
    /**
     * The limit applies to files read and to every decoded payload before anything is written.
     */
    private static final int MAX_FILE_BYTES = GameFilePolicy.MAX_FILE_BYTES;

    private static final String PEACE_ELITE_ANDROID_DIRECTORY =
        "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android";

    private static final String ARENA_BREAKOUT_CONFIG_DIRECTORY =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config";
    /**
     * Whether this backup directory exists decides if an install moves Config aside or discards
     * it, and whether a restore has anything to do.
     */
    private static final String ARENA_BREAKOUT_ORIGINAL_DIRECTORY =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config.szksdk-original";
    /**
     * Built fresh on each install and renamed onto Config, so the new Config/Android holds only
     * the three replacement files.
     */
    private static final String ARENA_BREAKOUT_STAGING_DIRECTORY =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config.szksdk-staging";

    @Override
    public String[] execute(String[] argv) {
        // The whole argv is checked before any process starts, and a rejected command returns
        // without running.
        if (!GameCommandPolicy.isAllowed(argv)) {
            return new String[] { "126", "命令未通过安全校验" };
        }

        Process process = null;
        try {
            // Merging stderr into stdout lets one reader drain both, so the child cannot block on
            // a full error pipe while this loop waits on stdout.
            process = new ProcessBuilder(argv).redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)
            )) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with \n and no trailing newline, and readLine also strips
                    // \r, so output "a\r\nb\n" becomes "a\nb".
                    if (output.length() > 0) output.append('\n');
                    output.append(line);
                }
            }
            // Waiting happens only after the stream ends, because exitValue throws while the
            // process is still running.
            process.waitFor();
            return new String[] { String.valueOf(process.exitValue()), output.toString() };
        } catch (Exception error) {
            return new String[] { "1", error.getClass().getSimpleName() + ": " + error.getMessage() };
        } finally {
            // Kills a child still running after an exception, such as an interrupted waitFor.
            if (process != null) process.destroy();
        }
    }

    @Override
    public String[] readFile(String path) {
        if (!GameFilePolicy.isAllowed(path)) {
            return new String[] { "126", "文件路径未通过安全校验" };
        }

        File file = new File(path);
        if (!file.isFile()) {
            return new String[] { "2", "找不到游戏配置，请先启动一次游戏" };
        }
        if (!file.canRead()) {
            return new String[] { "13", "当前 Shizuku 身份无权读取游戏配置" };
        }
        // Checking the length first keeps the later int cast within range and bounds the buffer
        // size.
        if (file.length() > MAX_FILE_BYTES) {
            return new String[] { "27", "游戏配置文件过大" };
        }

        try (FileInputStream input = new FileInputStream(file)) {
            int size = (int) file.length();
            byte[] bytes = new byte[size];

            int offset = 0;
            // read may return fewer bytes than asked, so the loop repeats until size bytes arrive
            // or the stream ends; a file that shrank after length() leaves offset short.
            while (offset < size) {
                int read = input.read(bytes, offset, size - offset);
                if (read < 0) break;
                offset += read;
            }

            // A file that grew is cut to its earlier length because the loop stops at size, so
            // only a shortfall is reported.
            if (offset != size) {
                return new String[] { "5", "游戏配置读取不完整" };
            }

            // NO_WRAP produces a single line of Base64 with no line breaks.
            return new String[] {
                "0", Base64.encodeToString(bytes, Base64.NO_WRAP)
            };
        } catch (Exception error) {
            return failure(error);
        }
    }

    @Override
    public String[] writeFile(String path, String contentBase64) {
        if (!GameFilePolicy.isAllowed(path)) {
            return new String[] { "126", "文件路径未通过安全校验" };
        }

        try {
            // Malformed Base64 throws IllegalArgumentException, which failure() reports with
            // status 1; the size limit applies to the decoded bytes, not to the Base64 length.
            byte[] bytes = Base64.decode(contentBase64, Base64.DEFAULT);
            if (bytes.length > MAX_FILE_BYTES) {
                return new String[] { "27", "游戏配置文件过大" };
            }

            File output = new File(path);
            File parent = output.getParentFile();
            // Only an existing parent directory is accepted; no directories are created here.
            if (parent == null || !parent.isDirectory()) {
                return new String[] { "2", "找不到游戏配置目录，请先启动一次游戏" };
            }

            // Unlike writeBytes, this truncates the existing file in place, and sync forces the
            // bytes to storage before success is returned.
            try (FileOutputStream stream = new FileOutputStream(output, false)) {
                stream.write(bytes);
                stream.flush();
                stream.getFD().sync();
            }
            return new String[] { "0", "" };
        } catch (Exception error) {
            return failure(error);
        }
    }

    @Override
    public String[] deleteFile(String path) {
        // Deletion has its own policy check, separate from the one used for reading and writing.
        if (!GameFilePolicy.isDeletable(path)) {
            return new String[] { "126", "文件路径未通过删除安全校验" };
        }

        try {
            File file = new File(path);
            // A missing file returns status 0, so repeating the delete gives the same result.
            if (file.exists() && !file.delete()) {
                return new String[] { "1", "无法删除持久画质能力配置" };
            }
            return new String[] { "0", "" };
        } catch (Exception error) {
            return failure(error);
        }
    }

    @Override
    public String[] installPeaceEliteReplacement(
        String userCustomBase64,
        String enjoyBase64
    ) {
        try {
            // Both payloads are decoded and size-checked before any staging file is written.
            FileInstallSpec[] specs = new FileInstallSpec[] {
                new FileInstallSpec(
                    new File(PEACE_ELITE_ANDROID_DIRECTORY, "UserCustom.ini"),
                    decodeReplacement(userCustomBase64)
                ),
                new FileInstallSpec(
                    new File(PEACE_ELITE_ANDROID_DIRECTORY, "EnjoyCJZC.ini"),
                    decodeReplacement(enjoyBase64)
                )
            };

            // The parent check runs inside the loop, so the first staging file may already exist
            // when the second check fails; the restore in the catch removes it.
            for (FileInstallSpec spec : specs) {
                File parent = spec.active.getParentFile();
                if (parent == null || !parent.isDirectory() || !parent.canWrite()) {
                    return new String[] {
                        "13", "Shizuku 无法写入和平精英配置目录"
                    };
                }
                // 先写齐所有暂存文件，避免写入中途由普通应用看到半换装状态。
                writeBytes(spec.staging, spec.content);
            }

            // Backups are taken only after every staging file is written, and only on the first
            // install, so later installs keep the first recorded original.
            for (FileInstallSpec spec : specs) {
                ensureOriginalBackup(spec);
            }

            for (FileInstallSpec spec : specs) {
                // The active file is deleted first, so renameTo never has to replace an existing
                // target; from here each slot switches on its own.
                deleteIfExists(spec.active);
                if (!spec.staging.renameTo(spec.active)) {
                    throw new IllegalStateException(
                        "无法启用 " + spec.active.getName()
                    );
                }
            }
            return new String[] { "0", "" };
        } catch (Exception error) {
            // 失败时释放所有中间文件并恢复原槽位，防止部分替换。
            // A restore that fails as well is left, and the original error is still reported.
            try {
                // Any failure, even a decode error before disk is touched, runs a full restore, so
                // a replacement installed earlier is rolled back to the originals too.
                restorePeaceEliteFiles();
            } catch (Exception ignored) {
            }
            return failure(error);
        }
    }

    @Override
    public String[] restorePeaceEliteOriginal() {
        try {
            // False means neither slot had a backup or an absence marker.
            if (!restorePeaceEliteFiles()) {
                return new String[] {"2", "没有可恢复的和平精英原配置"};
            }
            return new String[] {"0", ""};
        } catch (Exception error) {
            return failure(error);
        }
    }

    @Override
    public String[] installArenaBreakoutReplacement(
        String engineBase64,
        String gameUserSettingsBase64,
        String userDefineBase64
    ) {
        File configDir = new File(ARENA_BREAKOUT_CONFIG_DIRECTORY);
        File originalDir = new File(ARENA_BREAKOUT_ORIGINAL_DIRECTORY);
        File stagingDir = new File(ARENA_BREAKOUT_STAGING_DIRECTORY);
        // Read before anything moves: true means an earlier install already saved the original, so
        // the current Config holds replacement content.
        boolean originalExisted = originalDir.isDirectory();
        boolean restoreOnFailure = false;
        try {
            Map<String, byte[]> files = new LinkedHashMap<>();
            files.put("Engine.ini", decodeReplacement(engineBase64));
            files.put(
                "GameUserSettings.ini",
                decodeReplacement(gameUserSettingsBase64)
            );
            files.put(
                "UserDefineConfig.ini",
                decodeReplacement(userDefineBase64)
            );

            // Clears leftovers from an interrupted run; mkdirs returns false when the directory
            // already exists, so without this a second attempt would fail.
            deleteDirectory(stagingDir);
            File stagingAndroid = new File(stagingDir, "Android");
            if (!stagingAndroid.mkdirs()) {
                throw new IllegalStateException("无法创建暗区突围临时配置目录");
            }
            // LinkedHashMap keeps the three files in insertion order, and nothing from the old
            // Config is copied into staging.
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                writeBytes(
                    new File(stagingAndroid, file.getKey()),
                    file.getValue()
                );
            }

            // 首次安装把原目录移到备份位置；已有备份时当前 Config 是之前的换装内容，直接丢弃。
            if (!originalExisted) {
                // On a first install a missing Config means there is nothing to back up, so
                // staging is removed and the call returns without changes.
                if (!configDir.isDirectory()) {
                    deleteDirectory(stagingDir);
                    return new String[] {
                        "2", "找不到暗区突围配置目录，请先启动一次游戏"
                    };
                }
                if (!configDir.renameTo(originalDir)) {
                    deleteDirectory(stagingDir);
                    return new String[] {
                        "13", "Shizuku 无法备份暗区突围原配置目录"
                    };
                }
            }
            // 此后失败需要把备份目录放回 Config 原槽位。
            restoreOnFailure = true;
            // When a backup already exists, the current Config is an earlier replacement and is
            // deleted without saving.
            if (originalExisted) {
                deleteDirectory(configDir);
            }

            if (!stagingDir.renameTo(configDir)) {
                throw new IllegalStateException("无法启用暗区突围替代配置目录");
            }
            return new String[] {"0", ""};
        } catch (Exception error) {
            // A staging or Config directory that cannot be deleted is left, and so is a failed
            // move back; the backup is still moved back where it can be, and the original error
            // is still reported.
            try {
                deleteDirectory(stagingDir);
            } catch (Exception ignored) {
            }
            if (restoreOnFailure) {
                try {
                    deleteDirectory(configDir);
                } catch (Exception ignored) {
                }
                // If the reinstall follows an earlier install, moving the backup back leaves the
                // original active instead of the previous replacement. A failed move leaves Config
                // absent and the backup in place for restoreArenaBreakoutOriginal.
                if (originalDir.isDirectory()) originalDir.renameTo(configDir);
            }
            return failure(error);
        }
    }

    @Override
    public String[] restoreArenaBreakoutOriginal() {
        File configDir = new File(ARENA_BREAKOUT_CONFIG_DIRECTORY);
        File originalDir = new File(ARENA_BREAKOUT_ORIGINAL_DIRECTORY);
        File stagingDir = new File(ARENA_BREAKOUT_STAGING_DIRECTORY);
        // Without a backup nothing is changed and the current Config stays as it is.
        if (!originalDir.isDirectory()) {
            return new String[] {"2", "没有可恢复的暗区突围原配置目录"};
        }
        try {
            // Staging and the replacement Config are both removed before the backup is renamed
            // back into the Config slot.
            deleteDirectory(stagingDir);
            deleteDirectory(configDir);
            if (!originalDir.renameTo(configDir)) {
                return new String[] {"1", "暗区突围原配置目录恢复失败"};
            }
            return new String[] {"0", ""};
        } catch (Exception error) {
            return failure(error);
        }
    }

    @Override
    public void destroy() {
        // Ends the whole hosting process, not just this binder object.
        System.exit(0);
    }

    /**
     * A null message gives the class name alone, so an IllegalStateException without a message
     * becomes {"1", "IllegalStateException"}.
     */
    private static String[] failure(Exception error) {
        String message = error.getMessage();
        return new String[] {
            "1", error.getClass().getSimpleName() + (message == null ? "" : ": " + message)
        };
    }

    /**
     * Throws instead of returning a status, so the caller's catch block runs its rollback.
     */
    private static byte[] decodeReplacement(String contentBase64) {
        byte[] bytes = Base64.decode(contentBase64, Base64.DEFAULT);
        if (bytes.length > MAX_FILE_BYTES) {
            throw new IllegalArgumentException("游戏配置文件过大");
        }
        return bytes;
    }

    private static void writeBytes(File output, byte[] bytes) throws Exception {
        // 先删除旧文件再新建，写入的总是新文件，不会改动已被打开的旧文件内容。
        deleteIfExists(output);
        try (FileOutputStream stream = new FileOutputStream(output, false)) {
            stream.write(bytes);
            stream.flush();
            // sync makes the data durable before a later rename exposes the file under its active
            // name.
            stream.getFD().sync();
        }
    }

    /**
     * Records the pre-install state of one slot once: the original is moved to the backup name, or
     * an empty absence marker is created when no original existed.
     */
    private static void ensureOriginalBackup(FileInstallSpec spec) throws Exception {
        // Either record already present means an earlier install captured the real original, and
        // the current active file, a replacement, must not overwrite it.
        if (spec.backup.exists() || spec.absentMarker.exists()) return;

        if (spec.active.exists()) {
            try {
                // Os.rename throws ErrnoException on failure, which supplies the errno for the
                // diagnostic message, unlike renameTo's plain boolean.
                Os.rename(spec.active.getAbsolutePath(), spec.backup.getAbsolutePath());
            } catch (ErrnoException error) {
                throw new IllegalStateException(backupFailureMessage(spec.active, spec.backup, error), error);
            }
        } else if (!spec.absentMarker.createNewFile()) {
            throw new IllegalStateException("无法记录缺失配置 " + spec.active.getName());
        }
    }

    /**
     * Gathers the errno, the process uid and the state of the source, parent and backup at failure
     * time into one message.
     */
    private static String backupFailureMessage(
        File active,
        File backup,
        ErrnoException error
    ) {
        File parent = active.getParentFile();
        String detail = error.getMessage() == null ? "rename failed" : error.getMessage();
        return "无法备份 " + active.getName()
            + ": " + detail
            + "（errno=" + error.errno
            + ", uid=" + Os.getuid()
            + ", sourceExists=" + active.exists()
            + ", sourceReadable=" + active.canRead()
            + ", parentDirectory=" + (parent != null && parent.isDirectory())
            + ", parentWritable=" + (parent != null && parent.canWrite())
            + ", backupExists=" + backup.exists()
            + ", source=" + active.getAbsolutePath()
            + ", backup=" + backup.getAbsolutePath() + "）";
    }

    /**
     * Returns true if at least one slot had a backup or marker and was restored. Content is null
     * because restore uses only the derived file names.
     */
    private static boolean restorePeaceEliteFiles() {
        boolean restored = false;
        for (FileInstallSpec spec : new FileInstallSpec[] {
            new FileInstallSpec(
                new File(PEACE_ELITE_ANDROID_DIRECTORY, "UserCustom.ini"),
                null
            ),
            new FileInstallSpec(
                new File(PEACE_ELITE_ANDROID_DIRECTORY, "EnjoyCJZC.ini"),
                null
            )
        }) {
            // 中断的安装可能留下临时文件；恢复时无条件清理暂存槽位。
            deleteIfExists(spec.staging);
            // Slots with neither record are skipped and their active file is left in place.
            if (!spec.backup.exists() && !spec.absentMarker.exists()) continue;

            // 当前替代文件只是本程序换装内容，不属于玩家“原配置”。
            deleteIfExists(spec.active);
            // Throwing here leaves later slots and this slot's marker untouched.
            if (spec.backup.exists() && !spec.backup.renameTo(spec.active)) {
                throw new IllegalStateException("无法恢复 " + spec.active.getName());
            }
            // 记录在恢复完成后删除，保持重复恢复幂等。
            deleteIfExists(spec.absentMarker);
            restored = true;
        }
        return restored;
    }

    /**
     * Removes children depth-first, then the directory itself. If listFiles returns null, only the
     * final delete runs, and it throws if the directory is not empty.
     */
    private static void deleteDirectory(File target) {
        if (!target.exists()) return;
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDirectory(child);
                else deleteIfExists(child);
            }
        }
        deleteIfExists(target);
    }

    private static void deleteIfExists(File target) {
        // An absent target is accepted; a present one that delete() cannot remove throws, and
        // callers turn that into a failure result.
        if (target.exists() && !target.delete()) {
            throw new IllegalStateException("无法删除 " + target.getName());
        }
    }

    /**
     * Derives three sibling names from the active path by suffix, so UserCustom.ini gets
     * UserCustom.ini.szksdk-original, .szksdk-absent and .szksdk-staging. Install and restore both
     * rebuild specs this way, so the suffixes must stay in step.
     */
    private static final class FileInstallSpec {
        final File active;
        final File backup;
        final File absentMarker;
        final File staging;
        final byte[] content;

        FileInstallSpec(File active, byte[] content) {
            this.active = active;
            backup = new File(active.getPath() + ".szksdk-original");
            absentMarker = new File(active.getPath() + ".szksdk-absent");
            staging = new File(active.getPath() + ".szksdk-staging");
            this.content = content;
        }
    }
}
