/*
 * Returns a random identifier for this install, generating it once and caching it in private
 * shared preferences so later calls return the same value.
 */
package com.albevex.hzgotz.utils

import android.content.Context
import java.util.UUID

object DeviceIdentifier {

    private const val SP_NAME = "device_identifier"
    private const val KEY_IDENTIFIER = "local_identifier"

    fun get(context: Context): String {
        val prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // 已生成过则直接返回
        var identifier = prefs.getString(KEY_IDENTIFIER, null)
        // An empty stored string counts as absent, so a new identifier replaces it.
        if (identifier != null && identifier.isNotEmpty()) {
            return identifier
        }
        // 首次生成：UUID v4 去掉横线，取前32个字符
        identifier = UUID.randomUUID()
            .toString()
            .replace("-", "")
            .take(32)

        prefs.edit().putString(KEY_IDENTIFIER, identifier).apply()
        return identifier
    }
}
