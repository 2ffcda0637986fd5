package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

/**
 * 外卖下单底层支持数据
 * @property AddInfo UserAddressModel
 * @property Num Int
 * @property BookImg String
 * @property ProPrice Double
 * @property ProID Int
 * @property remarkp String
 * @property ProName String
 * @property BrandName String
 * @property slist List<TakeoutStoreModel>?
 * @property alist List<TakeoutStoreModel>?
 * @property FXWA String
 * @property IsSelf Boolean
 * @property DataList List<String>
 * @property bookMsg String
 * @constructor
 */
data class TakeoutBookModel(
    @SerializedName("AddInfo") val addInfo: UserAddressModel,
    @SerializedName("BookImg") val bookImg: String,
    val BrandName: String,
    @SerializedName("DataList") val dataList: List<String>,
    val FXWA: String,
    @SerializedName("IsSelf") val isSelf: Boolean,
    @SerializedName("Num") val num: Int,
    @SerializedName("ProID") val proID: Int,
    @SerializedName("ProName") val proName: String,
    @SerializedName("ProPrice") val proPrice: Double,
    val bookMsg: String,
    val remarkp: String,
    val slist: List<TakeoutStoreModel>?,
    val alist: List<TakeoutStoreModel>?,
) {
    /**
     * @property Lng Double
     * @property Lat Double
     * @property BRAND Any
     * @property ADDRESS String
     * @property NAME String
     * @property TELEPHONE String
     * @property CITY_ID Int
     * @property YYSJ String
     * @property QY_ID Int
     * @property FullUpdate Boolean
     * @property STORE_NO String
     * @property ID Int
     * @property REMARK Any
     * @property PROVINCE Any
     * @property STATUS Int
     * @property TYPE Int
     * @property CLOSE_DATE String
     * @property OPEN_DATE String
     * @property px Any
     * @property ORG_ID Int
     * @property XS Any
     * @property CITY Any
     * @constructor
     */
    data class TakeoutStoreModel(
        val ADDRESS: String,
        val BRAND: Any,
        val CITY: Any,
        val CITY_ID: Int,
        val CLOSE_DATE: String,
        val FullUpdate: Boolean,
        val ID: Int,
        val Lat: Double,
        val Lng: Double,
        val NAME: String,
        val OPEN_DATE: String,
        val ORG_ID: Int,
        val PROVINCE: Any,
        val QY_ID: Int,
        val REMARK: Any,
        val STATUS: Int,
        val STORE_NO: String,
        val TELEPHONE: String,
        val TYPE: Int,
        val XS: Any,
        val YYSJ: String,
        val px: Any
    )
}
