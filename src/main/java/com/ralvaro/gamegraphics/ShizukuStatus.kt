/*
 * Defines the states that ShizukuController reports, plus an optional error text and the callback
 * through which listeners get each change.
 */
package com.ralvaro.gamegraphics

enum class ShizukuState {
    NotInstalled,
    NotRunning,
    PermissionRequired,
    PermissionDenied,
    Connecting,
    Ready,
    Error
}

data class ShizukuStatus(val state: ShizukuState, val errorMessage: String? = null)

/** May be called on any thread. */
fun interface ShizukuStatusListener {
    fun onShizukuStatusChanged(status: ShizukuStatus)
}
