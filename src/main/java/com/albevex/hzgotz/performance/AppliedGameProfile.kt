/*
 * Holds one game's last applied settings, as built by OptimizationDataStore.appliedGames.
 */
package com.albevex.hzgotz.performance

data class AppliedGameProfile(
    val gameName: String,
    val frameLimit: String,
    val strategy: String,
    val appliedAt: Long,
)
