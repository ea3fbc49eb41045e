/*
 * Persists game optimization data in one private SharedPreferences file. It keeps a last-applied
 * timestamp for each game under keys built by profileKey, and a Gson-encoded JSON list of
 * OptimizationRecord entries. recordApplication adds to the history and stamps the game.
 * appliedGames turns the stamps into AppliedGameProfile values, and records and allRecords read
 * the history with or without the clear mark. Cancelling removes only stamps and clearing only
 * moves a mark, so history shrinks only through the cap in recordApplication.
 */
package com.albevex.hzgotz.performance

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object OptimizationDataStore {
    const val PREFERENCES_NAME = "optimize_game_profiles"
    private const val KEY_LAST_APPLIED_AT = "last_applied_at"
    private const val KEY_FRAME_LIMIT = "frame_limit"
    private const val KEY_STRATEGY = "strategy"
    private const val KEY_OPTIMIZATION_RECORDS = "optimization_records"
    private const val KEY_RECORDS_CLEARED_AT = "records_cleared_at"
    const val KEY_SELECTED_GAME = "selected_game"
    /**
     * Cap on stored history. With 50 stored entries, a new one goes in at index 0 and take drops
     * the oldest.
     */
    private const val MAX_RECORDS = 50
    val supportedGames = listOf(
        "和平精英",
        "暗区突围",
        "王者荣耀",
        "英雄联盟手游",
    )
    private val gson = Gson()
    private val recordListType = object : TypeToken<List<OptimizationRecord>>() {}.type

    fun preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Synchronized so two calls in this process cannot both read the same list and lose an entry.
     * Inserting at index 0 keeps the list newest first.
     */
    @Synchronized
    fun recordApplication(
        context: Context,
        gameName: String,
        frameLimit: String,
        strategy: String,
        timestamp: Long = System.currentTimeMillis(),
    ) {
        val preferences = preferences(context)
        val records = readRecords(preferences).toMutableList()
        records.add(0, OptimizationRecord(gameName, frameLimit, strategy, timestamp))
        preferences.edit()
            .putLong(profileKey(gameName, KEY_LAST_APPLIED_AT), timestamp)
            .putString(KEY_OPTIMIZATION_RECORDS, gson.toJson(records.take(MAX_RECORDS)))
            .apply()
    }

    fun appliedGames(context: Context): List<AppliedGameProfile> {
        val preferences = preferences(context)
        return supportedGames.mapNotNull { gameName ->
            val appliedAt = preferences.getLong(profileKey(gameName, KEY_LAST_APPLIED_AT), 0L)
            // A missing stamp reads as 0 and leaves the game out. Frame limit and strategy fall
            // back to defaults when their keys are absent. Results run newest first, so stamps of
            // 200 and 100 come out in that order.
            if (appliedAt <= 0L) {
                null
            } else {
                AppliedGameProfile(
                    gameName = gameName,
                    frameLimit = preferences.getString(profileKey(gameName, KEY_FRAME_LIMIT), "跟随屏幕")
                        ?: "跟随屏幕",
                    strategy = preferences.getString(profileKey(gameName, KEY_STRATEGY), "均衡模式")
                        ?: "均衡模式",
                    appliedAt = appliedAt,
                )
            }
        }.sortedByDescending { it.appliedAt }
    }

    fun records(context: Context): List<OptimizationRecord> {
        val preferences = preferences(context)
        val clearedAt = preferences.getLong(KEY_RECORDS_CLEARED_AT, 0L)
        // clearedAt defaults to 0, so before any clear every record with a positive timestamp is
        // shown.
        return readRecords(preferences).filter { it.timestamp > clearedAt }
    }

    fun allRecords(context: Context): List<OptimizationRecord> {
        return readRecords(preferences(context))
    }

    fun cancelAppliedGame(context: Context, gameName: String) {
        // Removing the stamp drops the game from appliedGames, while its records stay.
        preferences(context).edit()
            .remove(profileKey(gameName, KEY_LAST_APPLIED_AT))
            .apply()
    }

    fun cancelAllAppliedGames(context: Context) {
        val editor = preferences(context).edit()
        supportedGames.forEach { gameName ->
            editor.remove(profileKey(gameName, KEY_LAST_APPLIED_AT))
        }
        editor.apply()
    }

    // Records are kept; only those newer than this mark are shown by records().
    fun clearRecords(context: Context) {
        preferences(context).edit()
            .putLong(KEY_RECORDS_CLEARED_AT, System.currentTimeMillis())
            .apply()
    }

    private fun readRecords(preferences: SharedPreferences): List<OptimizationRecord> {
        // A missing key, unparsable JSON or a null result from Gson each yield an empty list
        // instead of an error.
        val json = preferences.getString(KEY_OPTIMIZATION_RECORDS, null) ?: return emptyList()
        return runCatching<List<OptimizationRecord>> {
            gson.fromJson<List<OptimizationRecord>>(json, recordListType) ?: emptyList()
        }.getOrElse { emptyList() }
    }

    /**
     * For example, profileKey(name, KEY_STRATEGY) gives "name:strategy".
     */
    private fun profileKey(gameName: String, key: String): String = "$gameName:$key"
}
