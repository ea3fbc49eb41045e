/*
 * Holds config values that live for the whole process and are shared between screens. backendUrl
 * moves a hard-coded address onto a configurable base.
 */
package com.albevex.hzgotz.splash

/**
 * 渠道配置：启动页从 /api/get-json-file 取得后写入，其他页面读取。
 */
object SerialConfig {
    var versionCode = ""
    var versionNote = ""
    var pathUrl = ""
    var adFlag = 0
    var ADID = ""
    var SPLASH_AD = ""
    var REWARD_AD = ""
    var FEED_AD = ""
    var SCREEN_AD = ""
    var adNum = 0
    var zfbFlag = 0
    var wxFlag = 0

    /** 后端地址（如 http://127.0.0.1:8080）；为空时使用代码里写的地址。 */
    var backendBaseUrl: String? = null

    /** 把代码里写的后端地址换到 [backendBaseUrl] 上，只保留路径和参数。 */
    fun backendUrl(url: String): String {
        val base = backendBaseUrl?.trimEnd('/') ?: return url
        // Only the part after the host is kept: a path of api/x?y=1 becomes base/api/x?y=1, and a
        // URL with no path becomes the base plus a slash.
        return base + "/" + url.substringAfter("://").substringAfter('/', "")
    }
}
