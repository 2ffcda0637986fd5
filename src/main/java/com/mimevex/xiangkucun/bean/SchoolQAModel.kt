package com.mimevex.xiangkucun.bean

/**
 * Holds one category's questions; the list is non-null but may be empty.
 */
data class SchoolQAModel(
    val Category: String,
    val schoolQAs: List<SchoolQuestionModel>
)
