package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * Implements Serializable, so every property type added here must also be serializable.
 */
data class SchoolQuestionModel(
    val Answer: String,
    val ID: Int,
    val Question: String,
    val Type: Int
) : Serializable
