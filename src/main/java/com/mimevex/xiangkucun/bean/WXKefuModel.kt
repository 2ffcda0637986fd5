package com.mimevex.xiangkucun.bean

/**
 * Both fields are non-null, and equality compares them together.
 */
data class WXKefuModel( val WechatHeadImgUrl: String,
                        val WechatNo: String)
