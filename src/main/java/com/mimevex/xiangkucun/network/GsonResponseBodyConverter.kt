/*
 * Turns a response body into the requested type only when the server's status field reports
 * success. The body is parsed twice: first as BaseResponse to read status and message, then into
 * the target type. Any other status becomes an APIException carrying the server's code and
 * message.
 */
package com.mimevex.xiangkucun.network

import com.mimevex.xiangkucun.Exception.APIException
import com.mimevex.xiangkucun.bean.BaseResponse
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

internal class GsonResponseBodyConverter<T>(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {
  @Throws(IOException::class)
  override fun convert(value: ResponseBody): T {
    // string() consumes the body, so it is read once and reused for both parses.
    val response = value.string()
    val apiResponse = gson.fromJson(response, BaseResponse::class.java)
    when (apiResponse.status) {
      // Both 0 and 200 count as success; for example a status of 500 skips the second parse and
      // throws.
      0, 200 -> {
        val dataResponse: T? = gson.fromJson(response, type)
        // A body that parses to null, such as the literal null, becomes error code -1.
        return dataResponse ?: throw APIException(-1, "数据异常")
      }
      else -> throw APIException(apiResponse.status, apiResponse.message)
    }
  }
}
