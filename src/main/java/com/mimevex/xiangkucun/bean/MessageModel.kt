/*
 * Carries one product message and exposes its two prices only as display strings, formatted
 * through toMoneyDisplay.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import com.mimevex.xiangkucun.utils.extension.toMoneyDisplay

data class MessageModel(
    val Alert: String,
    val BookImg: String,
    val CreateTime: String,
    private val OldPrice: Double,
    private val PRICE: Double,
    @SerializedName("ProID") val proID: Int,
    val Title: String,
    val TopImg: String,
    val link: String
) {

    /**
     * Recomputed on every read from the private PRICE, so it always matches the stored value.
     */
    val priceDisplay: String
        get() = PRICE.toMoneyDisplay()

    /**
     * Puts the label 原价 and a space before the formatted OldPrice.
     */
    val oldPriceDisplay: String
        get() = "原价 ".plus(OldPrice.toMoneyDisplay())

}
