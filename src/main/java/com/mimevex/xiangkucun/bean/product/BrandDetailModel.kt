package com.mimevex.xiangkucun.bean.product

import com.mimevex.xiangkucun.bean.ProductModel
import java.io.Serializable

/** 品牌: its place, hot products and stores. */
data class BrandDetailModel(
    val logoImg: String,
    val brandName: String,
    val address: String,
    val distance: Double,
    val lat: Double,
    val lng: Double,
    val productList: List<ProductModel>,
    val storeList: List<StoreModel>
) : Serializable
