/*
 * Groups the benefit entries listed under one level string.
 */
package com.mimevex.xiangkucun.bean.level

data class AllLevelQYModel(
    /**等级*/
    val level: String,
    /**具体权益*/
    val qyxx: List<LevelQYModel>
)
