/*
 * Holds one user record of profile, account and up to five optional image fields, and is
 * Serializable so it can be passed or stored whole; getSeaImgs gathers whichever images are
 * present into a single list.
 */
package com.mimevex.xiangkucun.bean

import java.io.Serializable

data class WXUserBean(
    val City: String,
    val CreateTime: String,
    val CustService: String,
    val DRType: String,
    val EquipmentID: Any,
    val FromID: Int,
    val FromUserName: String,
    val FullUpdate: Boolean,
    val ID: Int,
    val IsShowAd: Boolean,
    val KTX: Float,
    val Level: String,
    val Name: String,
    val Phone: String,
    val Platform: Any,
    val SeaImg: String?,
    val SeaImg1: String?,
    val SeaImg2: String?,
    val SeaImg3: String?,
    val SeaImg4: String?,
    val UnionID: String,
    val XSE: Double,
    val YJ: Float,
    val YQM: String,
    val ZCLY: Any
):Serializable{
    /**
     * Keeps field order SeaImg, SeaImg1 to SeaImg4 and skips only nulls, so empty strings stay in;
     * with only SeaImg and SeaImg3 set the result has two items, and with all null it is empty.
     */
    fun getSeaImgs(): List<String> {
        val list = mutableListOf<String>()
        SeaImg?.let { list.add(it) }
        SeaImg1?.let { list.add(it) }
        SeaImg2?.let { list.add(it) }
        SeaImg3?.let { list.add(it) }
        SeaImg4?.let { list.add(it) }
        return list
    }
}
