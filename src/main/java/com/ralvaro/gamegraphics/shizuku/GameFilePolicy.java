/*
 * Decides which game configuration paths a privileged caller may touch. isAllowed takes only five
 * exact absolute paths, and isDeletable only one. Each first compares the raw string, then
 * resolves it with getCanonicalPath and compares again, so a link or ".." segment that lands
 * elsewhere is refused. An IOException while resolving also counts as refusal.
 */
package com.ralvaro.gamegraphics.shizuku;

import java.io.File;
import java.io.IOException;

/** Rejects symlink aliases and unrelated paths. */
final class GameFilePolicy {
    /**
     * 256 × 1024 = 262144 bytes; this class exposes the cap but does not apply it itself.
     */
    static final int MAX_FILE_BYTES = 256 * 1024;

    static final String PEACE_ELITE_PERSISTENT_CAPABILITIES =
        "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/EnjoyCJZC.ini";
    static final String PEACE_ELITE_USER_CUSTOM =
        "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini";
    /**
     * The staging and backup roots are siblings of the config root with fixed suffixes, and
     * isAllowed accepts none of the three roots.
     */
    static final String ARENA_BREAKOUT_CONFIG_ROOT =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config";
    static final String ARENA_BREAKOUT_CONFIG_STAGING_ROOT =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config.szksdk-staging";
    static final String ARENA_BREAKOUT_CONFIG_BACKUP_ROOT =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config.szksdk-original";
    static final String ARENA_BREAKOUT_USER_DEFINE =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/UserDefineConfig.ini";
    static final String ARENA_BREAKOUT_ENGINE =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/Engine.ini";
    static final String ARENA_BREAKOUT_GAME_USER_SETTINGS =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/GameUserSettings.ini";

    private static final String PEACE_ELITE_CONFIG_DIRECTORY =
        "/storage/emulated/0/Android/data/com.tencent.tmgp.pubgmhd/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/";
    private static final String ARENA_BREAKOUT_CONFIG_DIRECTORY =
        "/storage/emulated/0/Android/data/com.tencent.mf.uam/files/UE4Game/UAGame/UAGame/Saved/Config/Android/";

    private GameFilePolicy() {}

    static boolean isAllowed(String requestedPath) {
        // First gate is an exact string match, so null, a relative path or a spelling variant such
        // as a doubled slash returns false before the filesystem is touched.
        boolean rootRequest = PEACE_ELITE_USER_CUSTOM.equals(requestedPath)
            || PEACE_ELITE_PERSISTENT_CAPABILITIES.equals(requestedPath)
            || ARENA_BREAKOUT_ENGINE.equals(requestedPath)
            || ARENA_BREAKOUT_GAME_USER_SETTINGS.equals(requestedPath)
            || ARENA_BREAKOUT_USER_DEFINE.equals(requestedPath);
        if (!rootRequest) {
            return false;
        }
        try {
            // A symbolic link could otherwise move a permitted filename outside the game config tree.
            String canonicalPath = new File(requestedPath).getCanonicalPath();
            // The canonical path may match any of the five constants, not only the one requested.
            // For example, UserCustom.ini resolving to Engine.ini passes.
            if (!PEACE_ELITE_USER_CUSTOM.equals(canonicalPath)
                && !PEACE_ELITE_PERSISTENT_CAPABILITIES.equals(canonicalPath)
                && !ARENA_BREAKOUT_ENGINE.equals(canonicalPath)
                && !ARENA_BREAKOUT_GAME_USER_SETTINGS.equals(canonicalPath)
                && !ARENA_BREAKOUT_USER_DEFINE.equals(canonicalPath)) {
                return false;
            }
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Only the persistent-capabilities file qualifies, and only if it canonicalizes to itself, so
     * a link to another accepted file is refused here even where isAllowed would pass it.
     */
    static boolean isDeletable(String requestedPath) {
        if (!PEACE_ELITE_PERSISTENT_CAPABILITIES.equals(requestedPath)) {
            return false;
        }
        try {
            return PEACE_ELITE_PERSISTENT_CAPABILITIES.equals(new File(requestedPath).getCanonicalPath());
        } catch (IOException ignored) {
            return false;
        }
    }
}
