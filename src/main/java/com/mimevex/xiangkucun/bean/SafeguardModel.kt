package com.mimevex.xiangkucun.bean

/** 消费者权益: one safeguard with its points. */
data class SafeguardModel(
    val title: String,
    val detail: List<String>,
    val img: String
)
