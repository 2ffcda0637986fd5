/*
 * One question and its answer read by Gson; Serializable lets instances go through Java object
 * serialization.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SchoolQuestionModel(
    @SerializedName("Answer") val answer: String,
    val ID: Int,
    @SerializedName("Question") val question: String,
    val Type: Int
) : Serializable
