/*
 * Gets a per-user identifier hash from the backend and caches it in SharedPreferences.
 * fetchIdentifierHash checks the cache first and only goes to the network on a miss; a successful
 * answer is stored, so later calls for the same identifier, project and base return at once.
 * hasCachedIdentifierHash looks at the same cache entry without a request. requestHash and
 * cacheKey both use the base as ChatwootValidators.normalizedApiBaseUrl returns it, so a request
 * and its cache entry always agree on the base.
 */
package com.fh.lib_androidchatwootweb

import android.content.Context
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Fetches the identifier hash (the server's HMAC of identifier and project) from the API base and
 * keeps it per identifier, project and API base in SharedPreferences.
 */
object ChatwootIdentityHashProvider {
    private const val PREFS_NAME = "chatwoot_identity_hash"

    fun hasCachedIdentifierHash(context: Context, identifier: String, projectName: String, apiBaseUrl: String): Boolean {
        return prefs(context).getString(cacheKey(identifier, projectName, apiBaseUrl), null) != null
    }

    /**
     * A cached hash is answered at once; otherwise the request runs on its own thread and the
     * callback comes from that thread.
     */
    fun fetchIdentifierHash(
        context: Context,
        identifier: String,
        projectName: String,
        timeoutSeconds: Long,
        apiBaseUrl: String,
        callback: (Result<String>) -> Unit
    ) {
        val prefs = prefs(context)
        // The base is part of the key, so switching servers never reuses another server's hash.
        val key = cacheKey(identifier, projectName, apiBaseUrl)
        prefs.getString(key, null)?.let {
            callback(Result.success(it))
            return
        }
        Thread {
            val result = runCatching { requestHash(identifier, projectName, timeoutSeconds, apiBaseUrl) }
            // Only successes are stored; a failed request leaves no entry and the next call tries
            // the network again.
            result.onSuccess { prefs.edit().putString(key, it).apply() }
            // On a miss, success and failure both reach the callback on this worker thread, so UI
            // work needs a hop back to the main thread.
            callback(result)
        }.start()
    }

    private fun requestHash(identifier: String, projectName: String, timeoutSeconds: Long, apiBaseUrl: String): String {
        // Identifier and project are UTF-8 URL-encoded, so spaces or ampersands in them cannot
        // break the query string.
        val url = ChatwootValidators.normalizedApiBaseUrl(apiBaseUrl) +
            "/api/v1/chatwoot/identifier-hash?identifier=" + URLEncoder.encode(identifier, "UTF-8") +
            "&project=" + URLEncoder.encode(projectName, "UTF-8")
        val connection = URL(url).openConnection() as HttpURLConnection
        // Seconds become milliseconds for both timeouts: a timeoutSeconds of 15 gives 15000.
        connection.connectTimeout = (timeoutSeconds * 1000).toInt()
        connection.readTimeout = (timeoutSeconds * 1000).toInt()
        try {
            // Reading responseCode sends the request; any status outside 2xx throws before the
            // body is read.
            if (connection.responseCode !in 200..299) {
                throw IllegalStateException("Identifier hash failed with HTTP ${connection.responseCode}")
            }
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            // A missing code is read as -1, so only an explicit code of 0 counts as success; the
            // server's msg becomes the exception text.
            if (json.optInt("code", -1) != 0) {
                throw IllegalStateException(json.optString("msg", "Identifier hash failed"))
            }
            // A missing data object or field gives an empty string, which the check below turns
            // into a failure.
            val hash = json.optJSONObject("data")?.optString("identifier_hash").orEmpty()
            check(hash.isNotEmpty()) { "Empty identifier hash" }
            return hash
        } finally {
            // The connection is closed in finally, whether the hash was returned or an exception
            // left the method.
            connection.disconnect()
        }
    }

    private fun cacheKey(identifier: String, projectName: String, apiBaseUrl: String): String {
        // A project "p" and identifier "u" give the normalized base followed by "|p|u".
        return ChatwootValidators.normalizedApiBaseUrl(apiBaseUrl) + "|" + projectName + "|" + identifier
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
