package com.mimevex.xiangkucun.bean

/**成长大学-学习提升**/
data class SchoolStudyModel(
val Category: Any,
val schoolStudies: List<SchoolGrowTaskModel>
)
