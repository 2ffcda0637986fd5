/*
 * Provides one shared Gson plus helpers for parsing and serializing with it. A custom adapter is
 * registered for Map<String?, Any?>, so untyped maps decode whole numbers as Long and the rest as
 * Double, instead of turning every number into Double. The adapter walks the JSON recursively, so
 * nested lists and objects inside such a map get the same number handling.
 */
package com.mimevex.xiangkucun.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import kotlin.jvm.JvmStatic

object GsonUtil {
  @JvmStatic
  val gson: Gson = GsonBuilder().registerTypeAdapter(
      object : TypeToken<Map<String?, Any?>?>() {}.type, MapTypeAdapter()
  ).create()

  @JvmStatic
  fun <T> fromJson(json: String, typeToken: TypeToken<T>): T {
    return gson.fromJson(json, typeToken.type)
  }

  @JvmStatic
  fun <T> fromJson(json: String, clazz: Class<T>): T {
    return gson.fromJson(json, clazz)
  }

  @JvmStatic
  inline fun <reified T> toJson(obj: T): String = gson.toJson(obj, T::class.java)

  class MapTypeAdapter : TypeAdapter<Any>() {
    override fun write(out: JsonWriter, value: Any) {
      // Only used for reading; nothing is written.
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Any? {
      when (`in`.peek()) {
        JsonToken.BEGIN_ARRAY -> {
          val list: MutableList<Any?> = ArrayList()
          `in`.beginArray()
          while (`in`.hasNext()) {
            list.add(read(`in`))
          }
          `in`.endArray()
          return list
        }
        JsonToken.BEGIN_OBJECT -> {
          // LinkedTreeMap keeps keys in document order, and if a key repeats, the later value
          // replaces the earlier one.
          val map: MutableMap<String, Any?> = LinkedTreeMap()
          `in`.beginObject()
          while (`in`.hasNext()) {
            map[`in`.nextName()] = read(`in`)
          }
          `in`.endObject()
          return map
        }
        JsonToken.STRING -> return `in`.nextString()
        JsonToken.NUMBER -> {
          /**
           * 改写数字的处理逻辑，将数字值分为整型与浮点型。
           */
          val dbNum = `in`.nextDouble()
          // Values above Long.MAX_VALUE stay Double, because toLong would clamp them and lose the
          // value.
          return if (dbNum > Long.MAX_VALUE) {
            dbNum
          } else {
            val lngNum = dbNum.toLong()
            // The round trip keeps the Long only when nothing was lost: 3 gives 3.0 and then Long
            // 3, but 2.5 becomes 2, which differs, so 2.5 stays a Double.
            if (dbNum == lngNum.toDouble()) {
              lngNum
            } else {
              dbNum
            }
          }
        }
        JsonToken.BOOLEAN -> return `in`.nextBoolean()
        // A JSON null must still be consumed with nextNull so the reader moves past it.
        JsonToken.NULL -> {
          `in`.nextNull()
          return null
        }
        else -> throw IllegalStateException()
      }
    }
  }
}
