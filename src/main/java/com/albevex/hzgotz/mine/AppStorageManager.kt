/*
 * Measures and clears the app's cache directories on disk. snapshot walks the internal cache
 * roots, the external cache directory and the rest of the data directory to total bytes and files.
 * clearCaches takes a snapshot, empties every cache root, takes another and reports the
 * difference. Paths are compared in canonical form so one directory reached two ways is counted
 * once.
 */
package com.albevex.hzgotz.mine

import android.content.Context
import android.os.Build
import java.io.File
import java.util.Locale

object AppStorageManager {

    fun snapshot(context: Context): AppStorageSnapshot {
        val internalCacheRoots = internalCacheRoots(context)
        val externalCacheRoot = context.externalCacheDir

        val internalCacheBytes = internalCacheRoots.sumOf { it.directorySizeSafely() }
        val externalCacheBytes = externalCacheRoot?.directorySizeSafely() ?: 0L
        val cacheFileCount = internalCacheRoots.sumOf { it.fileCountSafely() } +
                (externalCacheRoot?.fileCountSafely() ?: 0)

        // Top-level data directory entries whose canonical path matches a cache root are skipped
        // below, so cache bytes aren't also counted as retained data.
        val cachePaths = internalCacheRoots
            .mapNotNull { it.canonicalPathOrNull() }
            .toMutableSet()
            .apply {
                externalCacheRoot?.canonicalPathOrNull()?.let(::add)
            }

        // Everything in the data directory that is not a cache root
        val retainedDataBytes = File(context.applicationInfo.dataDir)
            .listFiles()
            ?.filterNot { file -> file.canonicalPathOrNull() in cachePaths }
            ?.sumOf { it.directorySizeSafely() }
            ?: 0L

        return AppStorageSnapshot(
            internalCacheBytes = internalCacheBytes,
            externalCacheBytes = externalCacheBytes,
            retainedDataBytes = retainedDataBytes,
            cacheFileCount = cacheFileCount
        )
    }

    fun clearCaches(context: Context): CacheCleanupResult {
        val before = snapshot(context)
        val cacheRoots = (internalCacheRoots(context) + listOfNotNull(context.externalCacheDir))
            .distinctBy { it.canonicalPathOrNull() ?: it.absolutePath }

        // Only the children are deleted; the cache roots themselves stay in place, and failed
        // deletes are ignored.
        cacheRoots.forEach { root ->
            root.listFiles()?.forEach { child ->
                child.deleteRecursively()
            }
        }

        val after = snapshot(context)
        // Differences are clamped at zero, since files written between the two snapshots could
        // otherwise make them negative.
        return CacheCleanupResult(
            releasedBytes = (before.totalCacheBytes - after.totalCacheBytes).coerceAtLeast(0L),
            deletedFileCount = (before.cacheFileCount - after.cacheFileCount).coerceAtLeast(0),
            snapshot = after
        )
    }

    fun formatBytes(bytes: Long): String {
        val safeBytes = bytes.coerceAtLeast(0L)
        if (safeBytes < 1024L) {
            return "$safeBytes B"
        }

        val units = arrayOf("KB", "MB", "GB", "TB")
        var size = safeBytes.toDouble()
        var unitIndex = -1
        // Divides by 1024 until the size drops below 1024 or reaches TB; for example 1536 becomes
        // 1.5 with index 0, printed as 1.5 KB, and anything over 1024 TB stays in TB.
        while (size >= 1024.0 && unitIndex < units.lastIndex) {
            size /= 1024.0
            unitIndex++
        }
        // A fixed locale keeps the decimal separator a dot regardless of device settings.
        return String.format(Locale.CHINA, "%.1f %s", size, units[unitIndex])
    }

    private fun internalCacheRoots(context: Context): List<File> {
        val roots = buildList {
            add(context.cacheDir)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                add(context.codeCacheDir)
            }
        }
        return roots.distinctBy { it.canonicalPathOrNull() ?: it.absolutePath }
    }

    /**
     * Recurses into directories; an exception or an unreadable listing makes that subtree count as
     * zero rather than failing the whole total.
     */
    private fun File.directorySizeSafely(): Long {
        return runCatching {
            when {
                !exists() -> 0L
                isFile -> length()
                else -> listFiles()?.sumOf { it.directorySizeSafely() } ?: 0L
            }
        }.getOrDefault(0L)
    }

    private fun File.fileCountSafely(): Int {
        return runCatching {
            when {
                !exists() -> 0
                isFile -> 1
                else -> listFiles()?.sumOf { it.fileCountSafely() } ?: 0
            }
        }.getOrDefault(0)
    }

    /**
     * Returns null only for a null receiver, falling back to the absolute path when
     * canonicalization throws.
     */
    private fun File?.canonicalPathOrNull(): String? {
        if (this == null) return null
        return try {
            canonicalPath
        } catch (e: Exception) {
            absolutePath
        }
    }
}
