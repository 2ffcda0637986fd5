/*
 * Bundles payment parameters, such as prepay id, nonce, sign and timestamp, all as strings.
 */
package com.mimevex.xiangkucun.bean

data class OrderPayModel(
    val appid: String,
    val noncestr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val signType: String,
    val timestamp: String,
    val orderString: String,
)
