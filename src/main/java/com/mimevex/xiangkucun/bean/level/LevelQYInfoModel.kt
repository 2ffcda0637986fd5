/*
 * Holds a user's level, nickname and avatar plus promotion conditions and benefits; Gson reads the
 * JSON keys "Level" and "Nickname" into lowercase properties.
 */
package com.mimevex.xiangkucun.bean.level

import com.google.gson.annotations.SerializedName

data class LevelQYInfoModel(
    val DRType: String,
    @SerializedName("Level") val level: String,
    @SerializedName("Nickname") val nickname: String,
    val headimgurl: String,
    val levelurl: String,
    /**等级晋升信息*/
    val lv: List<List<LevelConditionModel>>,
    val qy: List<AllLevelQYModel>,
    val qyurl: String,
)
