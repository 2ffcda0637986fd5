/*
 * One category of questions; the list binds to the JSON key schoolQAs.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class SchoolQAModel(
    @SerializedName("Category") val category: String,
    val schoolQAs: List<SchoolQuestionModel>
)
