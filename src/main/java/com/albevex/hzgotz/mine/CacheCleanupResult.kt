/*
 * Bytes freed and files removed by a cache clear, plus the snapshot taken afterwards.
 */
package com.albevex.hzgotz.mine

data class CacheCleanupResult(
    val releasedBytes: Long,
    val deletedFileCount: Int,
    val snapshot: AppStorageSnapshot
)
