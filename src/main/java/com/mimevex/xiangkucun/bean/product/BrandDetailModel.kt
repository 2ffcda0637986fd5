package com.mimevex.xiangkucun.bean.product

import com.google.gson.annotations.SerializedName
import com.mimevex.xiangkucun.bean.ProductModel
import java.io.Serializable

/** 品牌: its place, hot products and stores. */
data class BrandDetailModel(
    @SerializedName("LogoImg") val logoImg: String,
    @SerializedName("BrandName") val brandName: String,
    @SerializedName("Address") val address: String,
    @SerializedName("Distance") val distance: Double,
    @SerializedName("Lat") val lat: Double,
    @SerializedName("Lng") val lng: Double,
    @SerializedName("ProductList") val productList: List<ProductModel>,
    @SerializedName("StoreList") val storeList: List<StoreModel>
) : Serializable
