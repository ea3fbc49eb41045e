/*
 * Typed response envelope holding a status code, message and payload.
 */
package com.albevex.hzgotz.utils

data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T
)
