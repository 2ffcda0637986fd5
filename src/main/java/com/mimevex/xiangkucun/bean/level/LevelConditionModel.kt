package com.mimevex.xiangkucun.bean.level

/**
 * All fields are non-null, so every condition carries all three descriptions.
 */
data class LevelConditionModel(
    /**image地址*/
    val img: String,
    /**进度*/
    val jd: Double,
    /**条件的最高描述*/
    val max: String,
    /**条件的最低描述*/
    val min: String,
    /**条件的当前描述*/
    val now: String,
    /**条件标题*/
    val title: String,
)
