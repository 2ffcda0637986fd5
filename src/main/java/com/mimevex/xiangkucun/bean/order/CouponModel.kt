package com.mimevex.xiangkucun.bean.order

/**
 * HXTime is the only nullable field; the other fields are always non-null.
 */
data class CouponModel (
    /**
     *  优惠券编码
     */
    val DiscountNo: String,
    /**
     * 二维码URL
     */
    val DiscountNoPath: String,
    /**
     * 核销状态
     */
    val DiscountState: Int,
    /**
     * 核销时间
     */
    val HXTime:String?
)
