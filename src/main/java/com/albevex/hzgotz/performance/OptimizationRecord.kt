/*
 * Immutable record pairing a game name with a frame limit, strategy and timestamp.
 */
package com.albevex.hzgotz.performance

data class OptimizationRecord(
    val gameName: String,
    val frameLimit: String,
    val strategy: String,
    val timestamp: Long,
)
