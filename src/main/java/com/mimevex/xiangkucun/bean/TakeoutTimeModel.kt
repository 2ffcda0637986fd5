package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

/**
 * 选择配送时间
 * @property IsOk Boolean
 * @property Time String
 * @constructor
 */
data class TakeoutTimeModel(
        @SerializedName("IsOk") val isOk: Boolean,
        @SerializedName("Time") val time: String,
)
