package com.mimevex.xiangkucun.utils

import com.mimevex.xiangkucun.bean.ApiClientFactory
import okhttp3.OkHttpClient

object HttpUtils {
    /** The client every request shares (pool, dispatcher and cache). */
    val okHttpClient: OkHttpClient
        get() = ApiClientFactory.okHttpClient
}
