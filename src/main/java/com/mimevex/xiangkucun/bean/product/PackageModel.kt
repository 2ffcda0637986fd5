package com.mimevex.xiangkucun.bean.product

import java.io.Serializable

/** 套餐: one package of a product, bought under its own ID. */
data class PackageModel(
    val ID: Int,
    val name: String,
    val price: Double,
    val saleStatus: Int // 1抢购,2已售罄,3已结束,4开售提醒
) : Serializable
