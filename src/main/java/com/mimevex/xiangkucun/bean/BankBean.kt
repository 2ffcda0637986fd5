/*
 * A bank entry; Gson maps the JSON key Name to name, while FullUpdate and ID keep their key
 * spelling.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class BankBean(
    val FullUpdate: Boolean,
    val ID: Int,
    @SerializedName("Name") val name: String
) {
}
