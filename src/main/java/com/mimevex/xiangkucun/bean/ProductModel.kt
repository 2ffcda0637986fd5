package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product as the lists show it: home, recommend, search, category, brand and today's bookings.
 */
data class ProductModel(
    val ID: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Img") val img: String,
    @SerializedName("BrandName") val brandName: String,
    @SerializedName("Price") val price: Double,
    @SerializedName("MarketPrice") val marketPrice: Double,
    @SerializedName("Discount") val discount: Double, //折扣
    @SerializedName("Distance") val distance: Double, //距离 km
    @SerializedName("Commission") val commission: Double, //返佣金额
    val PV: Int, //热度
    @SerializedName("SaleQty") val saleQty: Int, //已抢份数
    @SerializedName("TotalQty") val totalQty: Int,
    @SerializedName("PayCount") val payCount: Int, //已售
    @SerializedName("SaleStatus") val saleStatus: Int, // 2已售罄,3已结束
    @SerializedName("HaveBook") val haveBook: Int, // -1免预约
    @SerializedName("ActionImg") val actionImg: String?, //活动角标
    @SerializedName("SaleTime") val saleTime: String, //开抢时间
    @SerializedName("TimeFormat") val timeFormat: String,
    @SerializedName("TotalSeconds") var totalSeconds: Long //距开抢秒数
) : Serializable
