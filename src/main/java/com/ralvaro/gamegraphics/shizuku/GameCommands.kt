/*
 * Builds the argv arrays passed to ShizukuController.execute; each one force-stops a single game
 * package through the am tool.
 */
package com.ralvaro.gamegraphics.shizuku

/** The only argv that GameCommandPolicy lets the privileged service run. */
object GameCommands {
    fun forceStopPeaceElite(): Array<String> = arrayOf("am", "force-stop", "com.tencent.tmgp.pubgmhd")

    fun forceStopArenaBreakout(): Array<String> = arrayOf("am", "force-stop", "com.tencent.mf.uam")
}
