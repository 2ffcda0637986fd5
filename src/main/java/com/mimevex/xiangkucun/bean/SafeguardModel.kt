package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

/** 消费者权益: one safeguard with its points. */
data class SafeguardModel(
    @SerializedName("Title") val title: String,
    @SerializedName("Detail") val detail: List<String>,
    @SerializedName("Img") val img: String
)
