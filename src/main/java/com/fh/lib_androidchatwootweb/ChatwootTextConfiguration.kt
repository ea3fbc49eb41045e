package com.fh.lib_androidchatwootweb

import java.io.Serializable

/**
 * 客服加载与错误提示文案。
 */
data class ChatwootTextConfiguration(
    val loadFailureMessage: String = "客服加载失败，请稍后重试。",
    val invalidWebsiteTokenMessage: String = "客服配置缺失，请联系管理员。",
    val retryButtonTitle: String = "重试",
    val closeButtonTitle: String = "退出",
) : Serializable
