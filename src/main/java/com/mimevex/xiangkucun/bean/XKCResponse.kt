package com.mimevex.xiangkucun.bean

/**
 * 封装返回给app的数据
 */
data class XKCResponse<T>(
    val err_code: Int,
    val err_msg: String,
    val data: T
)
