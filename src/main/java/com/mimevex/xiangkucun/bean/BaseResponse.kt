package com.mimevex.xiangkucun.bean

// Properties are private so the componentN functions stay private; access goes through the getters.
data class BaseResponse<T>(private val Status: Int, private val Message: String, private val Data: T) {
    fun getStatus(): Int = Status

    fun getMessage(): String = Message

    /**
     * Returns Data as stored; it may be null only when T itself is nullable.
     */
    fun getData(): T = Data
}
