/*
 * Builds Retrofit service interfaces over one shared OkHttpClient, whose disk cache depends on
 * ApiConfig holding a live context. The base client is built once, when the object is first used.
 * ApiConfig.init must therefore run before that, or the client never gets a cache. create()
 * derives a per-call client from it, adding interceptors and timeouts. It then wires the given
 * converter factory and an RxJava2 call adapter into Retrofit for the interface T.
 */
package com.mimevex.xiangkucun.bean

import android.content.Context
import com.mimevex.xiangkucun.BuildConfig
import com.mimevex.xiangkucun.network.RequestInterceptor
import com.mimevex.xiangkucun.network.XKCResponseConvertFactory
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 存放网络接口的初始化逻辑
 */
object ApiClientFactory {

    /**
     * 网络请求缓存文件大小
     */
    private const val MAX_HTTP_CACHE_SIZE = 64 * 1024 * 1024.toLong()

    /**
     * okHttpClient 是所有请求的基石
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .apply {
                // weakContext is read only here, at first initialization; if it is null or already
                // cleared, the client is built without a cache for the rest of the process.
                ApiConfig.weakContext?.get()?.let{
                    cache(buildCache(it))
                }
            }
            .build()

    /**
     * 请求缓存的构建
     */
    private fun buildCache(context: Context): Cache {
        // The cache goes under the app's cache directory.
        return Cache(context.cacheDir , MAX_HTTP_CACHE_SIZE)
    }


    /**
     *  具体请求接口的创建
     */
    inline fun <reified T> create(apiHost: String, factory: Converter.Factory = XKCResponseConvertFactory.create()): T {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // This second assignment decides the level: full bodies in debug builds, nothing in
        // release.
        interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // newBuilder keeps the shared cache and connection pool. Each call adds its own
        // RequestInterceptor, the logging (a debug build's only) and timeouts without changing
        // the base client.
        val client = okHttpClient.newBuilder()
                .addInterceptor(RequestInterceptor())
                .addInterceptor(interceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
        // Retrofit rejects an apiHost base URL whose path does not end in "/", and create()
        // requires T to be an interface.
        return Retrofit.Builder()
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .baseUrl(apiHost)
                .build()
                .create(T::class.java)
    }

}
