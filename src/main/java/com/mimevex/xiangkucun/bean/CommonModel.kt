/*
 * Describes an item that points to a product, a product category, a URL or an activity. The raw
 * Type string is kept private and is exposed only through the type property as a HanderType.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class CommonModel(
    @SerializedName("DataID") val dataID: Int,
    @SerializedName("DataValue") val dataValue: String,
    @SerializedName("Icon") val icon: String,
    @SerializedName("Name") val name: String,
    @SerializedName("RelDataID") val relDataID: Int,
    private val Type: String,
    @SerializedName("Url") val url: String
) {

    enum class HanderType {
        prod, prodCate, url, act
    }

    /**
     * Matches Type against the enum names exactly and case-sensitively. Any other value falls back
     * to act: "prodCate" gives prodCate, but "Prod" or "banner" give act. Type has no
     * SerializedName, so Gson fills it from the JSON key "Type".
     */
    val type: HanderType
        get() {
            return when (Type) {
                HanderType.prod.name -> {
                    HanderType.prod
                }
                HanderType.prodCate.name -> {
                    HanderType.prodCate
                }
                HanderType.url.name -> {
                    HanderType.url
                }
                HanderType.act.name -> {
                    HanderType.act
                }
                else -> HanderType.act
            }

        }

}
