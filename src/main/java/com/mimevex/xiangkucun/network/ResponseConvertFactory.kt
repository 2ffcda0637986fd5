/*
 * A Retrofit converter factory that gives every response body to GsonResponseBodyConverter, built
 * with the shared Gson from GsonUtil; create is the only way to build one.
 */
package com.mimevex.xiangkucun.network

import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Parses the legacy .ashx replies (BaseResponse) through GsonResponseBodyConverter.
 */
class ResponseConvertFactory private constructor(val gson: Gson) : Converter.Factory() {
    companion object {
        fun create() = ResponseConvertFactory(GsonUtil.gson)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // Every declared type gets this same converter, so the Type passed in decides what Gson
        // produces and the Any argument is only nominal.
        return GsonResponseBodyConverter<Any>(gson, type)
    }
}
