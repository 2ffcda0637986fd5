package com.mimevex.xiangkucun.bean

/**
 * 选择配送时间
 * @property IsOk Boolean
 * @property Time String
 * @constructor
 */
data class TakeoutTimeModel(
        val IsOk: Boolean,
        val Time: String,
)
