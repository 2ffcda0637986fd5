/*
 * Holds a WeChat number and head image URL, mapped from the JSON keys WechatNo and
 * WechatHeadImgUrl.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class WXKefuModel( @SerializedName("WechatHeadImgUrl") val wechatHeadImgUrl: String,
                        @SerializedName("WechatNo") val wechatNo: String)
