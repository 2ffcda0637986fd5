/*
 * Carries a single image URL string as an immutable data class.
 */
package com.mimevex.xiangkucun.bean

data class ActionImgModel(
        val SeaImgUrlByService: String)
