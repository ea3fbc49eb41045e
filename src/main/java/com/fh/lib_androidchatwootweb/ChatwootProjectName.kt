/*
 * Deprecated enum of fixed project names, each mapped by rawValue to a lowercase string, with
 * callers pointed to a plain string instead. The exhaustive when stops compilation until a new
 * constant is given its string.
 */
package com.fh.lib_androidchatwootweb

import java.io.Serializable

@Deprecated(
    message = "Use a plain project name string instead.",
    replaceWith = ReplaceWith("\"geshizhuanhuan\"")
)
enum class ChatwootProjectName : Serializable {
    DMGHGGY,
    GESHIZHUANHUAN,
    DEV_Z_PCGESHI,
    SHUDAXIA,
    YPKJ,
    Z_PCGESHI;

    fun rawValue(): String =
        when (this) {
            DMGHGGY -> "dmghggy"
            GESHIZHUANHUAN -> "geshizhuanhuan"
            DEV_Z_PCGESHI -> "dev.z.pcgeshi"
            SHUDAXIA -> "shudaxia"
            YPKJ -> "ypkj"
            Z_PCGESHI -> "z.pcgeshi"
        }
}
