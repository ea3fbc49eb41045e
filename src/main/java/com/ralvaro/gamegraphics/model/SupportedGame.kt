/*
 * Lists the games that the UI shows, each with its displayName for messages and its Android
 * package name.
 */
package com.ralvaro.gamegraphics.model

enum class SupportedGame(val displayName: String, val packageName: String) {
    PeaceElite("和平精英", "com.tencent.tmgp.pubgmhd"),
    ArenaBreakout("暗区突围", "com.tencent.mf.uam"),
    HonorOfKings("王者荣耀", "com.tencent.tmgp.sgame"),
    LeagueOfLegendsMobile("英雄联盟手游", "com.tencent.lolm")
}
