package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

// The reply's Status, Message and Data, read as status, message and data.
data class BaseResponse<T>(@SerializedName("Status") val status: Int, @SerializedName("Message") val message: String, @SerializedName("Data") val data: T)
