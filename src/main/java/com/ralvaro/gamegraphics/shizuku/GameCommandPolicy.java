/*
 * Accepts a shell command only when its argument array equals, element by element, one of two
 * fixed force-stop commands; a null array, extra arguments or any other order is rejected.
 */
package com.ralvaro.gamegraphics.shizuku;

import java.util.Arrays;

/** Validates the only shell commands GameGraphics may request through Shizuku. */
final class GameCommandPolicy {
    private GameCommandPolicy() {}

    static boolean isAllowed(String[] command) {
        return command != null
                && (Arrays.equals(command, new String[]{"am", "force-stop",
                        "com.tencent.tmgp.pubgmhd"})
                        || Arrays.equals(command, new String[]{"am", "force-stop",
                        "com.tencent.mf.uam"}));
    }
}
