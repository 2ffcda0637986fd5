/*
 * A Retrofit converter factory that parses each response body into the declared type with Gson,
 * failing with APIException(-1) when the body parses to null.
 */
package com.mimevex.xiangkucun.network

import com.google.gson.Gson
import com.mimevex.xiangkucun.Exception.APIException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Parses IXKCApi replies (XKCResponse) with Gson; XKCApiService checks err_code.
 */
class XKCResponseConvertFactory private constructor(private val gson: Gson) : Converter.Factory() {
    companion object {
        fun create(gson: Gson = GsonUtil.gson) = XKCResponseConvertFactory(gson)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // use closes the body after reading; an empty body makes Gson return null, which becomes
        // the 数据异常 error rather than a null result.
        return Converter<ResponseBody, Any> { body ->
            body.use { gson.fromJson<Any>(it.charStream(), type) } ?: throw APIException(-1, "数据异常")
        }
    }
}
