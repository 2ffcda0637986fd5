/*
 * Holds one action entry's ID, name, title, images, status code and full-update flag as an
 * immutable data class.
 */
package com.mimevex.xiangkucun.bean

data class ActionModel(
        val CoverImg: String,
        val FullUpdate: Boolean,
        val ID: Int,
        val Name: String,
        val SeaImgBack: String,
        val Status: Int,
        val Title: String)
