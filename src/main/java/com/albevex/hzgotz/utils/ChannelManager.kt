/*
 * Reads string values from the application's manifest meta-data and returns null instead of
 * throwing when the lookup fails.
 */
package com.albevex.hzgotz.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

object ChannelManager {

    /**
     * 读取 manifest 中指定的渠道号
     */
    fun getChannelId(context: Context): String? {
        return try {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares no meta-data, so the safe call yields
            // null rather than an exception.
            appInfo.metaData?.getString("channel_id")
        } catch (e: Exception) {
            // Any failure is logged and turned into null, so callers must handle an absent value.
            Log.e("App", "获取 channel_id 失败", e)
            null
        }
    }

    /**
     * 读取 manifest 中指定的渠道名称
     */
    fun getChannelNameId(context: Context): String? {
        return try {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            appInfo.metaData?.getString("channel_name")
        } catch (e: Exception) {
            Log.e("App", "获取 channel_name 失败", e)
            null
        }
    }
}
