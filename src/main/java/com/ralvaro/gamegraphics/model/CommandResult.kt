/*
 * Holds the result of a privileged command or file call; message returns the same text as output.
 */
package com.ralvaro.gamegraphics.model

/** Code 0 is success; output is the remote message (empty on success). */
data class CommandResult(val exitCode: Int, val output: String) {
    val isSuccess: Boolean get() = exitCode == 0
    val message: String get() = output
}
