/*
 * Holds one order's display data as immutable values: a flat order record with an optional nested
 * delivery record, and no logic beyond what Kotlin data classes generate.
 */
package com.mimevex.xiangkucun.bean

/**
 * Only address and delivery may be null, so every caller must supply the other fields; equals,
 * hashCode, copy and toString cover all of them.
 */
data class ShowTakeoutModel(
    val address: String?,
    val bookImg: String,
    val bookremark: String,
    val brandname: String,
    val delivery: DeliveryModel?,
    val deliveryFee: Double,//外卖费
    val fxwa: String,
    val name: String,
    val num: Int,
    val orderno: String,
    val packFee: Double,
    val paytime: String,
    val paytype: String,
    val phone: String,
    val price: Double,//金额
    val proname: String,//商品名称
    val ps: String,
    val ptime: String,//下单时间
    val st: String,
    val storename: String,
    val storetel: String,
    val total: Double//总数
) {
    /**
     * The fields typed Any are non-nullable yet carry no type, so readers must cast them. Every
     * time field except UPDATE_TIME may be null.
     */
    data class DeliveryModel(
        val ACCEPT_TIME: String?,
        val ACTUAL_FEE: Double,//实际费用
        val ARRIVAL_TIME: String?,
        val CANCEL_REASON: Any,
        val CANCEL_REASON_CODE: Any,
        val CANCEL_TIME: String?,
        val CITY_CODE: String,
        val COUPON_FEE: Any,
        val CREATE_TIME: String?,
        val DEDUCT_FEE: Any,
        val DELIVERY_COMPANY: String,
        val DELIVERY_FEE: Double,//配送费用
        val DELIVERY_NO: String,
        val DISTANCE: Double,
        val FETCH_TIME: String?,
        val FINISH_TIME: String?,
        val FullUpdate: Boolean,
        val ID: Int,
        val INSURANCE_FEE: Double,
        val IS_REORDER: Boolean,
        val ORDER_BOOK_ID: Int,
        val ORDER_FINISH_CODE: Any,
        val PAY_AMT: Double,//加上配送的总费用
        val PROD_ID: Int,
        val STATUS: String,
        val STATUS_CODE: Int,
        val THIRD_DELIVERY_NO: String,
        val TIPS: Double,
        val TRANSPORTER_ID: String,
        val TRANSPORTER_LAT: Any,
        val TRANSPORTER_LNG: Any,
        val TRANSPORTER_NAME: String,
        val TRANSPORTER_PHONE: String,
        val UPDATE_TIME: String
    )
}
