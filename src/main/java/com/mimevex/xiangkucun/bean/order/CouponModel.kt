/*
 * Holds one coupon record read by Gson, which maps the DiscountNo, DiscountNoPath and
 * DiscountState JSON keys onto camel-case properties.
 */
package com.mimevex.xiangkucun.bean.order

import com.google.gson.annotations.SerializedName

data class CouponModel (
    /**
     *  优惠券编码
     */
    @SerializedName("DiscountNo") val discountNo: String,
    /**
     * 二维码URL
     */
    @SerializedName("DiscountNoPath") val discountNoPath: String,
    /**
     * 核销状态
     */
    @SerializedName("DiscountState") val discountState: Int,
    /**
     * 核销时间
     */
    val HXTime:String?
)
