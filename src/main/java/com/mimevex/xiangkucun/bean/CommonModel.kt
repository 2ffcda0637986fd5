package com.mimevex.xiangkucun.bean

data class CommonModel(
    val DataID: Int,
    val DataValue: String,
    val Icon: String,
    val Name: String,
    val RelDataID: Int,
    private val Type: String,
    val Url: String
) {

    enum class HanderType {
        prod, prodCate, url, act
    }

    /**
     * Matches Type against enum names exactly, case included. Any unknown value falls back to act,
     * so callers always get a handler type.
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
