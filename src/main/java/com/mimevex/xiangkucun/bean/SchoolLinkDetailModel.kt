package com.mimevex.xiangkucun.bean

/**
 * Each content is nullable, so either link's content may be missing independently.
 */
data class SchoolLinkDetailModel(
    val Link1Content: String?,
    val Link2Content: String?
)
