/*
 * Byte and file counts from one storage scan; totalCacheBytes sums internal and external cache.
 */
package com.albevex.hzgotz.mine

data class AppStorageSnapshot(
    val internalCacheBytes: Long,
    val externalCacheBytes: Long,
    val retainedDataBytes: Long,
    val cacheFileCount: Int
) {
    val totalCacheBytes: Long
        get() = internalCacheBytes + externalCacheBytes
}
