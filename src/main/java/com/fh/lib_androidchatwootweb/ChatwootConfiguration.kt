/*
 * Holds the settings for a Chatwoot web chat as a Serializable data class. The init block cleans
 * up the locale when the object is built. The effective* methods apply fallbacks again each time a
 * value is read. The deprecated secondary constructor maps a ChatwootProjectName enum to the plain
 * string form.
 */
package com.fh.lib_androidchatwootweb

import android.graphics.Color
import java.io.Serializable
import java.util.LinkedHashMap

data class ChatwootConfiguration(
    val websiteToken: String,
    val baseUrl: String = "https://chat.example",
    val projectName: String = "geshizhuanhuan",
    val userContext: ChatwootUserContext? = null,
    val customAttributes: LinkedHashMap<String, ChatwootParameterValue> = linkedMapOf(),
    val texts: ChatwootTextConfiguration = ChatwootTextConfiguration(),
    val showNavigationBar: Boolean = false,
    val backgroundColor: Int = DEFAULT_BACKGROUND_COLOR,
    val timeoutIntervalSeconds: Long = DEFAULT_TIMEOUT_SECONDS,
    var locale: String = DEFAULT_LOCALE,
    val apiBaseUrl: String = DEFAULT_API_BASE_URL,
) : Serializable {
    /**
     * locale is a var so that this block can replace the passed value with its trimmed form. For
     * example, " en " becomes "en", and a blank value becomes "zh_CN".
     */
    init {
        locale = locale.normalizedLocale()
    }

    /**
     * A zero or negative timeout falls back to the default, so -5 gives 30 seconds.
     */
    fun effectiveTimeoutSeconds(): Long {
        return if (timeoutIntervalSeconds > 0L) timeoutIntervalSeconds else DEFAULT_TIMEOUT_SECONDS
    }

    /**
     * Normalizes again on every read because locale is a var and can be reassigned after
     * construction without going back through init.
     */
    internal fun effectiveLocale(): String {
        return locale.normalizedLocale()
    }

    @Deprecated(
        message = "Use projectName as a plain string instead.",
        replaceWith = ReplaceWith(
            expression = "ChatwootConfiguration(websiteToken, baseUrl, projectName.rawValue(), userContext, customAttributes, texts, showNavigationBar, backgroundColor, timeoutIntervalSeconds)"
        )
    )
    /**
     * Delegates to the primary constructor, so locale and apiBaseUrl keep their defaults there.
     */
    constructor(
        websiteToken: String,
        baseUrl: String = "https://chat.example",
        projectName: ChatwootProjectName = ChatwootProjectName.GESHIZHUANHUAN,
        userContext: ChatwootUserContext? = null,
        customAttributes: LinkedHashMap<String, ChatwootParameterValue> = linkedMapOf(),
        texts: ChatwootTextConfiguration = ChatwootTextConfiguration(),
        showNavigationBar: Boolean = false,
        backgroundColor: Int = DEFAULT_BACKGROUND_COLOR,
        timeoutIntervalSeconds: Long = DEFAULT_TIMEOUT_SECONDS,
    ) : this(
        websiteToken = websiteToken,
        baseUrl = baseUrl,
        projectName = projectName.rawValue(),
        userContext = userContext,
        customAttributes = customAttributes,
        texts = texts,
        showNavigationBar = showNavigationBar,
        backgroundColor = backgroundColor,
        timeoutIntervalSeconds = timeoutIntervalSeconds,
    )

    companion object {
        const val DEFAULT_API_BASE_URL: String = "https://api-chat.example"
        // Color.WHITE is itself a compile-time Int, which allows const here.
        const val DEFAULT_BACKGROUND_COLOR: Int = Color.WHITE
        const val DEFAULT_LOCALE: String = "zh_CN"
        const val DEFAULT_TIMEOUT_SECONDS: Long = 30L

        // Trims the locale and falls back to the default when it is blank.
        private fun String.normalizedLocale(): String {
            return trim().ifEmpty { DEFAULT_LOCALE }
        }
    }
}
