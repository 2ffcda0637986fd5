package com.mimevex.xiangkucun.bean

/**产品兑换详情页面*/
data class ProductDetailBean(
    val service: ProductBean,
    val seaimg: String
)
