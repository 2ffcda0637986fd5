/*
 * Groups five URL strings; SerializedName maps the JSON keys BusinessUrl and VipUrl onto
 * lower-camel property names.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class LinkModel(
    @SerializedName("BusinessUrl") val businessUrl:String,
    val FAQUrl:String,
    val FeebackUrl:String,
    val UpgradeUrl:String,
    @SerializedName("VipUrl") val vipUrl:String
)
