/*
 * Adds signing headers and common parameters to outgoing requests. Every request gets version,
 * appkey, ClientType, timestamp and sign headers, where sign is an MD5 over the app key, the app
 * secret and that timestamp. If a GET query or POST body has no "union" or "phone" text in any
 * case, ApiConfig.requestParams are merged in. For GET they go into the query; for POST they go
 * into the JSON object or the appended form text where possible. The response body is buffered in
 * full before it is returned.
 */
package com.mimevex.xiangkucun.network

import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.utils.DigestUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.IOException
import java.util.Calendar

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

class RequestInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        val method = request.method
        // Whole seconds since the epoch; the timestamp header and the sign both use this one
        // string, so they always match.
        val timeStamp = (Calendar.getInstance().timeInMillis / 1000).toString()

        //添加公共参数
        builder.addHeader("version", ApiConfig.version)
        // addHeader appends rather than replaces, so a header the caller already set under one of
        // these names is sent twice.
        builder.addHeader("appkey", ApiConfig.appKey)
        builder.addHeader("ClientType", "5")
        builder.addHeader("timestamp", timeStamp)
        builder.addHeader("sign", DigestUtils.md5("appkey=" + ApiConfig.appKey + "&appsecret=" + ApiConfig.appSecret + "&timestamp=" + timeStamp))

        val newRequest: Request

        when {
            method == "POST" -> {
                //添加公共参数,新建FormBody.Build添加参数
                val formBody = FormBody.Builder()


                // Reads the entire body as UTF-8; a null body yields an empty string.
                var oldParamsJson = bodyToString(request.body)


                // Case-insensitive substring test over keys and values alike, so {"phone":"1"} or
                // any value containing "Union" is sent unchanged with headers only.
                if (oldParamsJson.toLowerCase().contains("union") || oldParamsJson.toLowerCase().contains("phone")) {
                    newRequest = builder.build()
                } else {
                    var isSuccess = true
                    var e: Exception? = null
                    var json: String? = null
                    try {
                        // An empty body makes Gson return null, which fails Kotlin's non-null
                        // check here, and form text or a JSON array fails to parse as an object;
                        // either way e is set.
                        val jsonObject : JsonObject = Gson().fromJson(oldParamsJson, JsonObject::class.java)
                        //逐key添加
                        for (entry in ApiConfig.requestParams.entries) {
                            // 请求中已带city_id时不覆盖
                            if (entry.key == "city_id" && oldParamsJson.contains("city_id")) {
                                continue
                            }
                            // Empty common values are left out and addProperty overwrites
                            // same-named keys, so {"a":1} with k=v and m="" becomes
                            // {"a":1,"k":"v"}.
                            if (entry.value.isNotEmpty()) {
                                jsonObject.addProperty(entry.key, entry.value)
                            }
                        }
                        json = jsonObject.toString()

                    } catch (ex: Exception) {
                        e = ex
                    }
                    if (e == null) {
                        try {
                            builder.method(request.method, formBody.build())
                            // This post call replaces the form body set just before it, so the
                            // request goes out as JSON.
                            builder.post(okhttp3.RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json!!))
                        } catch (ez: Exception) {
                            isSuccess = false
                            e = ez
                            oldParamsJson = json!!
                        }
                    } else if (request.body?.contentType()?.subtype.let { it == null || it == "x-www-form-urlencoded" }) {
                        // 只有表单或空的请求体改为表单提交，multipart、二进制、JSON数组等原样发送
                        isSuccess = false
                    }
                    // Reached for empty, null or form bodies that failed to parse, or when
                    // building the JSON body failed; other unparseable bodies keep isSuccess true
                    // and go out unchanged.
                    if (!isSuccess) {
                        // 无法按JSON提交时改为表单提交
                        e?.printStackTrace()
                        for (entry in ApiConfig.requestParams.entries) {
                            // 请求中已带city_id时不覆盖
                            if (entry.key == "city_id" && oldParamsJson.contains("city_id")) {
                                continue
                            }
                            if (entry.value.isNotEmpty()) {
                                formBody.add(entry.key, entry.value)
                            }
                        }
                        // Joins old and new form text, so a=1 plus k=v gives a=1&k=v, and an empty
                        // old body gives just k=v.
                        var append = if (oldParamsJson.isNotEmpty()) "&" else ""
                        // 表单提交
                        oldParamsJson = "$oldParamsJson$append${bodyToString(formBody.build())}"
                        builder.method(request.method, formBody.build())

                        builder.post(okhttp3.RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), oldParamsJson))

                    }
                    newRequest = builder.build()
                }
            }
            method == "GET" -> {
                //添加公共参数,在HttpUrl中添加参数
                val oldParams = request.url.query ?: ""
                if (oldParams.toLowerCase().contains("union") || oldParams.toLowerCase().contains("phone")) {
                    newRequest = builder.build()
                } else {
                    val httpUrl = request.url.newBuilder()
                    //逐key添加
                    for (entry in ApiConfig.requestParams.entries) {
                        // 请求中已带city_id时不覆盖
                        if (entry.key == "city_id" && oldParams.contains("city_id")) {
                            continue
                        }
                        // Unlike the POST branch, empty values are added too, giving k= in the
                        // query.
                        httpUrl.addQueryParameter(entry.key, entry.value)
                    }
                    newRequest = builder.url(httpUrl.build()).build()
                }
            }
            else -> newRequest = builder.build()
        }
        val response = chain.proceed(newRequest)
        val responseBody = response.body ?: return response
        val source = responseBody.source()
        // Pulls the whole response body into the source's buffer, so it stays readable from memory
        // after this returns.
        source.request(java.lang.Long.MAX_VALUE)
        return response
    }

    private fun bodyToString(body: okhttp3.RequestBody?): String {

        try {
            val buffer = Buffer()
            body?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            return "did not work"
        }

    }
}
