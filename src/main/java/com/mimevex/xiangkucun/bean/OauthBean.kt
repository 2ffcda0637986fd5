/*
 * Holds OAuth profile fields; implementing Serializable lets instances pass through Java object
 * serialization.
 */
package com.mimevex.xiangkucun.bean

import java.io.Serializable

data class OauthBean(
    val city: String,
    val country: String,
    val headimgurl: String,
    val nickname: String,
    val openid: String,
    val province: String,
    val sex: Int,
    val unionid: String,
) : Serializable
