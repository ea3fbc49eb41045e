/*
 * Trims Chatwoot settings, turning an empty token into null and empty URLs into fixed defaults.
 */
package com.fh.lib_androidchatwootweb

object ChatwootValidators {
    fun normalizedWebsiteToken(rawValue: String): String? {
        val token = rawValue.trim()
        return token.ifEmpty { null }
    }

    fun normalizedBaseUrl(rawValue: String): String {
        val baseUrl = rawValue.trim()
        if (baseUrl.isEmpty()) return "https://support.example"
        return baseUrl.removeSuffix("/")
    }

    fun normalizedApiBaseUrl(rawValue: String): String {
        return rawValue.trim().trimEnd('/').ifEmpty { "https://api-support.example" }
    }
}
