package com.albevex.hzgotz.homepage.bean

/**
 * 渠道配置（/api/get-json-file 的 data）。
 */
data class UpgradeBean(
    val version: String,
    val versionNote: String,
    val pathUrl: String,
    val status: Int,
    val versionStatus: Int,
    val adId: String,
    val splashAd: String,
    val rewardAd: String,
    val feedAd: String,
    val screenAd: String,
    val adNum: Int,
    val zfbFlag: Int,
    val wxFlag: Int
)
