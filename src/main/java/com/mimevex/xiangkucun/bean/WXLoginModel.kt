package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * Phone, SharerYQM and UserID stay mutable after creation; only SharerYQM accepts null.
 */
data class WXLoginModel(val Name: String,
                        val OpenId: String,
                        var Phone: String,
                        val RegisterStatus:Int,
                        var SharerYQM:String?,
                        val UnionId: String,
                        var UserID: Int ,
                        val CityID: Int)  : Serializable
