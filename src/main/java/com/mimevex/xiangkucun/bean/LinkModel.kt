package com.mimevex.xiangkucun.bean

/**
 * All five URL fields are non-null Strings with no default values.
 */
data class LinkModel(
    val BusinessUrl:String,
    val FAQUrl:String,
    val FeebackUrl:String,
    val UpgradeUrl:String,
    val VipUrl:String
)
