/*
 * Holds the result of a privileged file read; isSuccess needs a zero code and bytes together.
 */
package com.ralvaro.gamegraphics.model

/** content holds the file bytes when the read succeeded; output holds the failure message. */
class FileReadResult(val exitCode: Int, val content: ByteArray?, val output: String) {
    val isSuccess: Boolean get() = exitCode == 0 && content != null
}
