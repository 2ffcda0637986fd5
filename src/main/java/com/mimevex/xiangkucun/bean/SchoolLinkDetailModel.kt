/*
 * Gson-bound contents for two links; either one may be null.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class SchoolLinkDetailModel(
    @SerializedName("Link1Content") val link1Content: String?,
    @SerializedName("Link2Content") val link2Content: String?
)
