/*
 * Holds the Chatwoot contact identity and rejects a blank identifier when the object is built. The
 * companion supplies a guest identifier that persists in private SharedPreferences. A stored value
 * is normalized and reused, and it is written back if normalizing changed it. Otherwise a new
 * identifier is generated, saved and returned.
 */
package com.fh.lib_androidchatwootweb

import android.content.Context
import java.io.Serializable
import java.util.UUID

/**
 * Chatwoot 联系人身份。
 */
data class ChatwootUserContext(
    val identifier: String,
    val name: String? = null,
) : Serializable {
    init {
        require(identifier.isNotBlank()) { "identifier must not be blank" }
    }

    companion object {
        private const val GUEST_USER_ID_KEY = "chatwoot_guest_user_id"
        private const val PREFS_NAME = "chatwoot_demo_prefs"
        private const val MAX_IDENTIFIER_LENGTH = 32

        fun persistentGuestUserIdentifier(context: Context): String {
            val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val storedIdentifier = sharedPreferences.getString(GUEST_USER_ID_KEY, null)
            // For example, a stored " ab-cd " normalizes to "abcd", which is saved back and
            // returned.
            if (!storedIdentifier.isNullOrBlank()) {
                val normalizedIdentifier = normalizedIdentifier(storedIdentifier)
                if (normalizedIdentifier != storedIdentifier) {
                    sharedPreferences.edit().putString(GUEST_USER_ID_KEY, normalizedIdentifier).apply()
                }
                return normalizedIdentifier
            }

            // "user_" plus 12 hex characters makes 17 characters, so the 32-character cap never
            // cuts it; apply() writes asynchronously.
            val identifier = normalizedIdentifier("user_${UUID.randomUUID().toString().replace("-", "").take(12)}")
            sharedPreferences.edit()
                .putString(GUEST_USER_ID_KEY, identifier)
                .apply()
            return identifier
        }

        fun normalizedIdentifier(identifier: String): String {
            // Trims, strips every hyphen, then keeps at most the first 32 characters.
            return identifier.trim().replace("-", "").take(MAX_IDENTIFIER_LENGTH)
        }

        /**
         * Returns null for null input or for input such as " - " that normalizes to empty.
         */
        fun normalizedIdentifierOrNull(identifier: String?): String? {
            return identifier
                ?.let(::normalizedIdentifier)
                ?.takeIf { it.isNotEmpty() }
        }
    }
}
