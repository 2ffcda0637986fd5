package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * A product as the lists show it: home, recommend, search, category, brand and today's bookings.
 */
data class ProductModel(
    val ID: Int,
    val name: String,
    val img: String,
    val brandName: String,
    val price: Double,
    val marketPrice: Double,
    val discount: Double, //折扣
    val distance: Double, //距离 km
    val commission: Double, //返佣金额
    val PV: Int, //热度
    val saleQty: Int, //已抢份数
    val totalQty: Int,
    val payCount: Int, //已售
    val saleStatus: Int, // 2已售罄,3已结束
    val haveBook: Int, // -1免预约
    val actionImg: String?, //活动角标
    val saleTime: String, //开抢时间
    val timeFormat: String,
    var totalSeconds: Long //距开抢秒数
) : Serializable
